/*
 * Cancelling the login progress dialog interrupts the LoginCheckTask and clears the activity's
 * loginTask itself, because a cancelled AsyncTask skips onPostExecute, which would otherwise clear
 * it.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
	LoginCancelListener(LoginCheckTask task) {
		this.task = task;
	}

	private final LoginCheckTask task;

	public void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
		this.task.activity.loginTask= null;
	}
}
