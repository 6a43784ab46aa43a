/*
 * Drives the order form YourOffer_MyGiveRide. The origin comes from the located address. Places
 * come back from MyLocation_search as a name, an address and an int pair of microdegrees, and the
 * time comes from WheelMainActivity. Each test logs in, sets the map's static state with
 * located(), fills the form, then submits and waits for orderTask to clear before it reads the
 * toast and the order the server received. Editing reuses the same form, opened from
 * MyOrderActivity with an existing order.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.biaopan.WheelMainActivity;
import com.belnolio.mobile_client.biaopan.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class YourOfferTest extends AppTestCase {

	private static final String HERE = "北京市东城区王府井大街";

	/** What the map has learnt once the device is located. */
	private static void located() {
		// GeoPoint takes microdegrees: 39915000 is latitude 39.915, which the second test later
		// sees as fromLat.
		BelnolioMapActivity.currentLocation = new GeoPoint(39915000, 116410500);
		BelnolioMapActivity.mkSearch = new MKSearch();
		app().address = HERE;
	}

	@After
	public void forgetSearch() {
		// mkSearch is static and outlives a test, so it is cleared after each one.
		BelnolioMapActivity.mkSearch = null;
	}

	/** Taps a place row and lets MyLocation_search answer with a place. */
	private static IntentForResult pickPlace(Activity activity, int row, String name, String address, int latE6, int lonE6) {
		// The result is fed back by hand under the started pick's request code, so the form
		// handles it as if the search screen had answered.
		click(activity, row);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyLocation_search.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("name", name)
				.putExtra("address", address).putExtra("pt", new int[] {latE6, lonE6}));
		return pick;
	}

	private static void submit(YourOffer_MyGiveRide activity, String price) throws Exception {
		((EditText) activity.findViewById(R.id.priceEditView)).setText(price);
		click(activity, R.id.btn_order_confirm);
		// Waiting for orderTask to be null covers both a form refused before any request and a
		// request that has finished.
		waitUntil(() -> activity.orderTask == null);
	}

	@Test
	public void newOrderWithPickedPlacesAndTime() throws Exception {
		startMain();
		login(PHONE);
		located();
		YourOffer_MyGiveRide activity = Robolectric.buildActivity(YourOffer_MyGiveRide.class).setup().get();
		// Once located, the origin starts as the app's address and the button reads as a new
		// order.
		assertEquals(HERE, text(activity, R.id.tv_order_origin));
		assertEquals("确定下单", text(activity, R.id.btn_order_confirm));

		IntentForResult pick = pickPlace(activity, R.id.tv_order_origin, "天安门", "北京市东城区", 39915119, 116403963);
		assertEquals(34, pick.requestCode);
		// The origin search is started at the current location, passed as the same microdegree
		// pair.
		assertArrayEquals(new int[] {39915000, 116410500}, pick.intent.getIntArrayExtra("pt"));
		// Origin and destination picks use different request codes, 34 and 17, which is how the
		// form tells their results apart.
		assertEquals(17, pickPlace(activity, R.id.tv_order_destination, "北京西站", "北京市丰台区", 39901024, 116327591).requestCode);
		// Each row shows the picked address followed by the name, with no separator.
		assertEquals("北京市东城区天安门", text(activity, R.id.tv_order_origin));
		assertEquals("北京市丰台区北京西站", text(activity, R.id.tv_order_destination));

		click(activity, R.id.tv_order_date);
		pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(255, pick.requestCode);
		WheelMainActivity wheel = Robolectric.buildActivity(WheelMainActivity.class, pick.intent).setup().get();
		// Cancel finishes the wheel with RESULT_CANCELED; a new wheel is built for the real choice
		// because this one is finishing.
		click(wheel, R.id.btn_wheel_cancel);
		assertTrue(wheel.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wheel).getResultCode());
		wheel = Robolectric.buildActivity(WheelMainActivity.class, pick.intent).setup().get();
		((RadioButton) wheel.findViewById(R.id.rb_tomorrow)).setChecked(true);
		((WheelView) wheel.findViewById(R.id.wv_hour)).setCurrentItem(21);
		((WheelView) wheel.findViewById(R.id.wv_minute)).setCurrentItem(5);
		// Hour item 21 and minute item 5 give 21:05, so both wheels start at 0 and step by one.
		click(wheel, R.id.btn_wheel_confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(wheel).getResultCode());
		// The wheel's result reaches the form under the date request code, 255.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(wheel).getResultIntent());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
		assertEquals(day + " 21:05", text(activity, R.id.tv_order_date));

		submit(activity, "60");
		assertEquals("下单成功!", lastToast());
		assertTrue(activity.isFinishing());
		Map<String, Object> order = lastOrder();
		assertEquals("1", order.get("orderType"));
		assertEquals("60", order.get("expense"));
		// The order time is sent with seconds appended as :00.
		assertEquals(day + " 21:05:00", order.get("orderTime"));
		assertEquals("北京市东城区天安门", order.get("fromPlace"));
		assertEquals("39.915119", order.get("fromLat"));
		// fromPlace keeps the whole shown text while toPlace is only the picked name; coordinates
		// are microdegrees divided by a million, so 116327591 becomes 116.327591.
		assertEquals("北京西站", order.get("toPlace"));
		assertEquals("116.327591", order.get("toLon"));
	}

	@Test
	public void originArrivesLaterAndMissingInputIsRefused() throws Exception {
		startMain();
		login(PHONE);
		// Only create has run, so the form has no address yet and shows the waiting text.
		ActivityController<YourOffer_MyGiveRide> controller = Robolectric.buildActivity(YourOffer_MyGiveRide.class).create();
		YourOffer_MyGiveRide activity = controller.get();
		assertEquals("还未定位，请稍后...", text(activity, R.id.tv_order_origin));
		// the address comes in before the location poll's first run, one second after the start
		located();
		controller.start().resume().visible();
		waitUntil(() -> HERE.equals(text(activity, R.id.tv_order_origin)));

		// The price is checked before the places: an empty price and 0 get the same refusal, and
		// only a positive price reaches the missing-destination check.
		submit(activity, "");
		assertEquals("价格不能为零或者小于零", lastToast());
		submit(activity, "0");
		assertEquals("价格不能为零或者小于零", lastToast());
		submit(activity, "40");
		assertEquals("起点和终点不能为空", lastToast());
		// a reply that is no JSON, e.g. an error page, leaves the form open
		new SubmitOrderTask(activity).handleSubmitResult("<html>");
		assertFalse(activity.isFinishing());
		pickPlace(activity, R.id.tv_order_destination, "北京西站", "北京市丰台区", 39901024, 116327591);
		submit(activity, "40");
		assertEquals("下单成功!", lastToast());
		assertEquals(HERE, lastOrder().get("fromPlace"));
		// 39915000 becomes 39.915, with no trailing zeros.
		assertEquals("39.915", lastOrder().get("fromLat"));
		assertEquals("40", lastOrder().get("expense"));
	}

	@Test
	public void editOrderFromMyOrders() throws Exception {
		MainActivity main = startMain();
		login(PHONE);
		located();
		main.getTabHost().setCurrentTab(1);
		MyOrderActivity orders = tab(main, "order", MyOrderActivity.class).setup().get();
		waitUntil(() -> orders.loadTask == null);
		// populateItems lays out the list rows so that getChildAt returns views to click.
		shadowOf(orders.orderList).populateItems();
		// the newest order, 5005, is still under review and may be changed
		orders.orderList.performItemClick(orders.orderList.getChildAt(0), 0, 0);
		// 5004 opened next does not take over 5005's button
		orders.orderList.performItemClick(orders.orderList.getChildAt(1), 1, 0);
		click(orders, R.id.update_order_btn);
		// The update button starts the form with the chosen order, which shows that order's own
		// price, places and time and reads as an edit.
		YourOffer_MyGiveRide activity = Robolectric.buildActivity(YourOffer_MyGiveRide.class, nextStarted(orders)).setup().get();
		assertEquals("修改订单", text(activity, R.id.btn_order_confirm));
		assertEquals("50", text(activity, R.id.priceEditView));
		assertEquals("国贸大厦", text(activity, R.id.tv_order_origin));
		assertEquals("王府井百货大楼", text(activity, R.id.tv_order_destination));
		assertEquals("2013-11-04 22:30", text(activity, R.id.tv_order_date));

		Map<String, Object> order = server.orders.get(4);
		synchronized (server) {
			// The server's order is changed under its lock; with status 2 the edit is refused and
			// the form stays open, while status 0 lets it through.
			order.put("status", "2");
		}
		submit(activity, "80");
		assertEquals("订单已派出,不能修改", lastToast());
		assertFalse(activity.isFinishing());
		synchronized (server) {
			order.put("status", "0");
		}
		submit(activity, "80");
		assertEquals("修改订单成功!", lastToast());
		assertTrue(activity.isFinishing());
		// A successful edit finishes the form and returns the tab host to the first tab.
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertEquals("80", order.get("expense"));
		// the order keeps its own origin, not the place where the phone is now
		assertEquals("国贸大厦", order.get("fromPlace"));
		// The stored time keeps its original value, with seconds added.
		assertEquals("2013-11-04 22:30:00", order.get("orderTime"));
	}
}
