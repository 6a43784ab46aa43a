/*
 * Robolectric tests for the "more" tab of MainActivity. Each test starts the main activity,
 * fetches the tab's child activity, clicks its rows and then checks toasts, started intents,
 * started services, dialogs and preferences. The update test changes the shared test server's
 * config between two clicks and uses waitUntil, because the version check finishes asynchronously.
 * The offline-map test fills MKOfflineMap.installed before any activity is built, so
 * OfflineMapView lists those cities when it is set up.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreTest extends AppTestCase {

	/**
	 * Clicks the view with the given id and returns the class name of the component targeted by
	 * the next started intent.
	 */
	private static String started(MoreActivity more, int id) {
		click(more, id);
		return nextStarted(more).getComponent().getClassName();
	}

	@Test
	public void moreTabEntries() throws Exception {
		MainActivity main = startMain();
		MoreActivity more = tab(main, "more", MoreActivity.class).setup().get();
		// Toggling the receiver check box must store false under receiverToggleisCheck; the
		// default of true passed to getBoolean makes the check fail if nothing was written.
		click(more, R.id.cb_more_receiver);
		assertEquals("设置完成之后,重启程序之后生效..", lastToast());
		assertFalse(more.getAppPreferences().getBoolean("receiverToggleisCheck", true));

		assertEquals(AboutUsActivity.class.getName(), started(more, R.id.tv_more_about));
		assertEquals(FeedbackActivity.class.getName(), started(more, R.id.tv_more_feedback));
		assertEquals(Instructions.class.getName(), started(more, R.id.tv_more_instructions));

		assertEquals(OfflineMapView.class.getName(), started(more, R.id.tv_more_offline_map));

		// Share starts a chooser intent and also shows an alert dialog, which is read as the
		// latest dialog Robolectric recorded.
		click(more, R.id.tv_more_share);
		assertEquals(Intent.ACTION_CHOOSER, nextStarted(more).getAction());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享成功", shadowOf(alert).getMessage().toString());

	}

	@Test
	public void updateAsksTheServersVersionCheck() throws Exception {
		MainActivity main = startMain();
		MoreActivity more = tab(main, "more", MoreActivity.class).setup().get();
		// The first check runs against the server's default config and must end with the
		// up-to-date toast and no started service; only then is latestVersion raised, so the
		// second click sees a newer version.
		click(more, R.id.tv_more_update);
		waitUntil(() -> "当前已是最新版本".equals(lastToast()));
		assertNull(shadowOf(more).getNextStartedService());
		server.config.put("latestVersion", "1.1"); // announced while the app runs
		click(more, R.id.tv_more_update);
		// The wait uses peek so that the queued service intent is still there for the get on the
		// next line.
		waitUntil(() -> shadowOf(more).peekNextStartedService() != null);
		assertEquals(DownloadService.class.getName(), shadowOf(more).getNextStartedService().getComponent().getClassName());
		assertEquals("http://download.ordersvc.example/apk/belnolio-client.apk", app().updateUrl);
	}

	/**
	 * Builds an installed-city record; ratio is shown as a percentage (40 becomes "40%"), and
	 * latE6/lonE6 are degrees times one million, e.g. 23129100 is 23.1291 degrees.
	 */
	private static MKOLUpdateElement city(int id, String name, int ratio, int latE6, int lonE6) {
		MKOLUpdateElement city = new MKOLUpdateElement();
		city.cityID = id;
		city.cityName = name;
		city.ratio = ratio;
		city.geoPt = new GeoPoint(latE6, lonE6);
		return city;
	}

	@Test
	public void offlineMapsAreListedDeletedAndShownOnTheMapTab() throws Exception {
		// Both entries go into the static installed list before any activity exists; Guangzhou is
		// at 40% and Shanghai at 100%.
		MKOfflineMap.installed.add(city(257, "广州市", 40, 23129100, 113264400));
		MKOfflineMap.installed.add(city(289, "上海市", 100, 31230400, 121473700));
		ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = host.get();
		BelnolioMapActivity map = tab(main, "map", BelnolioMapActivity.class).setup().get();
		// Making the map tab the current child and moving to tab 4 reproduces opening offline maps
		// from the more tab, so the later switch back to tab 0 can be observed.
		shadowOf(main).setCurrentActivity(map);
		main.getTabHost().setCurrentTab(4); // opened from the "more" tab
		OfflineMapView maps = Robolectric.buildActivity(OfflineMapView.class).setup().get();
		ListView list = (ListView) maps.findViewById(R.id.lv_offline_map);
		View guangzhou = list.getAdapter().getView(0, null, list);
		assertEquals("广州市", text(guangzhou, R.id.title));
		assertEquals("40%", text(guangzhou, R.id.ratio));
		// The city at 40% has its display button disabled, while the complete city can be
		// displayed.
		assertFalse(guangzhou.findViewById(R.id.display).isEnabled());
		guangzhou.findViewById(R.id.remove).performClick();
		assertEquals(1, list.getCount());

		// After the removal the list holds only Shanghai, which is now at position 0.
		View shanghai = list.getAdapter().getView(0, null, list);
		assertEquals("上海市", text(shanghai, R.id.title));
		shanghai.findViewById(R.id.display).performClick();
		assertEquals(0, main.getTabHost().getCurrentTab());
		// Hands the intent started by the display button to the main activity, as a re-launch
		// would, before the map centre is read.
		host.newIntent(nextStarted(maps));
		// Reads the geographic point under the view's centre pixel; a tolerance of 100 E6 units,
		// i.e. 0.0001 degrees, allows for projection rounding.
		GeoPoint centre = map.mapView.getProjection().fromPixels(map.mapView.getWidth() / 2, map.mapView.getHeight() / 2);
		assertEquals(31230400, centre.getLatitudeE6(), 100);
		assertEquals(121473700, centre.getLongitudeE6(), 100);
	}
}
