/*
 * Confirm handler for the hotline call dialog. It saves a timestamped call-history row and places
 * the call. It then starts a GPS-first location request whose result goes to
 * LocationReceiveListener, which uploads the call log.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belnolio.mobile_client.db.BaseDao;
import com.belnolio.mobile_client.entity.CallHistory;

import java.text.SimpleDateFormat;
import java.util.Date;

class CallConfirmListener implements DialogInterface.OnClickListener {
	private final String number;

	final DriverCompanyDetailActivity activity;

	CallConfirmListener(DriverCompanyDetailActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The DAO is stored on the activity because CallLogTask later uses activity.callHistoryDao
		// to delete history after a successful upload.
		activity.callHistoryDao = new BaseDao(activity,
				CallHistory.class);
		CallHistory c = new CallHistory();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
				System.currentTimeMillis()));
		c.setCallTime(now);
		c.setNumber(number);
		activity.callHistoryDao.create(c);
		activity.callHotline(number);
		// Each confirm creates and starts a new client. Full address data is requested because the
		// upload sends the address string and city along with the bd09ll coordinates.
		activity.locationClient = new LocationClient(activity);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setPriority(LocationClientOption.GpsFirst);
		option.setCoorType("bd09ll");
		activity.locationClient.setLocOption(option);
		activity.locationClient
				.registerLocationListener(new LocationReceiveListener(this));
		activity.locationClient.start();
		activity.locationClient.requestLocation();
	}
}
