/*
 * Handles messages on the looper of the thread that created it, here MainActivity's UI thread, and
 * turns message 1 into showUpgradeDialog. Other codes are ignored.
 */
package com.belnolio.mobile_client.activity;

import android.os.Handler;
import android.os.Message;

class MainTabHandler extends Handler {

	final MainActivity activity;

	MainTabHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showUpgradeDialog();
		}
	}
}
