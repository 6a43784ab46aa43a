/*
 * Timer job that posts empty message 1 to the given handler, moving the Timer thread's callback
 * onto that handler's thread.
 */
package com.belnolio.mobile_client.activity.wxapi;

import android.os.Handler;

import java.util.TimerTask;

 class DelayedMessageTask extends TimerTask {
	 
	 final WXEntryActivity activity;

	 private final Handler handler;
	 
	DelayedMessageTask(WXEntryActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(1);
	}

}
