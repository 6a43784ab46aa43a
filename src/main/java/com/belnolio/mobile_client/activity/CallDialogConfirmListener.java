/*
 * Confirm handler on the company list that logs the hotline call to local history, asks the bound
 * service to upload it with the company id, and then dials.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.belnolio.mobile_client.entity.CallHistory;

import java.text.SimpleDateFormat;
import java.util.Date;

class CallDialogConfirmListener implements DialogInterface.OnClickListener {
	final DriverCompanyListActivity activity;

	CallDialogConfirmListener(DriverCompanyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CallHistory history = new CallHistory();
		history.setCallTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis())));
		history.setNumber(activity.hotline);
		activity.historyDao.create(history);
		// boundService stays null until DriverServiceConnection connects, and is null again after
		// a disconnect; then the upload is skipped and logged, but the call is still placed.
		if (activity.boundService != null) {
			activity.boundService.requestUpload(activity.hotline,
					activity.companyId);
		} else {
			Log.d(activity.tag, "service = null");
		}
		activity.callPhone(activity.hotline);
	}
}
