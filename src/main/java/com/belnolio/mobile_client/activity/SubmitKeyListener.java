package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubmitKeyListener implements DialogInterface.OnKeyListener {

	final SubmitOrderTask submitTask;

	SubmitKeyListener(SubmitOrderTask submitOrderTask) {
		this.submitTask = submitOrderTask;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			return true;
		}
		return false;
	}

}
