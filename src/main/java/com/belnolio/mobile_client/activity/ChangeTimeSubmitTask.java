/*
 * Sends a timed driving order to the server on a worker thread and reports the outcome on the UI
 * thread. onPreExecute shows a progress dialog, and doInBackground hands over to submitOrder.
 * submitOrder builds the form from the activity's picked date and time, the map screen's static
 * place names and points, and the stored phone number, and posts it only when
 * ChangeTime_Order.price is positive. onPostExecute passes the reply to handleOrderResult, which
 * closes the dialog, parses the JSON, either finishes the screen or shows the server's detail, and
 * on every path clears activity.submitTask.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a timed order in the background. params[0] is the coupon detail id, sent as
 * couponDetailId.
 */
public class ChangeTimeSubmitTask extends AsyncTask<String, Object, String> {
	final ChangeTime_Order activity;

	private ProgressDialog progressDialog;

	/**
	 * Parsed reply, kept in a field so the catch block in handleOrderResult can still read
	 * "detail" after a later step has thrown.
	 */
	private JSONObject result;

	public ChangeTimeSubmitTask(ChangeTime_Order activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// A new dialog is made for every run; this task owns it, and handleOrderResult closes it.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("请稍后...");
		progressDialog.setMessage("订单提交中，请稍候..");
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		// The back key is consumed by BackKeyListener, so it cannot close the dialog while the
		// order is being submitted.
		progressDialog.setOnKeyListener(new BackKeyListener(this));
		super.onPreExecute();
	}

	/**
	 * Runs on the worker thread. Returns null without posting when price is zero or negative, so
	 * handleOrderResult then only closes the dialog and clears submitTask.
	 */
	protected String submitOrder(String... params) {
		// Every field is sent as a string, and the empty IDs and customer name go out as empty
		// strings rather than being left out.
		Map<String, String> map = new HashMap<String, String>();
		map.put("companyID", "CE03DDE9-9B83-4995-98E4-470E2277CBA3");// 代驾公司ID
		map.put("driverID", "");// 代驾司机ID
		map.put("orderType", "1");// 订单类型
		// Parts are not zero-padded, so hour 9 and minute 5 give "9:5:00".
		map.put("orderTime",
				activity.year + "-" + activity.month + "-" + activity.day
						+ " " + activity.hour + ":" + activity.minute + ":"
						+ "00");// 下单时间
		map.put("fromPlace", BelnolioMapActivity.destinationName);// 出发点
		// E6 coordinates are microdegrees. Dividing by 1E6 gives degrees, so 39915000 becomes
		// 39.915.
		map.put("fromLon", String.valueOf(BelnolioMapActivity.destinationPoint
				.getLongitudeE6() / 1E6));// 出发点的经度
		map.put("fromLat", String.valueOf(BelnolioMapActivity.destinationPoint
				.getLatitudeE6() / 1E6));// 出发点的纬度
		map.put("toPlace", BelnolioMapActivity.originName);// 目的地
		map.put("toLon", String.valueOf(BelnolioMapActivity.originPoint
				.getLongitudeE6() / 1E6));// 目的地的经度
		map.put("toLat", String.valueOf(BelnolioMapActivity.originPoint
				.getLatitudeE6() / 1E6));// 目的地的纬度
		map.put("customID", "");// 客户ID
		map.put("customName", "");// 客户名称
		// An unset phone preference is sent as an empty string.
		map.put("customPhone", activity.getAppPreferences().getString(
				"userMobileNum", ""));// 客户手机号
		// Stays null when no request is made, and handleOrderResult treats that like an empty
		// reply.
		String response = null;
		if (ChangeTime_Order.price <= 0) {
			// Toasts must be shown on the UI thread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "价格不能为零或者小于零", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// The expense and couponDetailId fields join the form only on this path, once the
			// price check has passed.
			if (ChangeTime_Order.price > 0) {
				map.put("expense", String.valueOf(ChangeTime_Order.price));// 价格
			} else {
				map.put("expense", "0");// 价格
			}
			map.put("couponDetailId", params[0]);// 优惠券ID
			// Blocks this worker thread until the server answers, and the reply text goes to
			// onPostExecute unchanged.
			response = HttpUtil.post(
					"http://api.ridehome.example/CustomerAppAPI/OnlineOrder.aspx",
					map);
		}
		return response;
	}

	protected void handleOrderResult(String result) {
		// Dismissed before anything else, including when the reply is empty, so the dialog does
		// not stay up whatever the reply.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!TextUtils.isEmpty(result)) {
			try {
				this.result = new JSONObject(result);
				// A reply without a boolean "success" throws here and lands in the catch block.
				boolean success = this.result.getBoolean("success");
				if (success) {
					activity.showToast("下单成功!");
					// The static flag is raised before the screen finishes, so it outlives this
					// activity.
					ChangeTime_Order.priceChanged = true;
					activity.finish();
					// On success the order screen closes and MainActivity switches to tab 0 with a
					// slide animation.
					MainActivity.instance.tabHost.setCurrentTab(0);
					MainActivity.instance.overridePendingTransition(
							R.anim.slide_left, R.anim.left_out);
				} else {
					// getString throws when "detail" is missing. The catch block then tries the
					// same key again and only prints the stack traces.
					String detail = this.result.getString("detail");
					activity.showToast(detail);
				}
			} catch (Exception e) {
				try {
					// Any failure while handling a parsed reply falls back to showing the server's
					// "detail" text. A reply that is no JSON leaves this.result null, with no
					// detail to show.
					if (this.result != null) {
						String detail = this.result.getString("detail");
						activity.showToast(detail);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
		// Cleared on every outcome so the activity can start another submission.
		activity.submitTask = null;
		// Calls the base implementation directly. onPostExecute is overridden only to route here,
		// so this does not loop.
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] must be present, because submitOrder reads it whenever the price is positive.
		return submitOrder(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleOrderResult(result);
	}
}
