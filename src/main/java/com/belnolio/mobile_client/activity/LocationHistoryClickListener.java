package com.belnolio.mobile_client.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

class LocationHistoryClickListener implements AdapterView.OnItemClickListener {

	final MyLocation_search activity;

	LocationHistoryClickListener(MyLocation_search myLocation_search) {
		super();
		this.activity = myLocation_search;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		String s = (String) BelnolioMobileClientApplication.cachedList
				.get((-1 + BelnolioMobileClientApplication.cachedList.size())
						- i);
		MyLocation_search.searching = false;
		activity.searchInput.removeTextChangedListener(activity.textWatcher);
		activity.searchInput.setText(s);
		activity.historyList.setVisibility(0x8);
		activity.historyLayout.setVisibility(0x8);
	}

}
