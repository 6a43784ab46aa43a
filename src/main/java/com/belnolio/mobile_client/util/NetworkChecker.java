/*
 * Checks connectivity through AppUtils and, when offline, offers to open the wireless settings.
 * The method does not wait for the user's answer: it returns false as soon as the dialog is shown.
 */
package com.belnolio.mobile_client.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Offers the network settings when the device is offline.
 */
public class NetworkChecker {

	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean checkNetwork() {
		// Online is reported straight away and no dialog appears.
		if (AppUtils.isNetworkConnected()) {
			return true;
		}
		new AlertDialog.Builder(context).setTitle("网络不可用").setMessage("当前网络不可用,是否设置网络?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The settings screen is started from the constructor's Context.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
		// This value only means the device was offline. The caller cannot learn whether the user
		// then opened the settings.
		return false;
	}
}
