/*
 * Keeps a history row's name and address views as the row's tag for HistoryAdapter.
 */
package com.belnolio.mobile_client.activity;

import android.widget.TextView;

public class HistoryViewHolder {
	public TextView textView;
	public TextView addressView;
	final HistoryAdapter adapter;

	public HistoryViewHolder(HistoryAdapter historyadapter) {
		super();
		adapter = historyadapter;
	}
}
