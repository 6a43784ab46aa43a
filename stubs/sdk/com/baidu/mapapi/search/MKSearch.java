/* Stand-in for the Baidu Map SDK's MKSearch (not served by any registry). Like the SDK, it asks
 * Baidu's public web service (plain http to api.map.baidu.com, the ak being the key given to
 * BMapManager.init) on a background thread and delivers the answer to the MKSearchListener on the
 * main looper. A failure delivers a null result with ERROR_NETWORK_CONNECT (no answer) or
 * ERROR_RESULT_NOT_FOUND (bad JSON or a status other than 0). */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MKSearch {
    public static final int ERROR_NETWORK_CONNECT = 2;
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    private static final String HOST = "http://api.map.baidu.com";
    private static volatile int poiPageCapacity = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BMapManager manager;
    private volatile MKSearchListener listener;

    /** Turns a JSON answer whose status is 0 into a result. */
    private interface Parser {
        Object parse(JSONObject json) throws JSONException;
    }

    /** Hands a result (null on failure) to the listener. */
    private interface Delivery {
        void deliver(MKSearchListener listener, Object result, int error);
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.manager = manager;
        this.listener = listener;
        return true;
    }

    /** The page_size of later place searches. */
    public static int setPoiPageCapacity(int capacity) {
        if (capacity > 0) {
            poiPageCapacity = capacity;
        }
        return poiPageCapacity;
    }

    /**
     * Like the other search methods here, this returns 0 as soon as the request is started; any
     * failure reaches the listener only, whereas the SDK's search methods return -1 when a request
     * cannot be started.
     */
    public int poiSearchNearBy(String key, GeoPoint center, int radiusMeters) {
        request("/place/v2/search?query=" + enc(key) + "&location=" + latLng(center)
                + "&radius=" + radiusMeters + "&output=json&ak=" + enc(ak())
                + "&page_size=" + poiPageCapacity, POI_PARSER, POI_DELIVERY);
        return 0;
    }

    public int poiSearchInCity(String city, String key) {
        request("/place/v2/search?query=" + enc(key) + "&region=" + enc(city)
                + "&output=json&ak=" + enc(ak()) + "&page_size=" + poiPageCapacity,
                POI_PARSER, POI_DELIVERY);
        return 0;
    }

    public int reverseGeocode(final GeoPoint point) {
        request("/geocoder/v2/?location=" + latLng(point) + "&output=json&ak=" + enc(ak()),
                new Parser() {
                    @Override
                    public Object parse(JSONObject json) throws JSONException {
                        JSONObject result = json.getJSONObject("result");
                        JSONObject parts = result.optJSONObject("addressComponent");
                        MKAddrInfo info = new MKAddrInfo();
                        info.type = MKAddrInfo.MK_REVERSEGEOCODE;
                        info.strAddr = str(result, "formatted_address");
                        GeoPoint found = point(result.optJSONObject("location"));
                        info.geoPt = found != null ? found : point;
                        info.addressComponents = new MKGeocoderAddressComponent();
                        if (parts != null) {
                            info.addressComponents.province = str(parts, "province");
                            info.addressComponents.city = str(parts, "city");
                            info.addressComponents.district = str(parts, "district");
                            info.addressComponents.street = str(parts, "street");
                            info.addressComponents.streetNumber = str(parts, "street_number");
                        }
                        return info;
                    }
                }, ADDR_DELIVERY);
        return 0;
    }

    public int geocode(final String address, final String city) {
        request("/geocoder/v2/?address=" + enc(address) + "&city=" + enc(city)
                + "&output=json&ak=" + enc(ak()), new Parser() {
                    @Override
                    public Object parse(JSONObject json) throws JSONException {
                        MKAddrInfo info = new MKAddrInfo();
                        info.type = MKAddrInfo.MK_GEOCODE;
                        info.strAddr = address;
                        info.geoPt = point(json.getJSONObject("result").getJSONObject("location"));
                        info.addressComponents = new MKGeocoderAddressComponent();
                        info.addressComponents.city = city;
                        return info;
                    }
                }, ADDR_DELIVERY);
        return 0;
    }

    public int suggestionSearch(String key, String city) {
        request("/place/v2/suggestion?query=" + enc(key) + "&region=" + enc(city)
                + "&output=json&ak=" + enc(ak()), new Parser() {
                    @Override
                    public Object parse(JSONObject json) throws JSONException {
                        JSONArray array = json.optJSONArray("result");
                        List<MKSuggestionInfo> list = new ArrayList<MKSuggestionInfo>();
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            MKSuggestionInfo info = new MKSuggestionInfo();
                            info.key = str(o, "name");
                            info.city = str(o, "city");
                            info.district = str(o, "district");
                            list.add(info);
                        }
                        return new MKSuggestionResult(list);
                    }
                }, new Delivery() {
                    @Override
                    public void deliver(MKSearchListener l, Object result, int error) {
                        l.onGetSuggestionResult((MKSuggestionResult) result, error);
                    }
                });
        return 0;
    }

    /** [sic] the SDK's spelling: stops delivering results. */
    public void destory() {
        listener = null;
    }

    private static final Parser POI_PARSER = new Parser() {
        @Override
        public Object parse(JSONObject json) throws JSONException {
            JSONArray array = json.optJSONArray("results");
            List<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                MKPoiInfo info = new MKPoiInfo();
                info.name = str(o, "name");
                info.address = str(o, "address");
                info.city = str(o, "city");
                info.pt = point(o.optJSONObject("location"));
                list.add(info);
            }
            return new MKPoiResult(list);
        }
    };

    private static final Delivery POI_DELIVERY = new Delivery() {
        @Override
        public void deliver(MKSearchListener l, Object result, int error) {
            l.onGetPoiResult((MKPoiResult) result, 0, error);
        }
    };

    private static final Delivery ADDR_DELIVERY = new Delivery() {
        @Override
        public void deliver(MKSearchListener l, Object result, int error) {
            l.onGetAddrResult((MKAddrInfo) result, error);
        }
    };

    private String ak() {
        return manager == null || manager.getKey() == null ? "" : manager.getKey();
    }

    private void request(final String pathAndQuery, final Parser parser, final Delivery delivery) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                int error;
                try {
                    JSONObject json = new JSONObject(get(HOST + pathAndQuery));
                    if (json.optInt("status", -1) == 0) {
                        result = parser.parse(json);
                        error = 0;
                    } else {
                        error = ERROR_RESULT_NOT_FOUND;
                    }
                } catch (IOException e) {
                    Log.w("MKSearch", "request failed: " + pathAndQuery, e);
                    error = ERROR_NETWORK_CONNECT;
                } catch (JSONException e) {
                    Log.w("MKSearch", "bad answer: " + pathAndQuery, e);
                    error = ERROR_RESULT_NOT_FOUND;
                }
                final Object finalResult = result;
                final int finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MKSearchListener l = listener;
                        if (l != null) {
                            delivery.deliver(l, finalResult, finalError);
                        }
                    }
                });
            }
        }, "MKSearch").start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String enc(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String latLng(GeoPoint p) {
        return p == null ? "" : String.format(Locale.US, "%.6f,%.6f",
                p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6);
    }

    private static GeoPoint point(JSONObject location) throws JSONException {
        if (location == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(location.getDouble("lat") * 1e6),
                (int) Math.round(location.getDouble("lng") * 1e6));
    }

    private static String str(JSONObject o, String name) {
        return o.isNull(name) ? null : o.optString(name);
    }
}
