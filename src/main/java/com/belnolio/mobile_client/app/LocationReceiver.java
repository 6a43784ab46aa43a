/*
 * Receives location fixes, copies the city and address into the application, persists a non-empty
 * city under userCity and may start an upload.
 */
package com.belnolio.mobile_client.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.belnolio.mobile_client.util.AppUtils;

class LocationReceiver implements BDLocationListener {

	final BelnolioMobileClientApplication application;

	LocationReceiver(BelnolioMobileClientApplication application) {
		this.application = application;
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored and leaves the previous city and address in place.
		if (location != null) {
			// city and address are overwritten even when empty; only the preference write is
			// skipped in that case.
			application.city = location.getCity();
			application.address = location.getAddrStr();// 定位到的位置的信息
			if (!TextUtils.isEmpty(application.city)) {
				SharedPreferences sp = application.getSharedPreferences("belnolio", Context.MODE_APPEND);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("userCity", application.city);
				editor.commit();
			}
			if (AppUtils.isNetworkConnected()) {
				// Starts at most one upload at a time, and none while locationUploaded is true
				// after a success.
				if (application.updateTask == null && !application.locationUploaded) {
					application.updateTask = new UpdateLocationTask(application);
					application.updateTask.execute(location);
				}
			}
		}
	}
}
