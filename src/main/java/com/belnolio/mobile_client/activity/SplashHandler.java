/*
 * Any message, whatever its code, opens MainActivity with a fade transition and finishes the
 * splash screen, so back cannot return to it.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belnolio.mobile_client.R;

class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		final Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		// 淡出
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		activity.finish();
	}

}
