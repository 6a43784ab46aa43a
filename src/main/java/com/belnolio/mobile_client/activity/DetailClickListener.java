/*
 * Opens the detail screen for one company row: the clicked button's tag holds the row position,
 * which picks the company from the activity's list to send as the "company" extra.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belnolio.mobile_client.entity.DriverCompany;

class DetailClickListener implements OnClickListener {

	final DriverCompanyAdapter adapter;

	DetailClickListener(DriverCompanyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, DriverCompanyDetailActivity.class);
		intent.putExtra("company", (DriverCompany) adapter.activity.companies.get((Integer) v.getTag()));
		adapter.activity.startActivity(intent);
	}
}
