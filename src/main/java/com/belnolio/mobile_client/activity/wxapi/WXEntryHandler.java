/*
 * Handles every message, whatever its what value, by opening MoreActivity with a fade transition
 * and then finishing the current activity so it leaves the back stack.
 */
package com.belnolio.mobile_client.activity.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.activity.MoreActivity;

class WXEntryHandler extends Handler {

	final WXEntryActivity activity;

	WXEntryHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.startActivity(new Intent(activity, MoreActivity.class));
		activity.overridePendingTransition(R.anim.fade,
				R.anim.hold);
		activity.finish();
	}

}
