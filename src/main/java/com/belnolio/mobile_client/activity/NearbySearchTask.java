/*
 * Searches for companies inside the visible map area. searchNearby turns two screen corners into
 * map coordinates and fetches the nearby geosearch endpoint with those bounds in the background.
 * parseResults then runs on the UI thread: it clears the old company overlays, groups each
 * returned item as a string map under its type in corpItemsByKey, and asks the activity to load
 * the icons.
 */
package com.belnolio.mobile_client.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbySearchTask extends AsyncTask {
    final BelnolioMapActivity activity;

    NearbySearchTask(BelnolioMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return searchNearby((Void[])params);
    }

    protected String searchNearby(Void params[]) {
        MapView mapview = activity.mapView;
        Projection projection = mapview.getProjection();
        // Pixel (0, height) is the bottom-left corner and (width, 0) the top-right one, so the two
        // points span the root view.
        double d=activity.rootView.getHeight();
        double d1=0.0D;
        GeoPoint geopoint = projection.fromPixels((int)d1, (int) d);
        double d2=activity.rootView.getWidth();
        double d3=0.0D;
        d = (int)d3;
        GeoPoint geopoint1 = projection.fromPixels((int) d2, (int) d);
        // A null result ends the search; parseResults treats it like an empty response.
        if (geopoint == null || geopoint1 == null)
        {
            return null;
        }  else
        {
            StringBuilder stringbuilder = new StringBuilder("http://api.map.baidu.com/geosearch/v3/nearby?q=&bounds=");
            float f=geopoint.getLongitudeE6();
            float f1=geopoint.getLatitudeE6();
            float f2=geopoint1.getLongitudeE6();
            float f3=geopoint1.getLatitudeE6();
            // E6 values scale back to degrees, e.g. 116400000 gives about 116.4, and each corner
            // is written as longitude,latitude; the request asks for a page size of 50.
            String s = stringbuilder.append(f * 1E-06F).append(",").append(f1 * 1E-06F).append(";").append(f2 * 1E-06F).append(",").append(f3 * 1E-06F).toString() + "&geotable_id=45760&ak=YOUR_BAIDU_AK&page_size=50";
            return HttpUtil.get(s);
        }
    }

    protected void parseResults(String result)
    {
        // Cleared before any parsing, so the activity sees no running search even when the
        // response is empty or malformed.
        activity.driverTask = null;
        if (!TextUtils.isEmpty(result)){
        try {
            JSONObject data = new JSONObject(result);
            int status = data.getInt("status");
            // Only status 0 is parsed; any other status leaves the current overlays untouched.
            if (status == 0) {
                JSONArray array = data.getJSONArray("contents");
                int i = array.length();
                // Old overlays are removed even when the result has no items, in which case
                // loadCorpIcons never runs.
                activity.clearCorpOverlays();
                if (i > 0) {
                    int j = 0;
                    do {
                        // The loop exits here once every item is grouped, so icons load only after
                        // all maps are built.
                        if (j >= i) {
                            activity.loadCorpIcons();
                            break;
                        } else {
                            JSONObject item = array.getJSONObject(j);
                            // Each getString throws if its key is missing; the catch below then
                            // ends the loop, keeping the items grouped so far and skipping
                            // loadCorpIcons.
                            String tel = item.getString("tel");
                            String address = item.getString("address");
                            String title = item.getString("title");
                            String type = item.getString("type");
                            String iconUrl = item.getString("iconUrl");
                            JSONArray location = item.getJSONArray("location");
                            // The location array holds longitude at index 0 and latitude at index
                            // 1.
                            String latitude = location.getString(1);
                            String longitude = location.getString(0);
                            HashMap hashmap = new HashMap();
                            hashmap.put("tel", tel);
                            hashmap.put("addr", address);
                            hashmap.put("latitude", latitude);
                            hashmap.put("longitude", longitude);
                            hashmap.put("name", title);
                            hashmap.put("type", type);
                            hashmap.put("iconUrl", iconUrl);
                            LocationData locationdata = activity.myLocationOverlay.getMyLocation();
                            // Distance is added only while the own location is known; otherwise
                            // the map has no distance key.
                            if (locationdata != null) {
                                double f = (float) AppUtils.calculateDistance((float) locationdata.longitude, (float) locationdata.latitude, Float.parseFloat((String) hashmap.get("longitude")), Float.parseFloat((String) hashmap.get("latitude")));
                                // The calculateDistance value is divided by 1000, e.g. 2350 gives
                                // the string "2.35".
                                String distance = (new StringBuilder(String.valueOf(f / 1000D))).toString();
                                hashmap.put("distance", distance);
                            }
                            // Items are grouped by type, and each list is created on first use;
                            // repeated items are kept.
                            ArrayList group = (ArrayList) activity.corpItemsByKey.get(type);
                            if (group == null) {
                                group = new ArrayList();
                                activity.corpItemsByKey.put(type, group);
                            }
                            group.add(hashmap);
                            j++;
                        }
                    } while (true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        parseResults((String)result);
    }
}
