/*
 * Keeps a POI row's name and address views as the row's tag for PoiAdapter.
 */
package com.belnolio.mobile_client.activity;

import android.widget.TextView;

public class PoiViewHolder {
	public TextView nameView;
	public TextView addressView;
	final PoiAdapter adapter;

	public PoiViewHolder(PoiAdapter poiadapter) {
		super();
		adapter = poiadapter;
	}
}
