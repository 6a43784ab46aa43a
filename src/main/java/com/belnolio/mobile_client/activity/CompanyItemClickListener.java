/*
 * Handles a tap in the company list. It moves the highlight to the tapped row and shows that
 * company's price details and hotline. It slides the detail panel in if it is hidden and stores
 * the company id in a static field.
 */
package com.belnolio.mobile_client.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.entity.DriverCompany;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {
	final DriverCompanyListActivity activity;

	CompanyItemClickListener(DriverCompanyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (activity.selectedIndex != -1 && activity.selectedIndex != position) {
			// getChildAt counts only visible rows, so the adapter position is shifted by the first
			// visible position; for example, selection 7 with first visible 5 is child 2.
			activity.lvDriverList.getChildAt(
					activity.selectedIndex
							- activity.lvDriverList.getFirstVisiblePosition())
					.setBackgroundDrawable(activity.background);
		}
		Log.d(activity.tag, "onItemClick,position = " + position);
		int p = position - activity.lvDriverList.getFirstVisiblePosition();
		activity.lvDriverList.getChildAt(p).setBackgroundColor(
				activity.getResources().getColor(
						R.color.driver_company_list_selected));
		activity.selectedIndex = position;
		DriverCompany c = (DriverCompany) activity.companies.get(position);
		activity.tvDetail.setText(c.getPriceDetail());
		activity.tvTel.setText("联系电话:\n" + c.getServiceHotline());
		if (activity.svDetail.getVisibility() != View.VISIBLE) {
			activity.svDetail.startAnimation(activity.slideAnim);
		}
		DriverCompanyListActivity.selectedCompanyId = c.getId();
	}
}
