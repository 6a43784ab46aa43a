/*
 * Base class for the app's Robolectric tests. Before every test, resetState starts the
 * StandInServer once per JVM and resets it, clears the static state that activities and AppConfig
 * keep, and drops the DatabaseHelper singleton. It also binds the call-history service to a real
 * instance and grants the location and call permissions. The helpers drive the main looper:
 * waitUntil and settle alternate a real 10 ms sleep with a 10 ms advance of the looper clock, so
 * background threads make progress and their posted results run. The remaining helpers find views,
 * click, press dialog buttons and read the latest toast, dialog, started intent or server order.
 */
package com.belnolio.mobile_client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOfflineMap;
import com.belnolio.mobile_client.activity.BelnolioMapActivity;
import com.belnolio.mobile_client.activity.MainActivity;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.db.DatabaseHelper;
import com.belnolio.mobile_client.service.UpdateCallHistoryService;
import com.belnolio.mobile_client.util.AppConfig;
import com.belnolio.standin.StandInServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Runs the app against the stand-in backend, which every HttpURLConnection reaches through the
 * proxy settings in surefire's argLine. Static state that the app keeps between screens is reset
 * before each test, as a fresh process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final String PHONE = "13800000000";

	/**
	 * Static, so one server serves every test class in the JVM. It is created lazily by the first
	 * resetState.
	 */
	protected static StandInServer server;

	/**
	 * A fresh service for each test. Its binder is what the app receives when it binds the
	 * service.
	 */
	protected UpdateCallHistoryService callService;

	@Before
	public void resetState() throws Exception {
		if (server == null) {
			// Integer.getInteger reads the http.proxyPort system property and falls back to
			// DEFAULT_PORT when it is missing or not a number, so the server listens where the
			// proxy sends the connections.
			server = StandInServer.start(Integer.getInteger("http.proxyPort", StandInServer.DEFAULT_PORT));
		}
		// Start happens only once, but reset runs before every test.
		server.reset();
		BelnolioMapActivity.nearbyDrivers.clear();
		BelnolioMapActivity.companyMap.clear();
		BelnolioMapActivity.bitmapCache.clear();
		BelnolioMapActivity.currentLocation = null;
		BelnolioMapActivity.currentAddress = null;
		BelnolioMapActivity.destinationPoint = null;
		BelnolioMapActivity.originPoint = null;
		BelnolioMapActivity.destinationChosen = false;
		BelnolioMapActivity.refreshAddressFlag = false;
		MainActivity.instance = null;
		MKOfflineMap.installed.clear();
		AppConfig.showNewOrderEntry = true;
		AppConfig.onlyShowOrderStyle = 0;
		AppConfig.mapMode = 2;
		AppConfig.upgradeDismissedAt = 0;
		// The field is private, so reflection is needed. Nulling it keeps a later use from getting
		// the helper of an earlier test.
		Field helper = DatabaseHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		// Binding the call-history service hands over the service's real binder.
		Intent bind = new Intent(app(), UpdateCallHistoryService.class);
		// create runs only onCreate. onBind is called by hand on the next line to get the binder.
		callService = Robolectric.buildService(UpdateCallHistoryService.class, bind).create().get();
		// Later bindService calls for this component receive this binder, so the app talks to
		// callService.
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), UpdateCallHistoryService.class), callService.onBind(bind));
		// Granting these up front lets permission checks pass without any request dialog.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
	}

	protected static BelnolioMobileClientApplication app() {
		return BelnolioMobileClientApplication.instance;
	}

	/** Stores the login, as LoginCheckTask does, and lets the stand-in know the user. */
	protected static void login(String phone) {
		server.users.add(phone);
		// commit writes synchronously, so the login is stored before the test goes on.
		app().getSharedPreferences("belnolio", Context.MODE_APPEND).edit().putString("userMobileNum", phone).commit();
	}

	/** A GPS fix arrives on the device, for the location requests that are waiting for one. */
	protected static void fixDevice(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix carries the current time, so it does not look stale to code that checks its age.
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		// Runs the listener callbacks posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static MainActivity startMain() {
		// setup takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Starts the activity of one of MainActivity's tabs with the tab's own intent and MainActivity
	 * as its parent, as the tab host does on a device.
	 */
	protected static <T extends Activity> ActivityController<T> tab(MainActivity main, String tag, Class<T> type) {
		ShadowTabHost host = shadowOf(main.getTabHost());
		Intent intent = shadowOf(host.getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// On a device, getParent in a tab's activity returns the hosting activity. This sets that
		// link. The controller is returned without any lifecycle step so the caller can choose
		// them.
		shadowOf(controller.get()).setParent(main);
		return controller;
	}

	/**
	 * Runs the main looper, letting background tasks finish and the looper's clock follow real
	 * time, until the condition holds.
	 */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The limit is 10 seconds of real time. Past it, the assertion fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Each round sleeps 10 ms and advances the looper clock by 10 ms, so a task posted
			// with a 500 ms delay comes due after about 50 rounds.
			idleFor(10);
		}
	}

	/** Lets background work and the main looper settle for a while. */
	protected static void settle(long millis) throws Exception {
		// Unlike waitUntil, there is no condition: the loop always runs for the whole time given.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			idleFor(10);
		}
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Clicking a hidden view fails the test instead of quietly firing its listener.
		assertTrue("view not shown", view.isShown());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The first view in the tree that shows exactly this text, or null. */
	protected static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// A depth-first search in child order. For a view that is not a ViewGroup the loop
		// condition is false at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses a button of the dialog and runs what it posted. */
	protected static AlertDialog press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs whatever the button's listener posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	protected static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The order that last reached the server. */
	protected static Map<String, Object> lastOrder() {
		// The index size() - 1 picks the most recent order. With no orders it is -1.
		return server.orders.get(server.orders.size() - 1);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void idleFor(long millis) {
		// Advances the main looper clock by millis and runs every task that comes due. A value of
		// 0 runs only tasks that are already due.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
