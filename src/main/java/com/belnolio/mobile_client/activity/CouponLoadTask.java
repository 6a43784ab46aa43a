/*
 * Loads one page of the user's coupons in the background and merges it into the activity's coupon
 * list. The three string params are passed, in order, as couponDetailId, pageNum and pageSize.
 * doInBackground posts them with the stored phone number, parses the JSON reply into page and
 * returns an error message or null. Back on the UI thread, showResult frees the activity's
 * loadTask slot and closes the dialog. It then merges page, refreshes the wrapped CouponAdapter,
 * and either shows the error or advances the shared currentPage counter.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;

import com.belnolio.mobile_client.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponLoadTask extends AsyncTask {

	private ProgressDialog progressDialog;
	/**
	 * When true, a received page replaces the shown coupons instead of being appended to them.
	 */
	private boolean clearExisting;
	// The reply's coupons, read on the background thread; null until a reply succeeds
	private ArrayList page;
	final MyCouponActivity activity;

	CouponLoadTask(MyCouponActivity activity, boolean clearExisting) {
		super();
		this.activity = activity;
		this.clearExisting = clearExisting;
	}

	/**
	 * Blocks on HttpUtil.post, so it is reached only through doInBackground.
	 */
	private String requestCoupons(String couponDetailId, String pageNum, String pageSize) {
		HashMap hashmap = new HashMap();
		// An empty string is sent when no phone number is stored in the preferences.
		hashmap.put("customPhone",
				activity.getAppPreferences().getString("userMobileNum", ""));
		hashmap.put("couponDetailId", couponDetailId);
		hashmap.put("pageNum", pageNum);
		hashmap.put("pageSize", pageSize);
		String response = HttpUtil
				.post("http://api.client-service.example/CustomerAppAPI/MyCouponDetail.aspx",
						hashmap);
		return parseCouponResponse(response);
	}

	// Returns an error message to show, or null on success
	private String parseCouponResponse(String response) {
		String errorMessage = null;
		if (!TextUtils.isEmpty(response)) {
			JSONArray jsonarray;
			try {
				JSONObject jsonobject = new JSONObject(response);
				// A false success flag returns the server's detail text and leaves page null, so
				// showResult keeps the shown list unchanged.
				if (!jsonobject.getBoolean("success")) {
					errorMessage = jsonobject.getString("detail");
				} else {
					// page is created before the array is read, so an empty couponDetail array
					// still yields a non-null empty page. With clearExisting set, the shown list
					// is then emptied and the no-more-coupons message is shown.
					page = new ArrayList();
					jsonarray = jsonobject.getJSONArray("couponDetail");
					int length = jsonarray.length();
					if (length == 0) {
						errorMessage = "无更多优惠券信息";
					} else {
						for (int i = 0; i < length; i++) {
							JSONObject couponJson = jsonarray
									.getJSONObject(i);
							HashMap coupon = new HashMap();

							// Every key is copied as a string, so the adapter and listeners read
							// fields such as coupon, status, prefAmount and name by key.
							Iterator iterator = couponJson.keys();
							do {
								if (!iterator.hasNext()) {
									break;
								}
								String key = iterator.next().toString();
								coupon.put(key, couponJson.getString(key));
							} while (true);
							page.add(coupon);
						}

					}
				}
			} catch (JSONException e) {
				// A malformed reply or a missing field ends here; coupons already added to page
				// before the failure are still merged by showResult.
				e.printStackTrace();
				errorMessage = "获取优惠券失败,请稍后再试";
			}
		} else {
			errorMessage = "获取优惠券失败,请稍后再试";
		}
		return errorMessage;
	}

	protected String fetchCoupons(String[] params) {
		return requestCoupons(params[0], params[1], params[2]);
	}

	/**
	 * Runs on the UI thread. Clearing activity.loadTask first is what lets
	 * MyCouponItemClickListener start another load.
	 */
	protected void showResult(String result) {
		super.onPostExecute(result);
		activity.loadTask = null;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The shown list changes here, on the UI thread that the adapter reads it from
		if (page != null) {
			if (clearExisting) {
				activity.coupons.clear();
			}
			activity.coupons.addAll(page);
		}
		// The list view's adapter is a HeaderViewListAdapter, so the CouponAdapter has to be
		// unwrapped before it can be notified.
		CouponAdapter adapter = (CouponAdapter) ((HeaderViewListAdapter) activity.couponList
				.getAdapter()).getWrappedAdapter();
		adapter.notifyDataSetChanged();
		if (result != null) {
			activity.showToast(result);
		} else {
			// Only a successful load advances the static page counter, so after an error the next
			// footer tap asks for the same page.
			MyCouponActivity.currentPage++;
		}
	}

	protected Object doInBackground(Object params[]) {
		return fetchCoupons((String[]) params);
	}

	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	/**
	 * The dialog is cancelable, but cancelling only hides it; the request keeps running and
	 * showResult still applies its result.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle("请稍后...");
			progressDialog.setMessage("正在获取优惠券信息，请稍候..");
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}
}
