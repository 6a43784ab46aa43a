/*
 * Hosts the app's five screens as tabs and sets up shared services at start-up. onCreate
 * initialises the map manager and location, reads the stored version and push flags, starts push
 * work when enabled, builds the tabs in a fixed order with the map at index 0, and starts
 * StartupCheckThread. checkVersion runs off the UI thread and stores a download address in the
 * application object. showUpgradeDialog, reached through MainTabHandler message 1, offers that
 * upgrade. handleIntent runs for both the launch intent and later intents, showing a push
 * notification or moving the map.
 */
package com.belnolio.mobile_client.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppUtils;
import com.belnolio.mobile_client.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Hosts the map, my orders, the phone book, share and more screens as tabs, and checks for a new
 * version once at start-up.
 */
public class MainActivity extends TabActivity {

	/**
	 * Set in onCreate, and read statically by other screens such as ChangeTimeSubmitTask and
	 * MoreActivity.
	 */
	public static MainActivity instance;

	public static BMapManager mapManager;

	/** Set until the first version check has run. */
	static boolean firstVersionCheck;

	static boolean isDebugging;

	TabHost tabHost;

	AppUtils settingsHelper = new AppUtils();

	Handler mainTabHandler;

	/**
	 * Wall-clock milliseconds of this onCreate.
	 */
	long startTime;

	/** When the user last put off an upgrade. */
	long startAppTime;

	/**
	 * Built on first use and kept, so repeated upgrade prompts reuse one dialog instead of
	 * stacking new ones.
	 */
	AlertDialog upgradeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The map screens need an initialised manager before their MapView is inflated.
		mapManager = new BMapManager(getApplication());
		// Initialised before setContentView inflates the tabs.
		mapManager.init("YOUR_BAIDU_AK", new GeneralErrorListener());
		BelnolioMobileClientApplication.instance.refreshLocation();
		SharedPreferences prefs = getSharedPreferences("belnolio", MODE_APPEND);
		// Defaults to true when the key has never been written.
		firstVersionCheck = prefs.getBoolean("SavaRZcardFile", true);
		// Stored as a float and widened back to long milliseconds. It defaults to 0 when the key
		// has never been saved.
		startAppTime = (long) prefs.getFloat("saveStartAppTime", 0);
		startTime = System.currentTimeMillis();
		// MoreActivity's push setting takes effect at the next start.
		if (prefs.getBoolean("receiverToggleisCheck", true)) {
			PushManager.startWork(getApplicationContext(), "YOUR_PUSH_KEY");
		}
		setContentView(R.layout.activity_main);
		tabHost = getTabHost();
		// The order of these calls fixes the tab indexes: map 0, order 1, telbook 2, share 3, more
		// 4. Both handleIntent and ChangeTimeSubmitTask rely on the map being index 0.
		addTab("map", "地图", new Intent(this, BelnolioMapActivity.class));
		addTab("order", "我的订单", new Intent(this, MyOrderActivity.class));
		// The phone book binds the call-history service through this activity only in this mode.
		addTab("telbook", "电话簿", new Intent(this, DriverCompanyListActivity.class).putExtra("", "false"));
		addTab("share", "分享", new Intent(this, ShareActivity.class));
		addTab("more", "更多", new Intent(this, MoreActivity.class));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		// Message 1 on this handler shows the upgrade dialog, and other codes are ignored.
		mainTabHandler = new MainTabHandler(this);
		new StartupCheckThread(this).start();
		// The launch intent goes through the same path as onNewIntent, so a notification or map
		// extra works on both a cold start and a later delivery.
		handleIntent(getIntent());
	}

	private void addTab(String tag, String label, Intent intent) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(intent));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent and not the launch one.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Shows a clicked push notification, or centres the map on an offline city map.
	 */
	private void handleIntent(Intent intent) {
		if (intent.hasExtra("notification_title")) {
			new AlertDialog.Builder(this).setTitle(intent.getStringExtra("notification_title"))
					.setMessage(intent.getStringExtra("notification_content")).setPositiveButton("确定", null).show();
		}
		if (intent.hasExtra("x") && intent.hasExtra("y")) {
			tabHost.setCurrentTab(0);
			// The cast holds only because tab 0 is the map activity and was made current just
			// before.
			BelnolioMapActivity map = (BelnolioMapActivity) getCurrentActivity();
			// GeoPoint takes latitude first, so the "y" extra is used as latitude E6 and "x" as
			// longitude E6. Both are checked present above, so the defaults of 0 are not used.
			map.mapView.getController().setCenter(new GeoPoint(intent.getIntExtra("y", 0), intent.getIntExtra("x", 0)));
		}
	}

	/**
	 * Runs off the UI thread (start-up, More's 检查更新): asks the server for the latest version and
	 * keeps its download address in updateUrl when it is newer than this one.
	 */
	void checkVersion() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("version", AppUtils.getVersionName(this));
			params.put("chnCode", "app");
			// Blocks the calling thread, which is why callers run this off the UI thread.
			String response = HttpUtil.post("http://api.service.example/CustomerAppAPI/Version.aspx", params);
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				// The server gives a download address only when its version is newer.
				if (json.getBoolean("success") && !TextUtils.isEmpty(json.optString("url"))) {
					// optString returns an empty string for a missing "url", so no exception is
					// thrown. updateUrl is only ever set here, never cleared, so an address from
					// an earlier check stays.
					BelnolioMobileClientApplication.instance.updateUrl = json.getString("url");
				}
			}
		} catch (Exception e) {
			// Network and JSON errors are swallowed, leaving updateUrl as it was.
			e.printStackTrace();
		}
	}

	void showUpgradeDialog() {
		// Offered only when an address is known and no download is already running.
		if (!TextUtils.isEmpty(BelnolioMobileClientApplication.instance.updateUrl)
				&& !BelnolioMobileClientApplication.instance.downloading) {
			if (upgradeDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("有新版可用,建议您立即升级到新版本");
				builder.setPositiveButton("升级", new UpdateDownloadListener(this));
				builder.setNegativeButton("取消", new StartTimeSaveListener(this));
				builder.setCancelable(false);
				upgradeDialog = builder.create();
			}
			if (!upgradeDialog.isShowing()) {
				// The isShowing check stops a second message 1 from showing the same dialog twice.
				upgradeDialog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mapManager != null) {
			// The static manager is destroyed together with this activity.
			mapManager.destroy();
		}
		super.onDestroy();
	}
}
