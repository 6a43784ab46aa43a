/*
 * Scroll listener for the company list that hides the detail panel and clears the row highlight
 * once the user starts dragging by touch.
 */
package com.belnolio.mobile_client.activity;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class CompanyScrollListener implements AbsListView.OnScrollListener {
	final DriverCompanyListActivity activity;

	CompanyScrollListener(DriverCompanyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d(activity.tag, "onScrollStateChanged,scrollState = " + scrollState);
		// Fling and idle states leave the panel and selection as they are.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			if (activity.svDetail.getVisibility() == View.VISIBLE) {
				activity.svDetail.setVisibility(View.GONE);
			}
			if (activity.selectedIndex != -1) {
				activity.lvDriverList
						.getChildAt(
								activity.selectedIndex
										- activity.lvDriverList
												.getFirstVisiblePosition())
						.setBackgroundDrawable(activity.background);
				// -1 means no selection, the same value CompanyItemClickListener checks before
				// restoring a previous row's background.
				activity.selectedIndex = -1;
			}
		}
	}
}
