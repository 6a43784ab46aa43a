package com.belnolio.mobile_client.activity.wxapi;

import android.os.Handler;

import java.util.TimerTask;

 class DelayedMessageTask extends TimerTask {
	 
	 final WXEntryActivity activity;

	 private final Handler handler;
	 
	DelayedMessageTask(WXEntryActivity wxEntryActivity, Handler wxEntryHandler) {
		activity = wxEntryActivity;
		handler = wxEntryHandler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(1);
	}

}
