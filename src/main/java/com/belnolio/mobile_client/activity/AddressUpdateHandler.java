/*
 * Copies the application's resolved address into the offer screen's origin field when message 18
 * arrives, fixes the start point at the map's current location and stops the polling timer.
 */
package com.belnolio.mobile_client.activity;

import android.os.Handler;
import android.os.Message;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

class AddressUpdateHandler extends Handler {
	final YourOffer_MyGiveRide activity;
	
	AddressUpdateHandler(YourOffer_MyGiveRide activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		switch (what) {
		case 18:
			// With no address yet, the timer keeps running, so the next poll tick tries again.
			if (BelnolioMobileClientApplication.instance.address != null) {
				activity.originView.setText(BelnolioMobileClientApplication.instance.address);
				activity.originText = BelnolioMobileClientApplication.instance.address ;
				activity.startPoint = BelnolioMapActivity.currentLocation;
				activity.locationTimer.cancel();
			}
			break;
		}
	}
}
