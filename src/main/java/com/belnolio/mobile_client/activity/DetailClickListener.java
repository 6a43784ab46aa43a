package com.belnolio.mobile_client.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DetailClickListener implements OnClickListener {

	final DriverCompanyAdapter adapter;

	DetailClickListener(DriverCompanyAdapter driverCompanyAdapter) {
		adapter = driverCompanyAdapter;
	}

	@Override
	public void onClick(View v) {
	}
}
