/*
 * Runs on a timer thread. Once the map screen has both a current location and a search object, it
 * posts message 18 to the offer screen's handler so the address is applied on that handler's
 * thread.
 */
package com.belnolio.mobile_client.activity;

import android.os.Message;

import java.util.TimerTask;

class LocationPollTask extends TimerTask {

	final YourOffer_MyGiveRide activity;
	
	LocationPollTask(YourOffer_MyGiveRide activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (BelnolioMapActivity.currentLocation != null
				&& BelnolioMapActivity.mkSearch != null) {
			// A new message is posted on every tick until the timer is cancelled.
			Message message = new Message();
			message.what = 18;
			activity.handler.sendMessage(message);
		}
	}
}
