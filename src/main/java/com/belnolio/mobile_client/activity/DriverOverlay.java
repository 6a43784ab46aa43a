/*
 * Map overlay of driver markers. When a marker is tapped while AppConfig.mapMode is 2, it collects
 * the driver's details and its company's details and opens DriverDetailActivity with them as
 * intent extras. It also writes the same values to the DriverNameDate preferences. driverList and
 * companyMap are static, so each new instance replaces the data that every instance reads. In
 * other modes a tap only logs the mode.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.belnolio.mobile_client.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DriverOverlay extends ItemizedOverlay {

	Activity mContext;
	/**
	 * Each entry is a HashMap of string fields, such as ID, name, tel, callType and companyID.
	 */
	public static ArrayList driverList = new ArrayList();
	/**
	 * Keyed by company id; each value is a HashMap holding logoUrl, driverCount and priceDetail.
	 */
	public static HashMap companyMap = new HashMap();
	ArrayList items = new ArrayList();
	private SharedPreferences prefs;

	public DriverOverlay(Activity context, MapView mapView,
			ArrayList driverList, HashMap companyMap, ArrayList items) {
		super(null, mapView);
		mContext = context;
		DriverOverlay.driverList = driverList;
		DriverOverlay.companyMap = companyMap;
		this.items = items;
		prefs = mContext.getSharedPreferences("DriverNameDate",
				Context.MODE_APPEND);
	}

	@Override
	public void addItem(List list) {
		super.addItem(items);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean onTap(int index) {

		if (AppConfig.mapMode == 2) { // 如果不显示内容就不应该可以跳转
			HashMap driver;
			// Markers are indexed in reverse of the list: with 5 drivers, tapping index 0 reads
			// entry 4, and index 4 reads entry 0.
			driver = (HashMap) driverList.get(driverList.size() - 1 - index);
			SharedPreferences.Editor editor = prefs.edit();
			// Old values are cleared first. The edits are committed once all are made.
			editor.clear();
			Intent intent = new Intent(mContext, DriverDetailActivity.class);
			intent.putExtra("driverId", (String) driver.get("ID"));
			editor.putString("driverId", (String) driver.get("ID"));
			intent.putExtra("isBusy", (String) driver.get("isBusy"));
			editor.putString("isBusy", (String) driver.get("isBusy"));
			intent.putExtra("driverCompany", (String)driver.get("companyShortName"));
			editor.putString("driverCompany", (String)driver.get("companyShortName"));
			// A callType of "1" passes the driver's own name and phone. Otherwise only the company
			// phone is sent as tel and no driverName is set, and the earlier clear removes any old
			// one.
			if ("1".equals(driver.get("callType"))) {
				intent.putExtra("driverName", (String) driver.get("name")); // 司机姓名
				intent.putExtra("tel", (String) driver.get("tel"));
				editor.putString("driverName", (String) driver.get("name")); // 司机姓名
				editor.putString("tel", (String) driver.get("tel"));
			} else {
				intent.putExtra("tel", (String) driver.get("companyTel"));
				editor.putString("tel", (String) driver.get("companyTel"));
			}
			// A companyMap entry for this id is required, because its three fields are read
			// without a check.
			String companyId = (String) driver.get("companyID");
			intent.putExtra("photoUrl",
					(String) ((HashMap) companyMap.get(companyId))
							.get("logoUrl"));
			editor.putString("photoUrl",
					(String) ((HashMap) companyMap.get(companyId))
					.get("logoUrl"));
			intent.putExtra(
					"driverCount",
					(String) ((HashMap) companyMap.get(companyId))
							.get("driverCount"));
			editor.putString(
					"driverCount",
					(String) ((HashMap) companyMap.get(companyId))
							.get("driverCount"));
			intent.putExtra(
					"cost",
					(String) ((HashMap) companyMap.get(companyId))
							.get("priceDetail"));
			editor.putString(
					"cost",
					(String) ((HashMap) companyMap.get(companyId))
							.get("priceDetail"));
			intent.putExtra("driverCompanyId", (String) driver.get("companyID")); // 代驾公司id
			editor.putString("driverCompanyId", (String) driver.get("companyID")); // 代驾公司id
			intent.putExtra("origin", BelnolioMapActivity.currentAddress);// 当前位置
			editor.putString("origin", BelnolioMapActivity.currentAddress);// 当前位置
			// Without a current location, originLat and originLon are left out of both the intent
			// and the preferences. The E6 values are divided by one million, so 31230000 becomes
			// "31.23".
			if (null != BelnolioMapActivity.currentLocation) {
				intent.putExtra("originLat", String
						.valueOf(BelnolioMapActivity.currentLocation
								.getLatitudeE6() / 1e6f)); // 纬度
				intent.putExtra("originLon", String
						.valueOf(BelnolioMapActivity.currentLocation
								.getLongitudeE6() / 1e6f)); // 经度
				editor.putString("originLat", String
						.valueOf(BelnolioMapActivity.currentLocation
								.getLatitudeE6() / 1e6f)); // 纬度
				editor.putString("originLon", String
						.valueOf(BelnolioMapActivity.currentLocation
								.getLongitudeE6() / 1e6f)); // 经度
			}
			editor.commit();
			mContext.startActivity(intent); // 跳转到司机详情页面
		} else {
			Log.e("是否显示shuju", "" + AppConfig.mapMode);
		}
		// The base overlay's tap handling runs, and its result is returned, whether or not the
		// mode allows the jump.
		return super.onTap(index);
	}

}
