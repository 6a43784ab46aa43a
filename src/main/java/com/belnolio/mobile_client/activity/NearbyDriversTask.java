/*
 * Loads drivers near the current location and their companies' prices in the background, then
 * refreshes the map markers. onPreExecute zooms the map and shows a progress dialog.
 * doInBackground takes the visible map corners, queries the Baidu geosearch service, hands the raw
 * reply to the activity's handleDriverResponse and then fetches charges for every company in
 * companyMap. onPostExecute dismisses the dialog, clears corpTask, redraws the markers and calls
 * startDriverLoad. The static companyMap is written here from the background thread.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyDriversTask extends AsyncTask<Void, Void, Void> {
	final BelnolioMapActivity activity;
	
	private ProgressDialog progressDialog;

    private String response = null;
    
    NearbyDriversTask(BelnolioMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * The corners only gate the request, because the query is centred on currentLocation. The
	 * upTime filter keeps drivers seen in the last "dutation" minutes from preferences, 30 by
	 * default, which gives now minus 1,800,000 ms up to now. Coordinates in micro-degrees are
	 * divided by 1E6, so 116404000 becomes 116.404. If either corner is null, the response field
	 * is returned unchanged, which is null on first use.
	 */
	private String searchNearby(GeoPoint lowerLeftLocation, GeoPoint upperRightLocation) {
        long now = System.currentTimeMillis();
        if (lowerLeftLocation != null && upperRightLocation != null){
            String searchUrl = "http://api.map.baidu.com/geosearch/v3/nearby?q=&location="
            		+BelnolioMapActivity.currentLocation.getLongitudeE6()/1E6+","+BelnolioMapActivity.currentLocation.getLatitudeE6()/1E6+"&geotable_id=44490&filter=upTime:"+(now-(activity.getAppPrefs().getInt("dutation", 30)*60*1000))+","+now+
            		"&ak=YOUR_BAIDU_AK&sortby=distance:1&page_size=50" 
                    + "&radius=" + 500000 ;
            response = HttpUtil.get(searchUrl);
        }
		return response;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadCompanyCharges() {
		HashMap params = new HashMap();
		Set<String> keys = BelnolioMapActivity.companyMap.keySet();
		if (!keys.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String key : keys) {
				sb.append(key).append(",");
			}
			// Removes the trailing comma left by the loop.
			sb.deleteCharAt(sb.length() - 1);
			params.put("companyID", sb.toString());
			String response = HttpUtil.post("http://api.ordersvc.example/CustomerAppAPI/CompanyCharge.aspx", params);
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.getBoolean("success")){
						JSONArray jsonArray = jsonObject.getJSONArray("charge");
						int cnt = jsonArray.length();
						for (int i = 0; i < cnt; i++) {
							JSONObject jo = jsonArray.getJSONObject(i);
							String logoUrl =  jo.getString("logoUrl");
							String basePrice =  jo.getString("basePrice");
							if (!TextUtils.isEmpty(basePrice) && basePrice.contains(".")) {
								// Drops the fractional part of the base price, e.g. "35.50"
								// becomes "35".
								basePrice = basePrice.substring(0, basePrice.indexOf("."));
							}
							String priceDetail = jo.getString("priceDetail");
							String companyID = jo.getString("companyID");
							HashMap<String, String> item = (HashMap<String, String>) BelnolioMapActivity.companyMap.get(companyID);
							item.put("basePrice", basePrice);
							item.put("priceDetail", priceDetail);
							// The server's logo path is made absolute by prefixing the image host.
							item.put("logoUrl", "http://img.ordersvc.example" + logoUrl);
							item.put("companyID", companyID);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected Void fetchDrivers(Void... params) {
		Projection projection = activity.mapView.getProjection();
		// Pixel (0, height) is the bottom-left and (width, 0) the top-right of the root view,
		// converted to map coordinates.
		GeoPoint lowerLeftLocation = projection.fromPixels(0, activity.rootView.getHeight());
		GeoPoint upperRightLocation = projection.fromPixels(activity.rootView.getWidth(), 0);
		String response = searchNearby(lowerLeftLocation, upperRightLocation);
		try {
			// Any exception from parsing or from the charge request is caught and printed, so
			// onPostExecute still runs and dismisses the dialog.
			activity.handleDriverResponse(response);
			loadCompanyCharges();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void finishTask(Void result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		activity.corpTask = null ;
		// Runs on the UI thread after both the driver list and the charges have been stored.
		activity.refreshDriverMarkers(null);
		
		// Called after every load, whether or not it succeeded.
		activity.startDriverLoad();
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchDrivers(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishTask(result);
	}

	@Override
	protected void onPreExecute() {
		activity.mapView.getController().setZoom(13.0F);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("请稍后...");
		progressDialog.setMessage("正在获取周围代驾员，请稍候..");
		progressDialog.setCancelable(true);

		progressDialog.show();
		super.onPreExecute();
	}
	
}
