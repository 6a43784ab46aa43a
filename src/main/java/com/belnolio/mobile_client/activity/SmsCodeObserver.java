/*
 * On any change it queries only the body column, newest first, and checks the first row. A code
 * found there is posted as what = 2 with the code string as obj.
 */
package com.belnolio.mobile_client.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and hands the 4-6 digit code of the newest message to LoginHandler.
 */
class SmsCodeObserver extends ContentObserver {

	final LoginActivity activity;

	SmsCodeObserver(LoginActivity loginActivity) {
		// Passing the handler makes onChange run on that handler's thread.
		super(loginActivity.handler);
		this.activity = loginActivity;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				// The lookarounds reject digits inside a longer run: "code 4821." yields 4821,
				// while "12345678" yields nothing.
				Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(cursor.getString(0));
				if (matcher.find()) {
					Message message = activity.handler.obtainMessage(2, matcher.group());
					activity.handler.sendMessage(message);
				}
			}
			cursor.close();
		}
	}
}
