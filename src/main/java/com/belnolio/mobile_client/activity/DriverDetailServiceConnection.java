/*
 * Tracks the bind to the call history upload service for the driver detail screen. On connect it
 * stores the service from the UpdateBinder in activity.service, and on disconnect it sets that
 * back to null so DriverDetailCallListener binds again.
 */
package com.belnolio.mobile_client.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belnolio.mobile_client.service.UpdateBinder;

class DriverDetailServiceConnection implements ServiceConnection {

	DriverDetailServiceConnection(DriverDetailActivity activity) {
		this.activity = activity;
	}
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d(this.activity.tag, "onServiceConnected");
		// The cast needs the bound service to return an UpdateBinder.
		UpdateBinder binder = (UpdateBinder)service;  
		activity.service = binder.getService();   
	}
 
	public void onServiceDisconnected(ComponentName name) {
		Log.d(this.activity.tag, "onServiceDisconnected ");
		activity.service = null;
	}
	final DriverDetailActivity activity;
};
