/*
 * Caches one coupon row's four text views so CouponAdapter.getView can rebind a recycled row
 * without looking them up again.
 */
package com.belnolio.mobile_client.activity;

import android.widget.TextView;

class CouponViewHolder {
	TextView statusView;
	TextView codeView;
	TextView endDateView;
	TextView couponView;
	final CouponAdapter adapter;

	CouponViewHolder(CouponAdapter couponAdapter) {
		this.adapter = couponAdapter;
	}
}
