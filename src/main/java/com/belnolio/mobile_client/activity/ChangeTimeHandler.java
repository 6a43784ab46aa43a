/*
 * Reacts to message 11 by closing the map screen's loading dialog and opening the change-time
 * screen with a slide transition. Every other message code is ignored.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belnolio.mobile_client.R;

public class ChangeTimeHandler extends Handler {
	final BelnolioMapActivity activity;

	public ChangeTimeHandler(BelnolioMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		switch (what) {
		case 11:
			activity.loadingDialog.cancel();
			Intent intent = new Intent(activity, ChangeTime_Order.class);
			activity.startActivity(intent);
			// The transition is applied through MainActivity's shared instance rather than through
			// the activity that started the intent.
			MainActivity.instance.overridePendingTransition(R.anim.slide_right,
					R.anim.right_out);
			break;
		}
	}
}
