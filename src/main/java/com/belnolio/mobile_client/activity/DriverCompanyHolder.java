/*
 * Caches the views of one driver company row, so the DriverListAdapter that made it can fill a
 * recycled row without looking its views up again.
 */
package com.belnolio.mobile_client.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of item_driver_company_list, stored as the row view's tag.
 */
class DriverCompanyHolder {
	final DriverListAdapter adapter;
	TextView companyName;
	ImageView logo;
	TextView orderLabour;
	TextView cost;
	TextView driverCount;
	TextView orderOnline;
	LinearLayout costLayout;
	TextView costDetail;
	ImageView hideView;
	TextView divider;

	DriverCompanyHolder(DriverListAdapter adapter) {
		this.adapter = adapter;
	}
}
