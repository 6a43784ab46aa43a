/*
 * Sends one statistics report about this device in the background and logs the reply.
 * sendStatsReport posts a fixed token together with the device id, the activity's channelId and
 * the application's current city and address; the execute arguments are not read. logReportResult
 * parses the reply and writes a log line only when both success and ok are true.
 */
package com.belnolio.mobile_client.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class StatsReportTask extends AsyncTask<String, Void, String> {
	final BelnolioMapActivity activity;

	StatsReportTask(BelnolioMapActivity activity) {
		this.activity = activity;
	}

	private String pendingResult = null;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected String sendStatsReport(String... urls) {
		HashMap params = new HashMap();
		params.put("token", "YOUR_STATS_TOKEN");
		params.put("staffType", "capp");
		params.put("staffCode",
				AppUtils.getDeviceId(activity));
		params.put("identiType", activity.channelId);
		params.put("city", BelnolioMobileClientApplication.instance.city);
		params.put("address",
				BelnolioMobileClientApplication.instance.address);

		return HttpUtil.post(
				"http://api.ordersvc.example/CustomerAppAPI/StatsReport.aspx",
				params);
	}

	protected void logReportResult(String response) {
		super.onPostExecute(response);
		// An empty or null reply returns without parsing or logging.
		if (TextUtils.isEmpty(response)) {
			return;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.getBoolean("success")) {
				// A reply without an ok key throws JSONException, which is only printed.
				if(jsonObject.getBoolean("ok")){
					Log.e("location_info_starApp",jsonObject.getBoolean("success")+"");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String doInBackground(String... params) {
		return sendStatsReport(params);
	}

	@Override
	protected void onPostExecute(String result) {
		logReportResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
