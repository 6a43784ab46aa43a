/*
 * Fetches the coupons the user can claim and shows them in the map's coupon drawer. doInBackground
 * posts the stored phone number and channel, then flattens each coupon object into a HashMap of
 * strings held in a private list. onPostExecute either toasts the returned message or copies that
 * list into activity.couponItems, refreshes the adapter and toggles the empty view.
 */
package com.belnolio.mobile_client.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.belnolio.mobile_client.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the coupons the user can claim into the map's coupon drawer.
 */
class MapCouponLoadTask extends AsyncTask<String, Void, String> {
	final BelnolioMapActivity activity;

	/**
	 * Written only in doInBackground and read in onPostExecute, which runs after it has finished.
	 */
	private final ArrayList coupons = new ArrayList();

	MapCouponLoadTask(BelnolioMapActivity activity) {
		this.activity = activity;
	}

	// returns null on success, otherwise the message to show
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected String doInBackground(String... params) {
		HashMap params2 = new HashMap();
		// An unset phone preference is sent as an empty string.
		params2.put("customPhone", activity.getAppPrefs().getString("userMobileNum", ""));
		params2.put("channel", "0");
		String response = HttpUtil.post("http://api.ordersvc.example/CustomerAppAPI/CouponList.aspx", params2);
		if (TextUtils.isEmpty(response)) {
			return "获取优惠券失败,请稍后再试";
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.getBoolean("success")) {
				return jsonObject.getString("detail");
			}
			JSONArray array = jsonObject.getJSONArray("coupons");
			for (int i = 0; i < array.length(); i++) {
				JSONObject coupon = array.getJSONObject(i);
				HashMap item = new HashMap();
				for (Iterator keys = coupon.keys(); keys.hasNext();) {
					String key = keys.next().toString();
					// getString also turns numbers and booleans into text, so every value in the
					// map is a String, which the adapter and click listener cast to.
					item.put(key, coupon.getString(key));
				}
				coupons.add(item);
			}
			// An empty "coupons" array also returns null here and leads to the empty view.
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return "获取优惠券失败,请稍后再试";
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(String result) {
		// Cleared first on both paths, so the map screen can start another load.
		activity.task = null;
		if (result != null) {
			activity.showToast(result);
			return;
		}
		// autoRefresh is cleared only after a successful load. A failure leaves it as it was.
		activity.autoRefresh = false;
		// The list is refilled in place, so the adapter and click listener keep reading the same
		// couponItems object.
		activity.couponItems.clear();
		activity.couponItems.addAll(coupons);
		((BaseAdapter) activity.couponListView.getAdapter()).notifyDataSetChanged();
		// For example, zero coupons shows noCouponView and one or more hides it.
		activity.noCouponView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
