/*
 * Lists the user's coupons ten at a time. onCreate adds a "more" footer, binds a CouponAdapter
 * over the coupons list and sets a click listener. It then resets the shared page counter and
 * starts a CouponLoadTask for the first page.
 */
package com.belnolio.mobile_client.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belnolio.mobile_client.R;

import java.util.ArrayList;

/**
 * The user's coupons, loaded ten per page; the footer row loads the next page.
 */
public class MyCouponActivity extends BaseActivity {

	/**
	 * Static, so other screens can move it. OrderCouponLoadTask sets it to 2 after a successful
	 * load, and onCreate puts it back to 1.
	 */
	static int currentPage = 1;
	ArrayList coupons = new ArrayList();
	ListView couponList;
	CouponLoadTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		couponList = (ListView) findViewById(R.id.lv_mc_coupons);
		// The footer goes in before setAdapter, so the list wraps the adapter in a
		// HeaderViewListAdapter as CouponLoadTask expects.
		couponList.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_list_footer_more, null));
		couponList.setAdapter(new CouponAdapter(this, coupons));
		couponList.setOnItemClickListener(new MyCouponItemClickListener(this));
		// Reset before the first request, so paging starts again from page 1 each time the screen
		// is created.
		currentPage = 1;
		loadTask = new CouponLoadTask(this, true);
		loadTask.execute(new String[] { "", "10", "1" });
	}

	public void back(View v) {
		finish();
	}
}
