/*
 * Restarts the app after an uncaught exception on the thread it is installed on. It prints the
 * trace, launches MainActivity in a new task because the context is not an activity, then ends the
 * process.
 */
package com.belnolio.mobile_client.app;

import android.content.Intent;

import com.belnolio.mobile_client.activity.MainActivity;

 class CrashRestartHandler implements Thread.UncaughtExceptionHandler {

	final BelnolioMobileClientApplication application;

	CrashRestartHandler(BelnolioMobileClientApplication application) {
		 this.application = application;
	}

	@Override
	public void uncaughtException(Thread t, Throwable throwable) {
		throwable.printStackTrace();
		Intent intent = new Intent(application, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
		System.exit(0);
	}
}
