/*
 * Cancels and clears the activity's pending load task whenever the progress dialog is dismissed,
 * so closing the dialog stops the background sync.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class DismissListener implements OnDismissListener {

	final GetDriverCompanyTask task;
	
	DismissListener(GetDriverCompanyTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (task.activity.loadTask != null) {
			task.activity.loadTask.cancel(true);
			task.activity.loadTask = null;
		}
	}
}
