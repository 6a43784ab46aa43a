/*
 * Uploads one call record, together with a location fix, to a remote call-log endpoint on a
 * background thread. UpdateLocationListener creates the task with the called number and company id
 * and runs it with a single BDLocation. doInBackground hands that location to postCallLog, which
 * builds a form map and posts it through HttpUtil. onPostExecute then clears service.uploadTask so
 * that a later location fix can start the next upload.
 */
package com.belnolio.mobile_client.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.baidu.location.BDLocation;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CallLogUploadTask extends AsyncTask {
	final UpdateCallHistoryService service;
	private String calledNumber;
	private String companyId;

	public CallLogUploadTask(UpdateCallHistoryService service,String num,String companyId) {
		this.service = service;
		this.calledNumber = num;
		this.companyId = companyId;
	}

	/**
	 * Only params[0] is used, so any extra locations are ignored and an empty array throws before
	 * any request is made.
	 */
	protected Boolean uploadCallLog(BDLocation... params) {
		return postCallLog(params[0], calledNumber);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return uploadCallLog((BDLocation[]) params);
	}

	protected void onUploaded(Boolean result) {
		// While uploadTask is non-null, UpdateLocationListener starts no new upload, so clearing
		// it here reopens the service for the next request.
		service.uploadTask = null;
		super.onPostExecute(result);
	}

	public boolean postCallLog(BDLocation location, String calledNumber) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("staffType", "客户");
		params.put("staffCode", AppUtils
				.getDeviceId(BelnolioMobileClientApplication.instance));
		SharedPreferences preferences = service.getSharedPreferences("belnolio",
				Context.MODE_APPEND);
		// fromTel falls back to an empty string if no mobile number was ever stored under this
		// key.
		String fromTel = preferences.getString("userMobileNum", "");
		params.put("fromTel", fromTel);
		params.put("companyId", companyId);

		params.put("toTel", calledNumber);

		// callTime is the moment of posting in the device's default time zone, not a time taken
		// from the location.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		params.put("callTime", format.format(new Date(System
				.currentTimeMillis())));

		// Coordinates are turned into strings by concatenation, and upTime is the location's own
		// time string.
		params.put("longitude", location.getLongitude() + "");
		params.put("latitude", location.getLatitude() + "");
		params.put("upTime", location.getTime());
		params.put("locationName", location.getAddrStr());
		params.put("city", location.getCity());

		String url = "http://api.calllog.example/CustomerAppAPI/CallLog.aspx";

		String result = HttpUtil.post(url, params);

		// Returns true only when the body parses as JSON with success true; a null response, a
		// parse failure, a missing key (getBoolean throws JSONException) or a false value all end
		// in false.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);

				boolean success = json.getBoolean("success");

				if (success) {
					return true;
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		onUploaded((Boolean) result);
	}

}
