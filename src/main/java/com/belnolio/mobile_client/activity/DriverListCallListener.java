/*
 * Dialog click handler for one driver in the driver list. It stores the number and the time in the
 * local call history, asks the upload service to send the number and caller name if it is bound,
 * and then dials.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.belnolio.mobile_client.entity.CallHistory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class DriverListCallListener implements DialogInterface.OnClickListener {

	private final String number;
	private final String callerName;

	DriverListCallListener(DriverListActivity activity,String number,String callerName) {
		this.activity = activity;
		this.number = number;
		this.callerName = callerName;
	}

	public void onClick(DialogInterface dialog, int which) {
		final CallHistory callHistory = new CallHistory();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String callTime = dateFormat.format(new Date(System
				.currentTimeMillis()));
		callHistory.setCallTime(callTime);
		callHistory.setNumber(number);
		activity.callHistoryDao.create(callHistory);
		// Unlike the detail screen, an unbound service is only logged here and nothing binds it,
		// so that call is kept only locally.
		if (activity.callHistoryService != null) {
			activity.callHistoryService.requestUpload(number,callerName);
		} else {
			Log.d(activity.tag, "service = null");
		}
		activity.callNumber(number);
	}

	final DriverListActivity activity;
};
