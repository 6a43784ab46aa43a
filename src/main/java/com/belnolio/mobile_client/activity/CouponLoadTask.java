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
	private boolean clearExisting;
	// The reply's coupons, read on the background thread; null until a reply succeeds
	private ArrayList page;
	final MyCouponActivity activity;

	CouponLoadTask(MyCouponActivity myCouponActivity, boolean flag) {
		super();
		this.activity = myCouponActivity;
		clearExisting = flag;
	}

	private String requestCoupons(String s, String s1, String s2) {
		HashMap hashmap = new HashMap();
		hashmap.put("customPhone",
				activity.getAppPreferences().getString("userMobileNum", ""));
		hashmap.put("couponDetailId", s);
		hashmap.put("pageNum", s1);
		hashmap.put("pageSize", s2);
		String s3 = HttpUtil
				.request("http://api.client-service.example/CustomerAppAPI/MyCouponDetail.aspx",
						hashmap);
		return parseCouponResponse(s3);
	}

	// Returns an error message to show, or null on success
	private String parseCouponResponse(String s) {
		String errorMessage = null;
		if (!TextUtils.isEmpty(s)) {
			JSONArray jsonarray;
			try {
				JSONObject jsonobject = new JSONObject(s);
				if (!jsonobject.getBoolean("success")) {
					errorMessage = jsonobject.getString("detail");
				} else {
					page = new ArrayList();
					jsonarray = jsonobject.getJSONArray("couponDetail");
					int length = jsonarray.length();
					if (length == 0) {
						errorMessage = "无更多优惠券信息";
					} else {
						for (int i = 0; i < length; i++) {
							JSONObject jsonobject1 = jsonarray
									.getJSONObject(i);
							HashMap hashmap1 = new HashMap();

							Iterator iterator = jsonobject1.keys();
							do {
								if (!iterator.hasNext()) {
									break;
								}
								String s1 = iterator.next().toString();
								hashmap1.put(s1, jsonobject1.getString(s1));
							} while (true);
							page.add(hashmap1);
						}

					}
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				errorMessage = "获取优惠券失败,请稍后再试";
			}
		} else {
			errorMessage = "获取优惠券失败,请稍后再试";
		}
		return errorMessage;
	}

	protected String fetchCoupons(String[] s) {
		return requestCoupons(s[0], s[1], s[2]);
	}

	protected void showResult(String s) {
		super.onPostExecute(s);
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
		CouponAdapter adapter = (CouponAdapter) ((HeaderViewListAdapter) activity.couponList
				.getAdapter()).getWrappedAdapter();
		adapter.notifyDataSetChanged();
		if (s != null) {
			activity.showToast(s);
		} else {
			MyCouponActivity.currentPage++;
		}
	}

	protected Object doInBackground(Object aobj[]) {
		return fetchCoupons((String[]) aobj);
	}

	protected void onPostExecute(Object obj) {
		showResult((String) obj);
	}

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
