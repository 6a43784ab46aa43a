/*
 * Service connection that keeps the activity's boundService in step with the binding. The service
 * is taken from the UpdateBinder on connect and set to null on disconnect, and
 * CallDialogConfirmListener checks it before requesting an upload.
 */
package com.belnolio.mobile_client.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belnolio.mobile_client.service.UpdateBinder;

class DriverServiceConnection implements ServiceConnection {
	final DriverCompanyListActivity activity;

	DriverServiceConnection(DriverCompanyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d(activity.tag, "onServiceConnected");
		UpdateBinder binder = (UpdateBinder) service;
		activity.boundService = binder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d(activity.tag, "onServiceDisconnected ");
		activity.boundService = null;
	}
}
