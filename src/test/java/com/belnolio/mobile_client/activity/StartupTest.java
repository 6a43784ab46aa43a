/*
 * Exercises launch behaviour: the splash and first-run guide, the version check and its upgrade
 * prompt, the login gate on the order tab, and starting push. Each test seeds the app's
 * preferences or the server's config before it starts an activity. It then polls with waitUntil or
 * settle for results that do not arrive at once. The upgrade-prompt helper is shared by the accept
 * and put-off tests. A put-off is stored as a float time, and the next starts are judged against
 * AppConfig.maxPeriod.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartupTest extends AppTestCase {

	/**
	 * Expected data of the view intent that the accept button starts; the last test also sets it
	 * directly as the app's update URL.
	 */
	private static final String DOWNLOAD = "http://download.ordersvc.example/apk/belnolio-client.apk";

	/**
	 * The preferences file the app keeps its flags in; mode 0 is Context.MODE_PRIVATE.
	 */
	private static SharedPreferences prefs() {
		return app().getSharedPreferences("belnolio", 0);
	}

	/**
	 * Class name of the next activity the given one started; if none was started, getComponent is
	 * called on null and the test fails with a NullPointerException.
	 */
	private static String started(Activity activity) {
		return nextStarted(activity).getComponent().getClassName();
	}

	private static int versionChecks() {
		synchronized (server) {
			// Counts how often the version endpoint name appears in the request log. The -1 limit
			// keeps trailing empty pieces: a log that ends right after one such request splits
			// into two pieces and counts 1, where the default limit would drop the empty tail and
			// count 0.
			return server.requestLog.toString().split("Version.aspx", -1).length - 1;
		}
	}

	/** MainActivity with a newer version on the server: waits for its upgrade prompt. */
	private static AlertDialog upgradePrompt() throws Exception {
		// 1.1 must count as newer than the installed build, just as 0.9 counts as older in the
		// next test.
		server.config.put("latestVersion", "1.1");
		MainActivity main = startMain();
		waitUntil(() -> main.upgradeDialog != null);
		assertTrue(main.upgradeDialog.isShowing());
		assertEquals("有新版可用,建议您立即升级到新版本", shadowOf(main.upgradeDialog).getMessage().toString());
		return main.upgradeDialog;
	}

	@Test
	public void newVersionIsOfferedAndUpgradeOpensItsDownload() throws Exception {
		AlertDialog prompt = press(upgradePrompt(), AlertDialog.BUTTON_POSITIVE);
		Intent view = nextStarted(MainActivity.instance);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(DOWNLOAD, view.getDataString());
		assertFalse(prompt.isShowing());
		// Accepting also writes SavaRZcardFile as false; reading it with a default of true makes
		// the check fail if it was never written.
		assertFalse(prefs().getBoolean("SavaRZcardFile", true));
	}

	@Test
	public void anOlderVersionOnTheServerOffersNothing() throws Exception {
		server.config.put("latestVersion", "0.9");
		startMain();
		waitUntil(() -> versionChecks() == 1);
		// After the one check, a short settle gives a late reply time to set updateUrl before the
		// test asserts that it stayed null.
		settle(200);
		assertNull(app().updateUrl);
	}

	@Test
	public void puttingOffTheUpgradeSkipsTheCheckForADay() throws Exception {
		press(upgradePrompt(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(app().updateUrl);
		// The two-minute tolerance covers float rounding: a current millisecond time lies above
		// 2^40, where floats are spaced 2^17 = 131072 ms apart, so a stored time can be off by up
		// to 65536 ms.
		assertEquals(AppConfig.upgradeDismissedAt, prefs().getFloat("saveStartAppTime", 0), 120000);
		startMain();
		settle(300);
		// A start within the put-off period makes no new request, so the count is still 1.
		assertEquals(1, versionChecks());
		// A day later (the float keeps the time to about a minute).
		prefs().edit().putFloat("saveStartAppTime", System.currentTimeMillis() - AppConfig.maxPeriod - 120000).commit();
		startMain();
		// Subtracting maxPeriod plus two minutes keeps the stored time past the period even after
		// rounding, so this start checks again.
		waitUntil(() -> versionChecks() == 2);
	}

	@Test
	public void orderTabNeedsLogin() {
		MainActivity main = startMain();
		main.getTabHost().setCurrentTabByTag("order");
		// Choosing the order tab while logged out keeps tab 0 and starts login instead, passing
		// the class it came from.
		assertEquals(0, main.getTabHost().getCurrentTab());
		Intent login = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(MainActivity.class, login.getSerializableExtra("fromClass"));
		assertEquals("false", login.getStringExtra(""));
		login(PHONE);
		main.getTabHost().setCurrentTabByTag("order");
		assertEquals(1, main.getTabHost().getCurrentTab());
		// Once logged in, the tab switches and nothing else is started.
		assertNull(nextStarted(main));
	}

	@Test
	public void pushStartsUnlessTurnedOffInMore() {
		prefs().edit().putBoolean("receiverToggleisCheck", false).commit();
		startMain();
		// PushManager keeps startWork in its own preferences, so isPushEnabled shows whether
		// MainActivity started push.
		assertFalse(PushManager.isPushEnabled(app()));
		prefs().edit().putBoolean("receiverToggleisCheck", true).commit();
		startMain();
		assertTrue(PushManager.isPushEnabled(app()));
	}

	@Test
	public void firstStartShowsTheGuideWhoseLastPageOpensTheTabs() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With isOneFunctionNew still unset, setup alone starts the guide and finishes the splash.
		Intent guideIntent = nextStarted(splash);
		assertEquals(FunctionNew.class.getName(), guideIntent.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		FunctionNew guide = Robolectric.buildActivity(FunctionNew.class, guideIntent).setup().get();
		pager(guide).setCurrentItem(5);
		// Idling the main looper runs the page-change work before the dot and the button are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.page_now, shadowOf(guide.pageDot5.getDrawable()).getCreatedFromResId());
		View start = withText(guide.getWindow().getDecorView(), "立即体验");
		assertTrue(start.isShown());
		start.performClick();
		assertEquals(MainActivity.class.getName(), started(guide));
		assertTrue(guide.isFinishing());
		// The guide records that it has been seen, so later starts skip it.
		assertFalse(prefs().getBoolean("isOneFunctionNew", true));
	}

	private static android.support.v4.view.ViewPager pager(FunctionNew guide) {
		return (android.support.v4.view.ViewPager) guide.findViewById(R.id.whatsnew_viewpager);
	}

	@Test
	public void laterStartsOpenTheTabsAfterTheSplash() throws Exception {
		prefs().edit().putBoolean("isOneFunctionNew", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With the flag false, nothing is started during setup; the tabs open only once the splash
		// finishes.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		waitUntil(splash::isFinishing);
		assertEquals(MainActivity.class.getName(), started(splash));
	}

	@Test
	public void instructionsBackCloses() {
		Instructions page = Robolectric.buildActivity(Instructions.class).setup().get();
		click(page, R.id.tv_instructions_back);
		assertTrue(page.isFinishing());
	}

	@Test
	public void screensOfferTheUpgradeUntilPutOff() {
		app().updateUrl = DOWNLOAD;
		// The controller is kept so that pause and resume can be replayed on the same screen.
		ActivityController<Instructions> controller = Robolectric.buildActivity(Instructions.class).setup();
		Instructions page = controller.get();
		assertTrue(page.upgradeDialog.isShowing());
		press(page.upgradeDialog, AlertDialog.BUTTON_POSITIVE);
		Intent view = nextStarted(page);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(DOWNLOAD, view.getDataString());
		assertFalse(page.upgradeDialog.isShowing());
		// A further resume shows the prompt again while updateUrl is still set.
		controller.pause().resume();
		assertTrue(page.upgradeDialog.isShowing());
		press(page.upgradeDialog, AlertDialog.BUTTON_NEGATIVE);
		assertNull(app().updateUrl);
		assertEquals(AppConfig.upgradeDismissedAt, prefs().getFloat("saveStartAppTime", 0), 120000);
		app().updateUrl = DOWNLOAD;
		controller.pause().resume();
		// After a put-off, a set updateUrl no longer brings the prompt back on resume, because the
		// dismissal time is recent.
		assertFalse(page.upgradeDialog.isShowing());
	}
}
