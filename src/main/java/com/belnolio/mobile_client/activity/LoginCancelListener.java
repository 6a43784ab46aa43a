package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
	LoginCancelListener(LoginCheckTask paramLoginCheckTask) {
		this.task = paramLoginCheckTask;
	}

	private final LoginCheckTask task;

	public void onCancel(DialogInterface paramDialogInterface) {
		this.task.cancel(true);
		this.task.activity.loginTask= null;
	}
}
