/*
 * Claims a coupon on a worker thread and reacts on the UI thread. doInBackground posts the phone
 * number, coupon id and channel through requestCoupon. parseCouponJson folds the reply into one
 * string: null for no reply, the server's detail or a fixed failure text on error, or a "coupon="
 * string on success. onPostExecute clears activity.requestTask, closes the dialog, and then either
 * opens MyCouponActivity or toasts the message.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claims a coupon for the stored phone number. params[0] is the coupon id.
 */
class CouponDetailRequestTask extends AsyncTask<String, Object, String> {
	final CouponDetailActivity activity;

	private ProgressDialog progressDialog;

	CouponDetailRequestTask(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built once per task and reused on later shows.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle("请稍后...");
			progressDialog.setMessage("正在获取优惠券信息，请稍候..");
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	/**
	 * Runs on the worker thread and never passes the raw reply on. Every outcome becomes one
	 * string or null for onPostExecute.
	 */
	private String parseCouponJson(String resultStr) {
		Log.d(activity.tag, "RequestCouponAsynctask,handleJSON,JSONStr = "
				+ resultStr);
		String result = null;
		// A null result covers an empty or failed reply, and onPostExecute then shows no toast.
		if (TextUtils.isEmpty(resultStr)) {
			result = null;
		} else {
			try {
				JSONObject json = new JSONObject(resultStr);
				boolean success = json.getBoolean("success");
				if (!success) {
					result = json.getString("detail");
				} else {
					// onPostExecute only tests that the result contains "coupon=", so the coupon
					// value placed after it is never read there.
					String coupon = json.getString("coupon");
					// Read only so that a missing couponDetailID throws and yields the failure
					// message.
					json.getString("couponDetailID");
					// The "coupon=" prefix is what onPostExecute tests to detect success.
					result = "coupon=" + coupon;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing "success", "detail", "coupon" or "couponDetailID" key ends here with
				// the same fixed message.
				result = "获取优惠券失败,请稍后再试";
			}
		}
		return result;
	}

	private String requestCoupon(String couponId) {
		Map<String, String> params = new HashMap<String, String>();
		// An unset phone preference is sent as an empty string.
		params.put("customPhone", activity.getAppPreferences().getString(
				"userMobileNum", ""));
		params.put("couponId", couponId);
		params.put("channel", "0");
		String result = HttpUtil
				.post("http://api.ridehome.example/CustomerAppAPI/ReceiveCoupon.aspx",
						params);
		return parseCouponJson(result);
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] must be given. Without it this line throws before any request is sent.
		return requestCoupon(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(activity.tag, "RequestCouponAsynctask,onPostExecute,result = "
				+ result);
		super.onPostExecute(result);
		// Cleared first so the activity can send another request.
		activity.requestTask = null;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result != null && result.contains("coupon=")) {
			// Success resets paging to 1 and drops pending requests before MyCouponActivity opens.
			MyCouponActivity.currentPage = 1;
			BelnolioMobileClientApplication.instance.myCoupons.clear();
			Intent intent = new Intent(activity, MyCouponActivity.class);
			activity.startActivity(intent);
			// Finishing after startActivity closes the detail screen, so Back from the coupon list
			// does not return to it.
			activity.finish();
		} else if (result != null) {
			// On failure the user stays on the detail screen with the message shown.
			activity.showToast(result);
		}
	}
}
