/*
 * On every change to the search box text, starts a POI search in the current city and swaps the
 * history views for the suggestion list.
 */
package com.belnolio.mobile_client.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

public class SearchTextWatcher implements TextWatcher {

	final MyLocation_search activity;

	public SearchTextWatcher(MyLocation_search mylocation_search) {
		super();
		activity = mylocation_search;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Setting the flag sends the coming PoiSearchListener result to suggestionList; the check
		// below therefore always passes.
		MyLocation_search.searching = true;
		activity.historyLayout.setVisibility(View.GONE);
		activity.historyList.setVisibility(View.GONE);
		if (MyLocation_search.searching) {
			// Each text change, including clearing the box, issues a new search in the
			// application's stored city.
			activity.poiSearch.poiSearchInCity(BelnolioMobileClientApplication.instance.city, s.toString());
		}
		activity.suggestionList.setVisibility(View.VISIBLE);
	}
}
