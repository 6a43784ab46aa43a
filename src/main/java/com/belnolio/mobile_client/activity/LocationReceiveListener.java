/*
 * Location callback that starts a CallLogTask with a non-null fix, but only when the activity
 * holds no task; POI callbacks are ignored.
 */
package com.belnolio.mobile_client.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiveListener implements BDLocationListener {
	final CallConfirmListener clickListener;

	LocationReceiveListener(CallConfirmListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			if (clickListener.activity.callLogTask == null) {
				clickListener.activity.callLogTask = new CallLogTask(
						clickListener.activity);
				clickListener.activity.callLogTask.execute(location);
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
