/*
 * Helpers the screens call directly. Most are static and take the Context they need, while the
 * preference writers are instance methods over the same "belnolio" file that SplashActivity reads.
 * Lookups mostly turn failures into an empty string or null, so callers check the return value;
 * getVersionName throws instead.
 */
package com.belnolio.mobile_client.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

import java.io.File;

public class AppUtils {

	/**
	 * Uses the application instance rather than a passed context; no active network means false.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) BelnolioMobileClientApplication.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The IMEI when the phone state may be read, else ANDROID_ID.
	 */
	public static String getDeviceId(Context context) {
		String id = null;
		// An exception here, such as a missing permission, is logged, and an empty result falls
		// through to ANDROID_ID.
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never null: an empty string when neither source gives a value.
		return id == null ? "" : id;
	}

	public static String getPhoneNumber(Context context) {
		try {
			String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			// A device with no stored line number yields an empty string, as does any exception.
			return number == null ? "" : number;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Great-circle distance in metres between two points given in decimal degrees, longitude first.
	 */
	public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat2 - radLat1) / 2);
		double b = Math.sin(Math.toRadians(lon2 - lon1) / 2);
		// This is the haversine formula, with h as the squared half-chord. With the equatorial
		// radius of 6378137 m, one degree of latitude along a meridian gives about 111,319 m.
		double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
		return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 is 4.5, which becomes
		// 5 rather than 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static String getMetaDataValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when the key is absent or has no value; toString turns numeric or
			// boolean metadata into text.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return info.metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void callPhone(String number, Context context) {
		// ACTION_CALL dials without showing the dialer and needs the call permission; NEW_TASK
		// lets a non-activity context start it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isNotEmpty(String text) {
		// Whitespace-only text counts as empty.
		return text != null && text.trim().length() > 0;
	}

	/**
	 * Lets a ListView inside a ScrollView show all its rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no recycled view and measured unconstrained, so
			// wrap_content rows report their natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three 60 px rows with 1 px dividers give 182
		// px.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		// Throws rather than returning a default, unlike the other lookups here.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Hands the file to the package installer; NEW_TASK allows a non-activity context.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void saveFloat(Context context, Float value, String key) {
		// commit writes synchronously and its result is ignored.
		getPreferences(context).edit().putFloat(key, value).commit();
	}

	public void saveBoolean(Context context, boolean value, String key) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("belnolio", Context.MODE_APPEND);
	}
}
