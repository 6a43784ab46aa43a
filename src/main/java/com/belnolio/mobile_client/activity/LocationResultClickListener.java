/*
 * Returns the tapped search result to the calling activity and closes the search screen. The name,
 * the address and the point's latitude and longitude as E6 integers go in an int array under "pt",
 * sent with result code -1, Activity.RESULT_OK.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.R;

import java.util.HashMap;

class LocationResultClickListener implements android.widget.AdapterView.OnItemClickListener {

	final MyLocation_search activity;
	
	LocationResultClickListener(MyLocation_search myLocation_search)
    {
        super();
        this.activity = myLocation_search;
    }

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		GeoPoint geopoint;
		// The list is shown in reverse order
		HashMap hashmap = (HashMap) activity.resultList.get((-1 + activity.resultList.size())
				- position);
		String name = (String) hashmap.get("name");
		String address = (String) hashmap.get("address");
		// The map must hold a GeoPoint under "pt", as PoiSearchListener stores it; a missing point
		// fails on the next calls.
		geopoint = (GeoPoint) hashmap.get("pt");
		int ai[] = new int[2];
		ai[0] = geopoint.getLatitudeE6();
		ai[1] = geopoint.getLongitudeE6();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("address", address);
		bundle.putIntArray("pt", ai);
		intent.putExtras(bundle);
		// -1 is the value of Activity.RESULT_OK, which the caller checks for.
		activity.setResult(-1, intent);
		activity.finish();
		// The transition is set on the static MainActivity.instance rather than on the finishing
		// search activity.
		MainActivity.instance.overridePendingTransition(R.anim.slide_left,
				R.anim.left_out);
	}

}
