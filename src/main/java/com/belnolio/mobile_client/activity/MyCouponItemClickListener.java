/*
 * Handles taps on the coupon list. The footer row, one past the last coupon, starts loading the
 * next page; any other row opens CouponDetailActivity with that coupon's fields and closes this
 * screen.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class MyCouponItemClickListener implements AdapterView.OnItemClickListener {
	final MyCouponActivity activity;

	MyCouponItemClickListener(MyCouponActivity myCouponActivity) {
		this.activity = myCouponActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The footer row (one past the last coupon) loads the next page
		if (position == activity.coupons.size()) {
			// loadTask stays non-null until CouponLoadTask.showResult clears it, so a tap during a
			// load only shows a wait message.
			if (activity.loadTask == null) {
				// false keeps the shown coupons and appends the new page after them.
				activity.loadTask = new CouponLoadTask(activity, false);
				// Received by CouponLoadTask.requestCoupons in order as couponDetailId, pageNum
				// and pageSize: an empty id, "10", then the current page number.
				activity.loadTask.execute(new String[] { "", "10",
						(new StringBuilder(String.valueOf(MyCouponActivity.currentPage)))
								.toString() });
			} else {
				activity.showToast("优惠券加载中,请稍候...");
			}
		} else {
			Intent intent = new Intent(activity, CouponDetailActivity.class);
			// Position indexes activity.coupons directly, without the reversal the location lists
			// use.
			HashMap hashmap = (HashMap) activity.coupons.get(position);
			String couponcode = (String) hashmap.get("coupon");
			String couponprice = (String) hashmap.get("prefAmount");
			String couponrule = (String) hashmap.get("activeRule");
			String companyname = (String) hashmap.get("companyName");
			String couponid = (String) hashmap.get("ID");
			String couponname = (String) hashmap.get("name");
			intent.putExtra("couponCode", couponcode);
			intent.putExtra("couponAmount", couponprice);
			intent.putExtra("couponRule", couponrule);
			intent.putExtra("couponCompany", companyname);
			intent.putExtra("couponId", couponid);
			intent.putExtra("couponName", couponname);
			// The class object is sent as a Serializable extra.
			intent.putExtra("fromClass", MyCouponActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
