/*
 * Shows either nearby drivers or driver companies, both copied from BelnolioMapActivity's static
 * collections, and sorts them by distance or by price. From the list the user can call one or go
 * on to order online. The drivers list is handed to the DriverListAdapter, so each refill or sort
 * changes it in place and then tells the adapter to redraw. onCreate must run initViews, then
 * loadExtras, then onReady, because loadExtras needs the list view and buttons. While it exists,
 * the activity is bound to UpdateCallHistoryService and published in the static instance field.
 */
package com.belnolio.mobile_client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.db.BaseDao;
import com.belnolio.mobile_client.entity.CallHistory;
import com.belnolio.mobile_client.service.UpdateCallHistoryService;
import com.belnolio.mobile_client.util.NetworkChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class DriverListActivity extends BaseActivity implements android.view.View.OnClickListener {

	private HashMap companyMap;

	/**
	 * Rows shown by the list view. Each element is cast to HashMap and read by keys such as
	 * companyID, and row views carry their index into this list as an Integer tag.
	 */
	ArrayList drivers = new ArrayList();

	HashMap bitmapCache;

	private Button nearButton;

	private Button cheapButton;

	public static DriverListActivity instance = null;

	/**
	 * 0 means the list holds nearbyDrivers sorted by distance, and 1 means it holds companyMap
	 * values sorted by price. sortDrivers compares against it to decide whether to refill.
	 */
	int sortMode;

	private AlertDialog callDialog;

	UpdateCallHistoryService callHistoryService;

	BaseDao callHistoryDao;

	ListView driverListView;

	private TextView backView;

	private String originAddress;

	private String originLatitude;

	private String originLongitude;

	private ServiceConnection serviceConnection;

	/**
	 * These fields hold the same map objects as BelnolioMapActivity's static fields at construction
	 * time, so those must be filled before this activity is created.
	 */
	public DriverListActivity() {
		companyMap = BelnolioMapActivity.companyMap;
		bitmapCache = BelnolioMapActivity.bitmapCache;
	}

	/**
	 * Refills the list only when the mode changes, but re-sorts and redraws every time. For
	 * example, loadExtras sets sortMode to 1 and fills from companyMap, so sortDrivers(1) only
	 * sorts; a later sortDrivers(0) clears the list, copies nearbyDrivers and sets sortMode to 0.
	 * Any other value does nothing.
	 */
	private void sortDrivers(int i) {

		switch (i) {

		case 0:
			if (sortMode != 0) {
				drivers.clear();
				drivers.addAll(BelnolioMapActivity.nearbyDrivers);
				sortMode = 0;
			}
			sortByDistance();
			((DriverListAdapter) driverListView.getAdapter()).notifyDataSetChanged();
			break;

		case 1:
			if (sortMode != 1) {
				drivers.clear();
				Collection collection = companyMap.values();
				drivers.addAll(collection);
				sortMode = 1;
			}
			sortByPrice();
			((DriverListAdapter) driverListView.getAdapter()).notifyDataSetChanged();
			break;

		}
	}

	final void callNumber(String number) {
		// ACTION_CALL dials directly instead of opening the dialer, which Android allows only with
		// the CALL_PHONE permission.
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder()).append("tel:").append(number).toString()));
		startActivity(intent);
	}

	private void sortByPrice() {
		PriceComparator priceComparator = new PriceComparator(this);
		Collections.sort(drivers, priceComparator);
	}

	private void sortByDistance() {
		DistanceComparator distanceComparator = new DistanceComparator(this);
		Collections.sort(drivers, distanceComparator);
	}

	/**
	 * A stored userMobileNum counts as logged in. Without one, the user goes to LoginActivity with
	 * this class as fromClass. The clicked view's tag must be the row index into drivers.
	 */
	public void OrderOnline(View v) {
		String mobile_num = getAppPreferences().getString("userMobileNum", null);
		if (!TextUtils.isEmpty(mobile_num)) {
			HashMap company = (HashMap) drivers.get((Integer) v.getTag());
			Intent intent = new Intent(this, OrderActivity.class);
			intent.putExtra("driverCompany", (String) company.get("companyShortName"));
			intent.putExtra("driverCompanyId", (String) company.get("companyID"));
			intent.putExtra("driverCompanyCount", (String) company.get("driverCount"));
			intent.putExtra("driverCompanyTel", (String) company.get("companyTel"));
			intent.putExtra("origin", originAddress);
			intent.putExtra("origin_latitude", originLatitude);
			intent.putExtra("origin_longitude", originLongitude);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("fromClass", DriverListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		backView = (TextView) findViewById(R.id.tv_dl_back);

		driverListView = (ListView) findViewById(R.id.lv_dl_driver_list);

		nearButton = (Button) findViewById(R.id.btn_dl_near);

		cheapButton = (Button) findViewById(R.id.btn_dl_cheap);
	}

	@Override
	protected void loadExtras() {
		super.loadExtras();

		callHistoryDao = new BaseDao(this, CallHistory.class);
		Intent intent = getIntent();
		originAddress = intent.getStringExtra("address");
		originLatitude = intent.getStringExtra("latitude");
		originLongitude = intent.getStringExtra("longitude");
		// Defaults to 1, companies by price. Any other value loads nearbyDrivers and selects the
		// near button.
		sortMode = getIntent().getIntExtra("sortTag", 1);
		if (sortMode == 1) {
			Collection collection = companyMap.values();
			drivers.addAll(collection);
			cheapButton.setSelected(true);
		} else {
			drivers.addAll(BelnolioMapActivity.nearbyDrivers);
			nearButton.setSelected(true);
		}
		driverListView.setAdapter(new DriverListAdapter(this, this, drivers,
				R.layout.item_driver_company_list, new String[] { "companyShortName" },
				new int[] { R.id.tv_idc_company_name }));
		sortDrivers(sortMode);
	}

	@Override
	protected void onReady() {
		super.onReady();
		cheapButton.setOnClickListener(this);
		nearButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	public void callService(View v) {

		// A driver whose isBusy is "1" only gets a toast and no dialog.
		HashMap driver = (HashMap) drivers.get((Integer) v.getTag());

		String companyID = null;

		String tel;

		Log.d(tag, (new StringBuilder()).append("callService,status = ").append((String) driver.get("status")).toString());
		if ("1".equals(driver.get("isBusy"))) { 
			showToast("该代驾员处于忙碌状态,请选择其他代驾员下单");

		} else {

			// A callType of "1" dials the driver's own tel; any other value, or none, uses the
			// company number.
			if ("1".equals((String) driver.get("callType"))) {
				tel = (String) driver.get("tel"); 
			} else {
				tel = (String) driver.get("companyTel"); 
			}

			companyID = (String) driver.get("companyID");
			String companyShortName = (String) driver.get("companyShortName");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// In near mode, the message adds the first character of the driver's name plus a
			// title, so name must be non-empty then.
			builder.setMessage((new StringBuilder()).append("确定呼叫 ").append(companyShortName).append(nearButton.isSelected() ? (new StringBuilder(String.valueOf(((String) driver.get("name")).substring(0, 1)))).append("师傅").toString() : "").append("(")
					.append(tel).append(")?").toString());
			builder.setPositiveButton("确定", new DriverListCallListener(this, tel, companyID));
			builder.setNegativeButton("取消", null);
			callDialog = builder.create();
			callDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns to MainActivity. The transition is overridden after finish so the
		// slide applies to this exit.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_left, R.anim.left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dl_back:
			onBackPressed();
			break;

		case R.id.btn_dl_near:
			// The buttons are kept mutually exclusive, so callService can read
			// nearButton.isSelected() to know which list is shown.
			if (!nearButton.isSelected()) {
				nearButton.setSelected(true);
			}
			if (cheapButton.isSelected()) {
				cheapButton.setSelected(false);
			}
			sortDrivers(0);
			break;

		case R.id.btn_dl_cheap:
			if (!cheapButton.isSelected()) {
				cheapButton.setSelected(true);
			}
			if (nearButton.isSelected()) {
				nearButton.setSelected(false);
			}
			sortDrivers(1);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_list);
		initViews();
		loadExtras();
		onReady();

		serviceConnection = new DriverListServiceConnection(this);
		Intent intent = new Intent(this, UpdateCallHistoryService.class);
		// The connection is kept in a field so onDestroy can unbind the same object.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		instance = this;
	}

	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);

		instance = null;

		Log.d(tag, (new StringBuilder()).append("mDriverLv.childcount = ").append(driverListView.getChildCount()).toString());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		NetworkChecker networkChecker = new NetworkChecker(this);
		networkChecker.checkNetwork();
	}

}
