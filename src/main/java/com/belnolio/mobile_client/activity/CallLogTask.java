/*
 * Background task that posts one call record to a remote call-log endpoint. The record holds the
 * device id, both phone numbers, the call time and the location fix. doInBackground and
 * onPostExecute only delegate to sendInBackground and handleSent. A reply whose success flag is
 * true deletes the whole local call history. handleSent clears activity.callLogTask, which
 * LocationReceiveListener checks before starting a new task.
 */
package com.belnolio.mobile_client.activity;

import android.os.AsyncTask;

import com.baidu.location.BDLocation;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CallLogTask extends AsyncTask<BDLocation, Object, Boolean> {
	final DriverCompanyDetailActivity activity;

	CallLogTask(DriverCompanyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(BDLocation... params) {
		return sendInBackground(params[0]);
	}

	protected Boolean sendInBackground(BDLocation... params) {
		return sendCallLog(params[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleSent(result);
	}

	protected void handleSent(Boolean result) {
		// Resetting the field lets a later location fix start a new upload.
		activity.callLogTask = null;
		super.onPostExecute(result);
	}
	
	public boolean sendCallLog(BDLocation location) {
		String url = "http://api.ridehome.example/CustomerAppAPI/CallLog.aspx";
		Map<String, String> params = new HashMap<String, String>();
		params.put("staffType", "客户");
		params.put("staffCode", AppUtils.getDeviceId(activity));
		params.put("fromTel", AppUtils.getPhoneNumber(activity));
		params.put("toTel", activity.company.getServiceHotline());
		params.put("callTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
		params.put("longitude", String.valueOf(location.getLongitude()));
		params.put("latitude", String.valueOf(location.getLatitude()));
		params.put("upTime", location.getTime());
		params.put("locationName", location.getAddrStr());
		params.put("city", location.getCity());
		// A null reply returns false. Malformed JSON or a missing success key is logged and also
		// returns false; history is kept in those cases.
		String result = HttpUtil.post(url, params);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("success")) {
					activity.callHistoryDao.deleteAll();
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
