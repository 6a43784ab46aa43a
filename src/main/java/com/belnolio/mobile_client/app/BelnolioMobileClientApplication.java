/*
 * Application singleton holding shared process state: the current location fields, the location
 * client and the upload task. onCreate publishes the instance and installs the crash handler.
 * initLocation starts location updates, which LocationReceiver turns into a single
 * UpdateLocationTask. That task's background thread calls uploadLocation to report the fix and
 * store the server's reply.
 */
package com.belnolio.mobile_client.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belnolio.mobile_client.service.DownloadService;
import com.belnolio.mobile_client.util.AppConfig;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BelnolioMobileClientApplication extends Application {

	/**
	 * Set in onCreate; other classes read it statically, so it is null before the application is
	 * created.
	 */
	public static BelnolioMobileClientApplication instance;
	private final String logTag = "BelnolioMobileClientApplication";
	public LocationClient locationClient;

	/**
	 * Non-null while an upload is running; LocationReceiver checks it to keep only one upload in
	 * flight.
	 */
	public UpdateLocationTask updateTask;

	public boolean locationUploaded = false;
	public String address;
	public String city;
	public String province;
	public String district;
	public String updateUrl;
	public boolean downloading;
	public int duration;
	public String companyId;

	public ArrayList myCoupons = new ArrayList();

	public HashMap cache = new HashMap();
	
	public boolean locationRequested;
	public static ArrayList cachedList = new ArrayList();

	public int retryCount;

	@Override
	public void onCreate() {
		super.onCreate();
		FrontiaApplication.initFrontiaApplication(this);
		Log.d(logTag, "app oncreate");
		instance = this;
		// The handler is installed only on the thread running onCreate, not on every thread.
		Thread.currentThread().setUncaughtExceptionHandler(
				new CrashRestartHandler(this));
	}

	public void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setCoorType("bd09ll");
		option.disableCache(false);

		locationClient = new LocationClient(this);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new LocationReceiver(this));
		locationClient.start();
		locationClient.requestLocation();
	}

	/**
	 * Runs on the upload task's background thread because it makes a blocking HTTP post; returns
	 * true only when the reply parses and its success flag is true.
	 */
	public boolean uploadLocation(BDLocation location) {
		Log.d(logTag, "updateLocationToSever");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("staffType", "客户");
		params.put("staffCode", AppUtils.getDeviceId(instance));
		params.put("type", "baidu");
		params.put("longitude", location.getLongitude()+"");
		params.put("latitude", location.getLatitude()+"");
		params.put("upTime", location.getTime());
		params.put("locationName", location.getAddrStr());
		params.put("locationFrom", "客户APP");
		params.put("city", location.getCity());
		Log.d(logTag, params.toString());
		String response = HttpUtil.post("http://api.app-service.example/CustomerAppAPI/DataReporting.aspx", params);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				boolean success = json.getBoolean("success");
				if (success) {
					// The server values are kept in memory, and duration is also written to
					// preferences so later launches can read it.
					duration = json.getInt("duration");
					companyId = json.getString("companyID");
					AppConfig.onlyShowOrderStyle = Integer
							.parseInt(json.getString("onlyShowOrderStyle"));

					SharedPreferences sp = instance.getSharedPreferences("belnolio",
							Context.MODE_APPEND);
					SharedPreferences.Editor editor = sp.edit();

					editor.putInt("dutation", duration);

					editor.commit();
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Creates the client lazily on first use; initLocation already issues a request, so that first
	 * call asks for a fix twice.
	 */
	public void refreshLocation() {
		if (locationClient == null) {
			this.initLocation();
		}
		locationClient.requestLocation();
	}

	@Override
	public void onTerminate() {
		// Stops location updates, and stops the download service only if an instance exists.
		if (locationClient != null) {
			locationClient.stop();
		}
		if (DownloadService.instance != null) {
			Intent intent = new Intent(this, DownloadService.class);
			this.stopService(intent);
		}

		super.onTerminate();
	}
}
