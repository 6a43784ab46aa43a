/*
 * Handles a dialog click on the driver detail screen. It records the activity's tel in the local
 * call history with the current time as yyyy-MM-dd HH:mm:ss, asks the upload service to send the
 * number with the company id, and then dials.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.belnolio.mobile_client.entity.CallHistory;
import com.belnolio.mobile_client.service.UpdateCallHistoryService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class DriverDetailCallListener  implements DialogInterface.OnClickListener {
 

 DriverDetailCallListener(DriverDetailActivity activity) {
        this.activity = activity;
    }
 	final DriverDetailActivity activity;
    public void onClick(DialogInterface dialog, int which) {
		CallHistory callHistory = new CallHistory();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String callTime = dateFormat.format(new Date(System
				.currentTimeMillis()));
		callHistory.setCallTime(callTime);
		callHistory.setNumber(activity.tel);
		activity.dao.create(callHistory);
		// When the service is not yet bound, binding with BIND_AUTO_CREATE creates it, and
		// DriverDetailServiceConnection then fills activity.service, so only later clicks reach
		// requestUpload.
		if (activity.service != null) {
			activity.service.requestUpload(activity.tel,activity.driverCompanyId);
		} else {
			Log.d(activity.tag, "service = null");
			Intent intent = new Intent(activity, UpdateCallHistoryService.class);
			activity.bindService(intent, activity.connection, Context.BIND_AUTO_CREATE);
		}
		// Dialing happens in both branches, after the local record is written.
		activity.callPhone(activity.tel);
    }
 };
