/*
 * Keeps a search result row's name and address views as the row's tag for SearchResultAdapter.
 */
package com.belnolio.mobile_client.activity;

import android.widget.TextView;

public class SearchResultViewHolder {
	public TextView nameView;
	public TextView addressView;
	final SearchResultAdapter adapter;

	public SearchResultViewHolder(SearchResultAdapter searchresultadapter) {
		super();
		adapter = searchresultadapter;
	}
}
