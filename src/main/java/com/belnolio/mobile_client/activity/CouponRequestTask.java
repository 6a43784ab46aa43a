/*
 * Claims a coupon for the stored phone number in the background and, on success, opens the coupon
 * detail screen. onPreExecute shows a progress dialog, and doInBackground posts the coupon id
 * through requestCoupon. parseCouponJson both returns a status string and fills the coupon fields
 * as a side effect. showCouponResult later reads those fields on the UI thread, so it relies on
 * parsing having run first. A result containing "coupon=" marks success, and any other non-null
 * string is shown as a toast.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CouponRequestTask extends AsyncTask<String, Void, String>{
	final BelnolioMapActivity activity;
	
	private ProgressDialog progressDialog;

	/**
	 * Filled only by a successful parse and read by showCouponResult; they stay null when the
	 * server reports failure.
	 */
	private  String couponCode, couponAmount, couponRule, couponCompany, couponId, couponName, couponImageUrl;
	
	CouponRequestTask(BelnolioMapActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns null for an empty reply, the server's detail text when success is false, "coupon="
	 * plus the code on success, or a fixed failure message when a key is missing or the JSON is
	 * malformed. Example: {"success":false,"detail":"X"} yields "X".
	 */
	private String parseCouponJson(String response) {
		Log.d("BelnolioMapActivity",
				"RequestCouponAsynctask,handleJSON,JSONStr = "
						+ response);
		String result = null;
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean success = jsonObject.getBoolean("success");
				if (!success) {
					result = jsonObject.getString("detail");
				} else {
					JSONObject couponDetail = jsonObject
							.getJSONObject("couponDetail");
					couponCode = couponDetail.getString("coupon");
					couponAmount = couponDetail.getString("prefAmount");
					couponRule = couponDetail.getString("activeRule");
					couponCompany = couponDetail.getString("companyName");
					couponId = couponDetail.getString("ID");
					couponName = couponDetail.getString("name");
					couponImageUrl = couponDetail.getString("imageUrl");
					result = "coupon=" + couponCode;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = "获取优惠券失败,请稍后再试";
			}

		}
		return result;

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String requestCoupon(String couponId) {
		HashMap params2 = new HashMap();
		// The phone number comes from app preferences and falls back to an empty string when none
		// is stored.
		params2.put("customPhone", activity.getAppPrefs().getString(
				"userMobileNum", ""));
		params2.put("couponId", couponId);
		params2.put("channel", "0");
		return parseCouponJson(HttpUtil.post("http://api.ordersvc.example/CustomerAppAPI/ReceiveCoupon.aspx",params2));
	}

	protected String fetchCoupon(String... params) {
		// Only the first execute argument is read, as the coupon id.
		return requestCoupon(params[0]);
	}


	protected void showCouponResult(String result) {
		Log.d("BelnolioMapActivity",
				"RequestCouponAsynctask,onPostExecute,result = " + result);
		super.onPostExecute(result);

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Clearing the activity's reference lets it start another coupon request.
		activity.couponTask = null;
		// A null result, from an empty reply, shows nothing at all.
		if (result != null && result.contains("coupon=")) {
			Intent couponDetailIntent = new Intent(activity,
					CouponDetailActivity.class);
			couponDetailIntent.putExtra("couponCode", couponCode);
			couponDetailIntent.putExtra("couponAmount", couponAmount);
			couponDetailIntent.putExtra("couponRule", couponRule);
			couponDetailIntent.putExtra("couponCompany", couponCompany);
			couponDetailIntent.putExtra("couponId", couponId);
			couponDetailIntent.putExtra("couponName", couponName);
			couponDetailIntent.putExtra("couponImageUrl", couponImageUrl);
			couponDetailIntent.putExtra("fromClass", MainActivity.class);
			activity.autoRefresh = true;

			activity.couponContentLayout
					.setVisibility(View.GONE);
			activity.couponOutLayout.setClickable(false);
			
			// Resetting the page to 1 and clearing the cached coupons makes the coupon list load
			// again from its first page.
			MyCouponActivity.currentPage = 1;
			BelnolioMobileClientApplication.instance.myCoupons.clear();
			activity.startActivity(couponDetailIntent);

		} else if (result != null) {
			activity.showToast(result);
		}

	}
	
	@Override
	protected String doInBackground(String... params) {
		return fetchCoupon(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showCouponResult(result);
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		// The dialog is created only when absent and then reused.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle("请稍后...");
			progressDialog.setMessage("正在获取优惠券信息，请稍候..");
			progressDialog.setCancelable(true);

		}
		progressDialog.show();
	}

	
	
}
