/*
 * Writes the tapped history entry into the search box without starting a search, then hides the
 * history views.
 */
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

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Same reversed index as HistoryAdapter, so position 0 picks the last entry of cachedList.
		String entry = (String) BelnolioMobileClientApplication.cachedList
				.get((-1 + BelnolioMobileClientApplication.cachedList.size())
						- position);
		// The flag is cleared and the watcher detached before setText, so filling in the entry
		// does not fire SearchTextWatcher's city search.
		MyLocation_search.searching = false;
		activity.searchInput.removeTextChangedListener(activity.textWatcher);
		activity.searchInput.setText(entry);
		activity.historyList.setVisibility(View.GONE);
		activity.historyLayout.setVisibility(View.GONE);
	}

}
