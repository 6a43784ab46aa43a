/*
 * Consumes the back key on the submit progress dialog so that key cannot close it. It returns true
 * for both press and release, and false for every other key, so those keys get normal handling.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubmitKeyListener implements DialogInterface.OnKeyListener {

	final SubmitOrderTask submitTask;

	SubmitKeyListener(SubmitOrderTask submitTask) {
		this.submitTask = submitTask;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			return true;
		}
		return false;
	}

}
