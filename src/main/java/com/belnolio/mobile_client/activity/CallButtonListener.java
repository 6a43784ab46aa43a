/*
 * Click handler that records an analytics event and then asks the company list activity to call
 * the company at its current selection index.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

class CallButtonListener implements View.OnClickListener {
	final DriverCompanyListActivity activity;

	CallButtonListener(DriverCompanyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatService.onEvent(activity, "mCallBtn", "呼叫代驾员事件");// 百度统计，呼叫代驾员
		activity.callCompany(activity.selectedIndex);
	}
}
