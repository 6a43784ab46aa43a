/*
 * Dialog key listener that consumes the back key, so a dialog it is attached to cannot be closed
 * with it; any other key is left to default handling.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final ChangeTimeSubmitTask task;

	BackKeyListener(ChangeTimeSubmitTask task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}
}
