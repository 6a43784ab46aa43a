/*
 * Shows a list of plain strings in the shared POI row layout, with the address line hidden. Row
 * position p reads index size-1-p, so the last string added appears at the top.
 * LocationHistoryClickListener applies the same reversal to
 * BelnolioMobileClientApplication.cachedList when a row is tapped.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnolio.mobile_client.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public ArrayList items = new ArrayList();
	public Context context;
	/**
	 * A single field reused on every call; it always points at the row currently being bound.
	 */
	private HistoryViewHolder holder;
	final MyLocation_search activity;

	public HistoryAdapter(MyLocation_search myLocation_search, Context context,
			ArrayList arraylist) {
		super();
		activity = myLocation_search;
		items = arraylist;
		this.context = context;
		inflater = LayoutInflater.from(myLocation_search);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.my_poi_date_listview, null);
			holder = new HistoryViewHolder(this);
			holder.textView = (TextView) view.findViewById(R.id.Poi_name);
			holder.addressView = (TextView) view.findViewById(R.id.Poi_address);
			view.setTag(holder);
		} else {
			holder = (HistoryViewHolder) view.getTag();
		}
		// Hidden on every bind because this row layout also has an address line, which the
		// name-and-address adapters fill.
		holder.addressView.setVisibility(View.GONE);
		// With 3 items, position 0 reads index 2 and position 2 reads index 0.
		String text = (String) items.get(-1 + items.size() - position);
		holder.textView.setText(text);
		return view;
	}
}
