/*
 * Tests the map tab inside MainActivity against the fake server. openMap starts the main screen
 * and sets up its map tab, and loadedMap also fixes the device in central Beijing and waits until
 * the drivers, the company markers and the address are in. The map's static fields, such as
 * nearbyDrivers, companyMap, currentAddress and the picked places, carry state between the map and
 * the screens it opens. The kept controller lets tests pause and resume the tab, which is when the
 * map acts on return-time flags. The tests cover markers and popups, refresh, sorting, quick
 * orders and tips, time picking, the pickup bubble, the coupon drawer, the offline panel, the
 * update prompt and the back key.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapScreenTest extends AppTestCase {

	/**
	 * Set by openMap and other tests, so assertions can check the host's tabs and a tab can be set
	 * up again.
	 */
	private MainActivity main;

	/**
	 * Kept so tests can pause and resume the same map instance.
	 */
	private ActivityController<BelnolioMapActivity> controller;

	private BelnolioMapActivity openMap() {
		main = startMain();
		controller = tab(main, "map", BelnolioMapActivity.class).setup();
		return controller.get();
	}

	/** The map after the first fix at Tian'anmen: drivers, company markers and the address are in. */
	private BelnolioMapActivity loadedMap() throws Exception {
		BelnolioMapActivity map = openMap();
		fixDevice(39.91, 116.40);
		// Four overlays once loaded: drivers at index 1 and companies at indexes 2 and 3, as the
		// next test reads them.
		waitUntil(() -> map.mapView.getOverlays().size() == 4 && BelnolioMapActivity.currentAddress != null);
		return map;
	}

	private static String started(Activity activity) {
		return nextStarted(activity).getComponent().getClassName();
	}

	@Test
	public void firstFixDrawsNearbyDriversAndCompanyMarkers() throws Exception {
		server.drivers.get(2).remove("tel"); // 王秀兰, who takes her calls herself, lists no phone
		BelnolioMapActivity map = loadedMap();
		List overlays = map.mapView.getOverlays();
		// Six driver markers; the three company markers are split over two overlays.
		assertEquals(6, ((DriverOverlay) overlays.get(1)).size());
		assertEquals(3, ((CorporationOverlay) overlays.get(2)).size() + ((CorporationOverlay) overlays.get(3)).size());
		HashMap anjia = (HashMap) BelnolioMapActivity.companyMap.get("CE03DDE9-9B83-4995-98E4-470E2277CBA3");
		// The company map holds the count and the base price as strings.
		assertEquals("2", anjia.get("driverCount"));
		assertEquals("39", anjia.get("basePrice"));
		assertEquals("北京市", app().city);
		assertEquals("北京市东城区东长安街", BelnolioMapActivity.currentAddress);
		// Searches nearbyDrivers for the driver without a phone. If she were missing, the loop
		// would run past the end and fail with an index error.
		int wang = 0;
		while (!"D0003".equals(((HashMap) BelnolioMapActivity.nearbyDrivers.get(wang)).get("ID"))) {
			wang++;
		}
		// Her entry is past index 0, so it was filled after at least one driver with a phone. Her
		// null tel shows that no value carried over from an earlier entry.
		assertTrue(wang > 0); // a driver with a phone comes before her, and she keeps none of his
		assertNull(((HashMap) BelnolioMapActivity.nearbyDrivers.get(wang)).get("tel"));
	}

	@Test
	public void firstLaunchReportsStatsOnce() throws Exception {
		main = startMain();
		ActivityController<BelnolioMapActivity> map = tab(main, "map", BelnolioMapActivity.class).setup();
		// The first launch reports stats once; the pause and resume plus 200 ms of settling prove
		// nothing is sent again.
		waitUntil(() -> server.statsReports.size() == 1);
		assertEquals("official", server.statsReports.get(0).get("identiType"));
		map.pause().resume();
		settle(200);
		assertEquals(1, server.statsReports.size());
	}

	@Test
	public void tappingADriverOpensItsDetailsAndKeepsThem() throws Exception {
		BelnolioMapActivity map = loadedMap();
		DriverOverlay drivers = (DriverOverlay) map.mapView.getOverlays().get(1);
		// Markers run in reverse: the last is the nearest driver, 张建国, whose calls go to his company.
		drivers.onTap(5);
		Intent detail = nextStarted(map);
		assertEquals(DriverDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("D0001", detail.getStringExtra("driverId"));
		assertEquals("400-000-0001", detail.getStringExtra("tel"));
		assertNull(detail.getStringExtra("driverName"));
		assertEquals("http://img.ordersvc.example/logo/1.png", detail.getStringExtra("photoUrl"));
		assertEquals("2", detail.getStringExtra("driverCount"));
		assertEquals("39.91", detail.getStringExtra("originLat"));
		SharedPreferences kept = app().getSharedPreferences("DriverNameDate", 0);
		assertEquals("D0001", kept.getString("driverId", null));
		// 李卫东 takes the calls himself.
		drivers.onTap(4);
		detail = nextStarted(map);
		assertEquals("李卫东", detail.getStringExtra("driverName"));
		assertEquals("13900000002", detail.getStringExtra("tel"));
		assertEquals("李卫东", kept.getString("driverName", null));
		// With mapMode set to 1, a marker tap starts nothing.
		AppConfig.mapMode = 1;
		drivers.onTap(5);
		assertNull(nextStarted(map));
	}

	@Test
	public void companyMarkerShowsAPopupThatCallsAndCloses() throws Exception {
		BelnolioMapActivity map = loadedMap();
		// The hotel is the company overlay that holds exactly one marker.
		CorporationOverlay hotel = null;
		for (Object overlay : map.mapView.getOverlays()) {
			if (overlay instanceof CorporationOverlay && ((CorporationOverlay) overlay).size() == 1) {
				hotel = (CorporationOverlay) overlay;
			}
		}
		hotel.onTap(0);
		assertTrue(map.corpPopup.isShown());
		assertEquals("合作酒店·东方大酒店", text(map, R.id.tv_pc_name));
		assertEquals("地址:北京市东城区东长安街8号", text(map, R.id.tv_pc_addr));
		assertEquals("距离:0.7公里", text(map, R.id.tv_pc_distance));
		click(map, R.id.tv_pc_tel);
		assertEquals("确定呼叫 合作酒店·东方大酒店(010-60000003)?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent call = nextStarted(map);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-60000003", call.getDataString());
		((ViewGroup) map.corpPopup).getChildAt(4).performClick(); // 关闭
		assertFalse(map.corpPopup.isShown());
		hotel.onTap(0);
		// A GeoPoint takes microdegrees, so 39880000 is 39.88°. The tap sits away from all markers
		// and closes the popup that the tap just before opened.
		hotel.onTap(new GeoPoint(39880000, 116380000), map.mapView); // a tap beside the markers
		assertFalse(map.corpPopup.isShown());
	}

	@Test
	public void refreshReloadsTheDriversAndRedrawsThem() throws Exception {
		BelnolioMapActivity map = loadedMap();
		// Changed under the server's monitor, the lock the tests also hold to delay replies, so
		// the change and a reply do not overlap.
		synchronized (server) {
			server.drivers.remove(0);
		}
		click(map, R.id.ib_map_refresh);
		// After the refresh five drivers load. Counting the markers over all driver overlays shows
		// the old markers were replaced, not added to.
		waitUntil(() -> BelnolioMapActivity.nearbyDrivers.size() == 5 && map.corpTask == null);
		int markers = 0;
		for (Object overlay : map.mapView.getOverlays()) {
			if (overlay instanceof DriverOverlay) {
				markers += ((DriverOverlay) overlay).size();
			}
		}
		assertEquals(5, markers);
	}

	@Test
	public void sortButtonsOpenTheDriverListByDistanceOrPrice() throws Exception {
		BelnolioMapActivity map = loadedMap();
		click(map, R.id.tv_map_list_distance);
		Intent list = nextStarted(map);
		assertEquals(DriverListActivity.class.getName(), list.getComponent().getClassName());
		// sortTag is 0 for distance and 1 for price. The place goes as strings, and the double
		// 116.40 prints as "116.4".
		assertEquals(0, list.getIntExtra("sortTag", -1));
		assertEquals("39.91", list.getStringExtra("latitude"));
		assertEquals("116.4", list.getStringExtra("longitude"));
		assertEquals("北京市东城区东长安街", list.getStringExtra("address"));
		click(map, R.id.tv_map_list_price);
		assertEquals(1, nextStarted(map).getIntExtra("sortTag", -1));
	}

	@Test
	public void quickOrderOpensForALoggedInUserAtTheCurrentPlace() throws Exception {
		BelnolioMapActivity map = loadedMap();
		click(map, R.id.key_order);
		assertEquals(LoginActivity.class.getName(), started(map));
		assertFalse(map.key_order_view.isShown());
		login(PHONE);
		// refreshAddressFlag is static. The resume after a login opens the quick-order form with
		// the city and the current address as the pickup.
		BelnolioMapActivity.refreshAddressFlag = true; // as LoginCheckTask leaves it
		controller.pause().resume();
		assertTrue(map.key_order_view.isShown());
		assertFalse(map.key_order_layout.isShown());
		assertEquals("北京市", text(map, R.id.tv_order_city));
		assertEquals("北京市东城区东长安街", text(map, R.id.tv_order_origin));
		click(map, R.id.Gone_Key_Order);
		assertFalse(map.key_order_view.isShown());
		assertTrue(map.key_order_layout.isShown());
		// Only the first return after the login opens the form.
		controller.pause().resume();
		assertFalse(map.key_order_view.isShown());
		click(map, R.id.key_order);
		assertTrue(map.key_order_view.isShown());
	}

	@Test
	public void quickOrderWithOwnPriceReachesTheServer() throws Exception {
		BelnolioMapActivity map = loadedMap();
		login(PHONE);
		click(map, R.id.key_order);
		click(map, R.id.ll_order_origin);
		// The pickup is picked in NaviMapActivity with request code 1. The destination's result
		// fills the destination text from its origin extras.
		IntentForResult origin = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(NaviMapActivity.class.getName(), origin.intent.getComponent().getClassName());
		assertEquals(1, origin.requestCode);
		assertEquals("39.91", origin.intent.getStringExtra("origin_latitude"));
		click(map, R.id.ll_order_destination);
		Intent destination = shadowOf(map).getNextStartedActivityForResult().intent;
		shadowOf(map).receiveResult(destination, Activity.RESULT_OK, new Intent().putExtra("origin", "国贸大厦")
				.putExtra("origin_latitude", "39.915123").putExtra("origin_longitude", "116.465214"));
		assertEquals("国贸大厦", text(map, R.id.tv_order_destination));
		// An own price starts at 0 and each add raises it by 5, so two adds make 10.
		click(map, R.id.geren_money);
		click(map, R.id.add_MoneyNumber);
		click(map, R.id.add_MoneyNumber);
		click(map, R.id.btn_order_confirm);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> map.orderTask == null);
		Map<String, Object> order = lastOrder();
		assertEquals(PHONE, order.get("customPhone"));
		assertEquals("北京市东城区东长安街", order.get("fromPlace"));
		assertEquals("39.91", order.get("fromLat"));
		assertEquals("国贸大厦", order.get("toPlace"));
		assertEquals("116.465214", order.get("toLon"));
		// No coupon was chosen, so the coupon detail ID goes as an empty string.
		assertEquals("10", order.get("expense"));
		assertEquals("", order.get("couponDetailId"));
		assertEquals("下单成功!", lastToast());
		assertFalse(map.key_order_view.isShown());
		assertTrue(map.key_order_layout.isShown());
	}

	@Test
	public void quickOrderTipRulesAndServerRefusal() throws Exception {
		BelnolioMapActivity map = openMap();
		click(map, R.id.key_order_layout);
		click(map, R.id.geren_money);
		// From 15 one add gives 20; after clearing, one add gives 5.
		map.show_MoneyNumber.setText("15");
		click(map, R.id.add_MoneyNumber);
		assertEquals("20", map.show_MoneyNumber.getText().toString());
		click(map, R.id.Clear_MoneyNumber);
		click(map, R.id.add_MoneyNumber);
		assertEquals("5", map.show_MoneyNumber.getText().toString());
		// The company price hides the own-price panel, and an order then sends expense 0.
		click(map, R.id.conpany_money);
		assertFalse(map.geren_pay_money.isShown());
		// Not logged in: the server refuses and the form stays open.
		click(map, R.id.btn_order_confirm);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> map.orderTask == null);
		assertEquals("请先登录", lastToast());
		assertTrue(map.key_order_view.isShown());
		// a reply that is no JSON, e.g. an error page, leaves the form open
		new OnlineOrderTask(map).handleOrderResult("<html>");
		assertTrue(map.key_order_view.isShown());
		login(PHONE);
		click(map, R.id.btn_order_confirm);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> map.orderTask == null);
		assertEquals("0", lastOrder().get("expense")); // the company's price
	}

	@Test
	public void orderTimeMustBeLaterToday() throws Exception {
		BelnolioMapActivity map = openMap();
		click(map, R.id.key_order_layout);
		click(map, R.id.ll_order_time);
		// Wheel items 0 and 0 mean 00:00, which is never later than now, so the time is refused
		// and stays at its default.
		map.hourWheel.setCurrentItem(0);
		map.minuteWheel.setCurrentItem(0);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("预定时间须晚于当前时间,请从新设定!", lastToast());
		assertEquals("现在", text(map, R.id.tv_order_date));
		Calendar now = Calendar.getInstance();
		// Current minutes of the day against 23:55, that is 1435; at 22:30, 1350 < 1435 gives
		// true.
		boolean later = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 23 * 60 + 55;
		click(map, R.id.ll_order_time);
		map.hourWheel.setCurrentItem(23);
		// Item 11 of the minute wheel stands for 55, so the wheel counts in steps of five minutes.
		map.minuteWheel.setCurrentItem(11);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		// 23:55 is later today unless the test runs in the day's last five minutes.
		assertEquals(later ? "23:55" : "现在", text(map, R.id.tv_order_date));
	}

	@Test
	public void newOrderEntryNeedsLogin() {
		BelnolioMapActivity map = openMap();
		click(map, R.id.new_order_layout);
		assertEquals(LoginActivity.class.getName(), started(map));
		login(PHONE);
		click(map, R.id.new_order_layout);
		assertEquals(YourOffer_MyGiveRide.class.getName(), started(map));
	}

	/**
	 * A picker result: name, address and the point as latitude and longitude in microdegrees.
	 */
	private static Intent place(String name, String address, int latE6, int lonE6) {
		return new Intent().putExtra("name", name).putExtra("address", address).putExtra("pt", new int[] {latE6, lonE6});
	}

	private static String bubbleTitle(BelnolioMapActivity map) {
		return ((TextView) map.myLocationOverlayView.findViewById(R.id.myLocation)).getText().toString();
	}

	@Test
	public void startBubbleAndWhereToLeadToTheOffer() throws Exception {
		BelnolioMapActivity map = loadedMap();
		// The fix's address puts the bubble at the device's place, the pickup until one is picked.
		assertEquals("在东长安街附近", bubbleTitle(map));
		assertFalse(map.findViewById(R.id.your_here).isShown());
		map.myLocationOverlayView.performClick();
		IntentForResult start = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(34, start.requestCode);
		int[] device = start.intent.getIntArrayExtra("pt");
		assertEquals(39910000, device[0], 1);
		assertEquals(116400000, device[1], 1);
		shadowOf(map).receiveResult(start.intent, Activity.RESULT_OK,
				place("王府井百货大楼", "北京市东城区王府井大街255号", 39914538, 116417168));
		assertEquals("在王府井百货大楼附近", bubbleTitle(map));
		assertTrue(map.findViewById(R.id.your_here).isShown());
		// The new fix changes currentAddress, but the bubble and destinationPoint keep the picked
		// place.
		fixDevice(39.98, 116.31); // a later fix does not move the chosen pickup
		app().refreshLocation();
		waitUntil(() -> BelnolioMapActivity.currentAddress.contains("海淀区"));
		assertEquals("在王府井百货大楼附近", bubbleTitle(map));
		assertEquals(39914538, BelnolioMapActivity.destinationPoint.getLatitudeE6());
		click(map, R.id.your_here);
		IntentForResult whereTo = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(MyLocation_search.class.getName(), whereTo.intent.getComponent().getClassName());
		assertEquals(17, whereTo.requestCode);
		// A place with an empty address is refused with a toast.
		shadowOf(map).receiveResult(whereTo.intent, Activity.RESULT_OK, place("国贸大厦", "", 39915123, 116465214));
		assertEquals("出发地不能为空", lastToast());
		click(map, R.id.your_here);
		whereTo = shadowOf(map).getNextStartedActivityForResult();
		shadowOf(map).receiveResult(whereTo.intent, Activity.RESULT_OK,
				place("国贸大厦", "北京市朝阳区建国门外大街1号", 39915123, 116465214));
		assertEquals("国贸大厦", BelnolioMapActivity.originName);
		// The next screen starts after a delay, which the two seconds of idling cover.
		idleFor(2000);
		assertEquals(ChangeTime_Order.class.getName(), started(map));
		// Backed out without ordering, a refresh drops the pickup: the bubble is back at the device's place.
		controller.pause().resume();
		click(map, R.id.ib_map_refresh);
		waitUntil(() -> map.myLocationOverlayView.getParent() != null && map.corpTask == null
				&& map.driverTask == null);
		assertFalse(map.findViewById(R.id.your_here).isShown());
		map.myLocationOverlayView.performClick();
		start = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(34, start.requestCode);
		assertEquals(39980000, start.intent.getIntArrayExtra("pt")[0], 1);
	}

	@Test
	public void myCouponsOpensTheCouponList() {
		BelnolioMapActivity map = openMap();
		click(map, R.id.tv_map_my_coupon);
		Intent list = nextStarted(map);
		assertEquals(MyCouponActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(MainActivity.class, list.getSerializableExtra("fromClass"));
	}

	/** The drawer's rows after it opened and its list came in. */
	private static ListView drawer(BelnolioMapActivity map) throws Exception {
		assertTrue(map.couponContentLayout.isShown());
		waitUntil(() -> map.task == null);
		shadowOf(map.couponListView).populateItems();
		return map.couponListView;
	}

	@Test
	public void couponDrawerNeedsLoginListsTheCouponsOnOfferAndClaimsOne() throws Exception {
		// The badge counts the coupons the app holds locally; two IDs show "2".
		app().myCoupons.add("101");
		app().myCoupons.add("102");
		BelnolioMapActivity map = openMap();
		assertEquals("2", text(map, R.id.tv_map_my_coupon_count));
		click(map, R.id.ib_map_coupon_tag);
		assertEquals(LoginActivity.class.getName(), started(map));
		login(PHONE);
		click(map, R.id.ib_map_coupon_tag);
		ListView list = drawer(map);
		// 101 is on offer, 102 is held already and 103 has expired.
		assertEquals(2, list.getChildCount());
		assertFalse(map.noCouponView.isShown());
		assertEquals("已领取", text(list.getChildAt(1), R.id.tv_ic_request));
		// Tapping a held coupon's row opens its detail.
		shadowOf(list).performItemClick(1);
		Intent detail = nextStarted(map);
		assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("couponId"));
		assertEquals("领取优惠券", text(list.getChildAt(0), R.id.tv_ic_request));
		// Claiming the offered coupon opens its detail with the code the server just issued and
		// closes the drawer. Reopened, the drawer shows that row as taken.
		list.getChildAt(0).findViewById(R.id.tv_ic_request).performClick();
		waitUntil(() -> map.couponTask == null);
		detail = nextStarted(map);
		assertEquals(server.userCoupons.get(server.userCoupons.size() - 1).get("coupon"), detail.getStringExtra("couponCode"));
		assertFalse(map.couponContentLayout.isShown());
		click(map, R.id.ib_map_coupon_tag);
		assertEquals("已领取", text(drawer(map).getChildAt(0), R.id.tv_ic_request));
		// A second tap on the tag closes the drawer, which is hidden once 500 ms of idling have
		// passed.
		click(map, R.id.ib_map_coupon_tag);
		idleFor(500);
		assertFalse(map.couponContentLayout.isShown());
	}

	@Test
	public void offlineMapOffersRetryAndThePhoneBook() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// With no active network the map hides its content. Retry only toasts, and the phone-book
		// button switches the host to tab 2.
		shadowOf(manager).setActiveNetworkInfo(null);
		BelnolioMapActivity map = openMap();
		assertFalse(map.findViewById(R.id.rl_map_content).isShown());
		click(map, R.id.btn_map_retry);
		assertEquals("网络不可用,请检查网络", lastToast());
		click(map, R.id.btn_map_telbook);
		assertEquals(2, main.getTabHost().getCurrentTab());
		// With the network back, retry shows the map content and hides the error panel.
		shadowOf(manager).setActiveNetworkInfo(online);
		click(map, R.id.btn_map_retry);
		assertTrue(map.findViewById(R.id.rl_map_content).isShown());
		assertFalse(map.findViewById(R.id.sv_map_error).isShown());
	}

	@Test
	public void updatePromptOpensTheDownloadOrIsPutOff() throws Exception {
		// No start-up check of MainActivity's own this time.
		app().getSharedPreferences("belnolio", 0).edit().putBoolean("SavaRZcardFile", false)
				.putFloat("saveStartAppTime", System.currentTimeMillis()).commit();
		// A set updateUrl makes the map prompt for the update when it opens.
		app().updateUrl = "http://download.ordersvc.example/apk/new.apk";
		BelnolioMapActivity map = openMap();
		assertEquals("有新版可用,建议您立即升级到新版本",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Accepting opens the download link in a view intent and closes the prompt.
		AlertDialog prompt = press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent view = nextStarted(map);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://download.ordersvc.example/apk/new.apk", view.getDataString());
		assertFalse(prompt.isShowing());
		// A new setup of the tab prompts again. Declining clears updateUrl and records when the
		// prompt was dismissed.
		tab(main, "map", BelnolioMapActivity.class).setup();
		prompt = press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
		assertNull(app().updateUrl);
		assertTrue(AppConfig.upgradeDismissedAt > 0);
	}

	@Test
	public void firstBackOnlyWarns() {
		BelnolioMapActivity map = openMap();
		// The first back press only warns, and the map stays open.
		map.onBackPressed();
		assertEquals("再按一次返回键,可直接退出程序", lastToast());
		assertFalse(map.isFinishing());
	}
}
