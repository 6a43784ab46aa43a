/*
 * Submits a new online order built from the map activity's current form state and reports the
 * outcome on the UI thread. submitOrder reads the order time, origin, destination and expense from
 * the activity's fields and widgets on the background thread, using the first execute argument as
 * the coupon detail id. handleOrderResult dismisses the progress dialog, shows a toast with the
 * success message or the server's detail, and swaps the order views. On success it also removes
 * the selected coupon from the activity's list. orderTask is cleared in every case.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.belnolio.mobile_client.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOrderTask extends AsyncTask<String, Void, String> {
	final BelnolioMapActivity activity;

	private ProgressDialog progressDialog;

	/**
	 * Kept as a field so the catch block in handleOrderResult can still show the detail of a reply
	 * that did parse.
	 */
	private JSONObject result;

	public OnlineOrderTask(BelnolioMapActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected String submitOrder(String... couponDetailId) {

		HashMap params = new HashMap();
		params.put("companyID", "");
		params.put("driverID", "");
		params.put("orderType", "1");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The order time is the activity's calendar, formatted as year-month-day and
		// hour:minute:second on a 24-hour clock.
		params.put("orderTime", sdf.format(activity.cal.getTime()));
		params.put("fromPlace", activity.originText);
		params.put("fromLon", activity.originLongitudeText);
		params.put("fromLat", activity.originLatitudeText);
		params.put("toPlace", activity.destinationText);
		params.put("toLon", activity.destinationLongitudeText);
		params.put("toLat", activity.destinationLatitudeText);
		params.put("customID", "");
		params.put("customName", "");
		params.put("customPhone", activity.getAppPrefs().getString(
				"userMobileNum", ""));
		// The entered amount is sent only when the field is non-empty, parses to a positive
		// integer and geren_money is checked, so "20" with the box checked sends "20". Every other
		// case sends "0".
		if (!TextUtils.isEmpty(activity.show_MoneyNumber
				.getText().toString())
				&& Integer.parseInt(activity.show_MoneyNumber
						.getText().toString()) > 0
				&& activity.geren_money
						.isChecked()) {
			params.put("expense",
					activity.show_MoneyNumber
							.getText().toString());
		} else {
			params.put("expense", "0");
		}

		params.put("couponDetailId",
				couponDetailId[0]);

		String submitAction = "http://api.ordersvc.example/CustomerAppAPI/OnlineOrder.aspx";

		return HttpUtil.post(submitAction, params);

	}

	protected void handleOrderResult(String response) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (!TextUtils.isEmpty(response)) {
			try {
				result = new JSONObject(response);
				if (result.getBoolean("success")) {
					activity.showToast("下单成功!");
					activity.key_order_view
							.setVisibility(View.GONE);

					activity.key_order
							.setVisibility(View.VISIBLE);

					activity.key_order_layout
							.setVisibility(View.VISIBLE);

					// 此处需要修改已领取的优惠券在优惠券容器中的状态:已用

					if (activity.selectedIndex > 0) {
						HashMap<String, String> item = (HashMap<String, String>) activity.couponItems
								.remove(activity.selectedIndex);
						item.put(
								"useTime",
								new SimpleDateFormat("yyy-MM-dd HH:mm:ss")
										.format(new Date(System
												.currentTimeMillis())));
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

		// Cleared in every path, including empty replies, so the activity can start another order.
		activity.orderTask = null;
		super.onPostExecute(response);
	}

	@Override
	protected String doInBackground(String... params) {
		return submitOrder(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleOrderResult(result);
	}

	@Override
	protected void onPreExecute() {

		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("请稍后...");
		progressDialog.setMessage("订单提交中，请稍候..");
		progressDialog.setCancelable(true);

		progressDialog.show();
		super.onPreExecute();
	}
}
