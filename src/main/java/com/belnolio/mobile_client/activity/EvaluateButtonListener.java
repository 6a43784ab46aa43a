/*
 * Evaluate-button handler that records an analytics event and gets the selected company's id from
 * the activity. It then picks the next screen based on the stored user mobile number.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;

class EvaluateButtonListener implements View.OnClickListener {
	final DriverCompanyListActivity activity;

	EvaluateButtonListener(DriverCompanyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatService
				.onEvent(activity, "mSetvice_evaluation", "评价代驾员事件");// 百度统计，评价代驾员
		String companyId = activity.callService(activity.selectedIndex);
		String userPhoneNum = activity.getSharedPreferences(
				"belnolio", Context.MODE_APPEND)
				.getString("userMobileNum", null);
		// An empty or missing number counts as logged out. The main tabs then switch to the first
		// tab, and LoginActivity opens with this class and the company id. Otherwise
		// AppraiseActivity opens with an empty order id.
		if (TextUtils.isEmpty(userPhoneNum)) {// 判断是否登录
			MainActivity.instance.tabHost.setCurrentTab(0);
			Intent i = new Intent(activity, LoginActivity.class);
			i.putExtra("fromClass", DriverCompanyListActivity.class);
			i.putExtra("", String.valueOf(true));
			i.putExtra("companyId", companyId);
			activity.startActivity(i);
		} else {
			Intent i = new Intent(activity, AppraiseActivity.class);
			i.putExtra("companyId", companyId);
			i.putExtra("", String.valueOf(false));
			i.putExtra("orderID", "");
			activity.startActivity(i);
		}
	}
}
