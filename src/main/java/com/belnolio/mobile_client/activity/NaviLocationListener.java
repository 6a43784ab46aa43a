/*
 * Receives location fixes for NaviMapActivity and writes each fix straight into that activity. The
 * address and coordinates become its origin, the popup shows the address and is pinned to the
 * point, and the map pans there.
 */
package com.belnolio.mobile_client.activity;

import android.view.Gravity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class NaviLocationListener implements BDLocationListener {

	final NaviMapActivity activity;

	NaviLocationListener(NaviMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored, leaving the previous origin and popup as they were.
		if (location != null) {
			// GeoPoint takes microdegrees and the int cast truncates, so latitude 39.9151234
			// becomes 39915123.
			GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			activity.origin = location.getAddrStr();
			// Coordinates are kept as strings, the form OrderActivity passes and reads as extras.
			activity.originLatitude = String.valueOf(location.getLatitude());
			activity.originLongitude = String.valueOf(location.getLongitude());
			activity.popupTitle.setText(activity.origin);
			activity.mapView.updateViewLayout(activity.popupView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			activity.mapView.getController().animateTo(point);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
