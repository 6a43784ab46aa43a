/*
 * Binds each company row through SimpleAdapter and wires its two buttons, tagging both with the
 * row position so their click handlers can find the company.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.belnolio.mobile_client.R;

import java.util.List;
import java.util.Map;

 class DriverCompanyAdapter extends SimpleAdapter implements OnClickListener {
	 
	final DriverCompanyListActivity activity;

	public DriverCompanyAdapter(DriverCompanyListActivity activity, Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cv = super.getView(position, convertView, parent);
		Button callDriver = (Button) cv.findViewById(R.id.btn_icl_call);
		Button detailBtn = (Button) cv.findViewById(R.id.btn_icl_detail);
		// The position tag indexes activity.companies, so that list must stay in the same order as
		// the map data rendered here.
		callDriver.setTag(position);
		detailBtn.setTag(position);
		callDriver.setOnClickListener(this);
		detailBtn.setOnClickListener(new DetailClickListener(this));
		return cv;
	}

	@Override
	public void onClick(View v) {
		// Only the call button reaches this handler; detail clicks go to their own listener.
		int vid = v.getId();
		switch (vid) {
		case R.id.btn_icl_call:
			activity.callCompany((Integer) v.getTag());
			break;
		}
	}

}
