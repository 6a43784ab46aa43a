/*
 * Stores the call history upload service in the driver list activity when the bind connects, so
 * DriverListCallListener can request uploads.
 */
package com.belnolio.mobile_client.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belnolio.mobile_client.service.UpdateBinder;

 class DriverListServiceConnection implements ServiceConnection {

	 

	 
	 DriverListServiceConnection(DriverListActivity activity) {
	        this.activity = activity;
	    }
	 final DriverListActivity activity;
	 
	 public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(activity.tag, "onServiceConnected");
			UpdateBinder binder = (UpdateBinder)service;  
			activity.callHistoryService = binder.getService();   
		}
	 	/**
	 	 * On disconnect only a log line is written, and the stored service is left in place.
	 	 */
	 	public void onServiceDisconnected(ComponentName name) {
			Log.d(activity.tag, "onServiceDisconnected ");
		}
	};
