/*
 * Posts an empty message with code 1 to the given handler from a timer thread, so the handler's
 * own thread performs the screen change.
 */
package com.belnolio.mobile_client.activity;

import android.os.Handler;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

	final SplashActivity activity;

	private final Handler handler;

	SplashTimerTask(SplashActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(1);
	}

}
