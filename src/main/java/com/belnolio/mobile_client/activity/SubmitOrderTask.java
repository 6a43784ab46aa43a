/*
 * Creates or updates an order from the give-ride screen in the background. When the activity holds
 * an orderBundle with an orderTime, each field prefers the value changed on screen, falls back to
 * the bundle, and goes to the update endpoint with the bundle's ID. Without a bundle, a new order
 * is built purely from screen state and sent to the online-order endpoint. The first execute
 * argument is the coupon detail id. handleSubmitResult shows the outcome, and on success closes
 * the screen and returns MainActivity to its first tab.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderTask extends AsyncTask<String, Void, String> {

	final YourOffer_MyGiveRide activity;
	
	private ProgressDialog progressDialog;

	private JSONObject result;

	public SubmitOrderTask(YourOffer_MyGiveRide activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected String submitOrder(String... couponDetailId) {
		HashMap params = new HashMap();
		String submitAction = null;
		// The company id is upper-cased, so "ab12" becomes "AB12"; an empty id is sent when none
		// is set.
		if (BelnolioMobileClientApplication.instance.companyId != null) {
			params.put("companyID",
					BelnolioMobileClientApplication.instance.companyId.toUpperCase());
		} else {
			params.put("companyID", "");
		}
		params.put("driverID", "");
		params.put("orderType", "1");
		if (activity.orderBundle != null) {
			// A bundle without orderTime falls through to the final return of null, so nothing is
			// posted and handleSubmitResult only dismisses the dialog.
			if (activity.orderBundle.getString("orderTime") != null) {
				// The on-screen origin replaces the bundle's only when both the text and the point
				// are set, so a name without a resolved point keeps the bundle's origin.
				if (activity.originText != null && activity.startPoint != null) {
					params.put("fromPlace", activity.originText);
					// Points are held in micro-degrees; dividing by 1E6 and appending "" sends
					// decimal degrees, e.g. 31230000 gives "31.23".
					params.put("fromLon", activity.startPoint.getLongitudeE6()
							/ 1E6 + "");
					params.put("fromLat", activity.startPoint.getLatitudeE6()
							/ 1E6 + "");
				} else {
					params.put("fromPlace",
							activity.orderBundle.getString("addr"));
					params.put("fromLon",
							activity.orderBundle.getString("fromLon"));
					params.put("fromLat",
							activity.orderBundle.getString("fromLat"));
				}

				if (activity.destPlaceName != null && activity.endPoint != null) {
					params.put("toPlace", activity.destPlaceName);
					params.put("toLon", activity.endPoint.getLongitudeE6() / 1E6
							+ "");
					params.put("toLat", activity.endPoint.getLatitudeE6() / 1E6
							+ "");

				} else {
					params.put("toPlace",
							activity.orderBundle.getString("toPlace"));
					params.put("toLon", activity.orderBundle.getString("toLon"));
					params.put("toLat", activity.orderBundle.getString("toLat"));
				}

				if (activity.dateTime != null) {
					params.put("orderTime", activity.dateTime);
				} else {
					params.put("orderTime",
							activity.orderBundle.getString("orderTime"));
				}

				if (activity.price != null) {
					params.put("expense", activity.price);
				} else {
					params.put("expense",
							activity.orderBundle.getString("expense"));
				}
				// The bundle's ID names the order being changed.
				params.put("orderID", activity.orderBundle.getString("ID"));

				params.put("customID", "");
				params.put("customName", "");
				params.put("customPhone", activity.getAppPreferences().getString("userMobileNum", ""));

				params.put("couponDetailId", couponDetailId[0]);
				submitAction = "http://api.ordersvc.example/CustomerAppAPI/UpdateOrder.aspx";

				return HttpUtil.post(submitAction, params);
			}
		} else {
			// This branch reads startPoint, endPoint and price without null checks, so all three
			// must be set before execute.
			params.put("orderTime", activity.dateTime);
			// The time is cleared as soon as it is read, so a later submit from this screen sends
			// an empty time unless one is chosen again.
			activity.dateTime = "";
			params.put("fromPlace", activity.originText);
			params.put("fromLon",
					activity.startPoint.getLongitudeE6() / 1E6 + "");
			params.put("fromLat", activity.startPoint.getLatitudeE6() / 1E6
					+ "");

			params.put("toPlace", activity.destPlaceName);
			params.put("toLon", activity.endPoint.getLongitudeE6() / 1E6 + "");
			params.put("toLat", activity.endPoint.getLatitudeE6() / 1E6 + "");
			// An empty price shows a toast and ends with a return of null, so nothing is posted;
			// the "0" expense below never reaches the server.
			if (activity.price.length() == 0) {
				// Toasts need the UI thread; this runs in the background
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "价格不能为零或者小于零", Toast.LENGTH_SHORT)
								.show();
					}
				});
				params.put("expense", "0");
			} else {
				// A non-empty price is sent as typed and then cleared.
				params.put("expense", new StringBuilder().append(activity.price)
						.toString());
				activity.price = "";
				params.put("customID", "");
				params.put("customName", "");
				params.put("customPhone", activity.getAppPreferences().getString("userMobileNum", ""));
				params.put("couponDetailId", couponDetailId[0]);
				submitAction = "http://api.ordersvc.example/CustomerAppAPI/OnlineOrder.aspx";
				return HttpUtil.post(submitAction, params);
			}
		}
		return null;

	}

	protected void handleSubmitResult(String response) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (!TextUtils.isEmpty(response)) {
			try {
				// Kept in a field so the catch block can show the detail of a reply that did
				// parse.
				result = new JSONObject(response);
				if (result.getBoolean("success")) {
					if (activity.orderBundle != null) {
						activity.showToast("修改订单成功!");
					} else {
						activity.showToast("下单成功!");
					}
					// Success finishes this screen and shows MainActivity's first tab with a
					// slide-left transition.
					activity.finish();
					MainActivity.instance.tabHost.setCurrentTab(0);
					MainActivity.instance.overridePendingTransition(
							R.anim.slide_left, R.anim.left_out);

					// After an edit, the activity's stored order state is also cleared.
					if (activity.orderBundle != null) {
						activity.clearOrderState();
					}
				} else {
					activity.showToast(result
							.getString("detail"));

				}
			} catch (Exception e) {
				try {
					// a reply that is no JSON leaves result null, with no detail to show
					if (result != null) {
						activity.showToast(result
								.getString("detail"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}

		// Cleared on every outcome so the screen can submit again.
		activity.orderTask = null;
		super.onPostExecute(response);
	}

	@Override
	protected String doInBackground(String... params) {
		return submitOrder(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleSubmitResult(result);
	}

	@Override
	protected void onPreExecute() {

		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("请稍后...");
		progressDialog.setMessage("订单提交中，请稍候..");
		progressDialog.setCancelable(true);

		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		// SubmitKeyListener takes the back key before the dialog's own cancel handling, so despite
		// setCancelable(true) the dialog closes only through the dismiss in handleSubmitResult.
		progressDialog.setOnKeyListener(new SubmitKeyListener(this));
		super.onPreExecute();
	}
}
