/*
 * Robolectric tests for the order form. open() logs in, passes the driver, company and origin
 * extras, waits until the coupon load sets couponLoadDone and lays out the coupon rows. A place is
 * chosen by answering the NaviMapActivity request in that screen's place, and the time through the
 * dialog's radio buttons and wheels. The tests check which of the server's coupons stay usable,
 * what a submitted order carries in lastOrder(), how a used coupon is stamped in the application's
 * myCoupons, and that a past time or a server refusal keeps the form open.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class OrderActivityTest extends AppTestCase {

	/**
	 * Passed as driverCompanyId and expected back as the submitted order's companyID.
	 */
	static final String COMPANY = "CE03DDE9-9B83-4995-98E4-470E2277CBA3";

	/**
	 * Opened as DriverDetailActivity's "在线下单" opens it (DriverListActivity's has no driver), once
	 * the coupons have loaded.
	 */
	private OrderActivity open(String driver) throws Exception {
		login(PHONE);
		Intent intent = new Intent(app(), OrderActivity.class).putExtra("driver", driver).putExtra("driverId", "D0001")
				.putExtra("driverCompany", "安驾代驾").putExtra("driverCompanyId", COMPANY)
				.putExtra("origin", "王府井大街").putExtra("origin_latitude", "39.915").putExtra("origin_longitude", "116.4105");
		// setup runs the full create, start and resume sequence; coupons then load in the
		// background, so the test waits for couponLoadDone before laying out the list.
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		waitUntil(() -> activity.couponLoadDone);
		shadowOf(activity.lvCoupon).populateItems();
		return activity;
	}

	private static Map<String, Object> coupon(String id, String template, String useTime) {
		// Builds a server-side coupon record for PHONE whose code is "C" plus the id, e.g. C1003;
		// the tests vary only templateID and useTime.
		Map<String, Object> coupon = new HashMap<String, Object>();
		coupon.put("ID", id);
		coupon.put("templateID", template);
		coupon.put("phone", PHONE);
		coupon.put("coupon", "C" + id);
		coupon.put("useTime", useTime);
		coupon.put("receiveTime", "2013-10-30 12:00:00");
		return coupon;
	}

	/** Taps a place row and lets NaviMapActivity answer; returns the request code. */
	private static int pickPlace(Activity activity, int row, String name, String lat, String lon) {
		click(activity, row);
		// The click must have started NaviMapActivity for a result; receiveResult hands back
		// origin extras whichever row was tapped.
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NaviMapActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("origin", name)
				.putExtra("origin_latitude", lat).putExtra("origin_longitude", lon));
		// The request code tells which field received the answer: 1 for origin and 2 for
		// destination in the test below.
		return pick.requestCode;
	}

	@Test
	public void formShowsDriverAndOnlyUsableCoupons() throws Exception {
		// besides 1001 the user holds coupons that are used, expired, or both (1002)
		server.userCoupons.add(coupon("1003", "103", "0001-01-01 00:00:00"));
		server.userCoupons.add(coupon("1004", "101", "2013-11-01 20:00:00"));
		OrderActivity activity = open("张建国");
		// With a driver name the label reads name(company); without one only the company is shown,
		// as the last test checks.
		assertEquals("张建国(安驾代驾)", text(activity, R.id.tv_order_driver));
		assertEquals("王府井大街", text(activity, R.id.tv_order_origin));
		assertEquals("1", text(activity, R.id.tv_order_coupon_count));
		assertEquals(1, activity.lvCoupon.getAdapter().getCount());
		assertEquals("周末代驾券(10)", ((TextView) activity.lvCoupon.getChildAt(0).findViewById(R.id.tv_iec_name)).getText().toString());

		activity.lvCoupon.getChildAt(0).findViewById(R.id.btn_iec_detail).performClick();
		Intent detail = nextStarted(activity);
		assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("couponId"));
		assertEquals("WK8K2M7Q", detail.getStringExtra("couponCode"));
	}

	@Test
	public void submitsOrderWithPlacesTimeAndCoupon() throws Exception {
		OrderActivity activity = open("张建国");
		ListView list = activity.lvCoupon;
		// tap selects, tap again deselects, a third tap selects again
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// couponIndex -1 means no coupon is chosen; tapping the selected row clears the choice.
		assertEquals(-1, activity.couponIndex);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(0, activity.couponIndex);

		// Without a destination the confirm is refused with a toast and no dialog appears.
		click(activity, R.id.btn_order_confirm);
		assertEquals("请选择目的地", lastToast());

		assertEquals(1, pickPlace(activity, R.id.ll_order_origin, "天安门", "39.915119", "116.403963"));
		assertEquals(2, pickPlace(activity, R.id.ll_order_destination, "北京西站", "39.901024", "116.327591"));
		assertEquals("天安门", text(activity, R.id.tv_order_origin));
		assertEquals("北京西站", text(activity, R.id.tv_order_destination));

		// Tomorrow, hour item 9 and minute item 6 must produce the label time 9:30, so minute item
		// 6 stands for 30.
		click(activity, R.id.ll_order_time);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(R.id.rb_tomorrow)).setChecked(true);
		((WheelView) dialog.findViewById(R.id.wv_order_hour)).setCurrentItem(9);
		((WheelView) dialog.findViewById(R.id.wv_order_mins)).setCurrentItem(6);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The label uses an unpadded month, day and hour, while the order sent to the server uses
		// yyyy-MM-dd HH:mm with seconds, as the orderTime check below expects.
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(tomorrow.getTime()) + " 9:30", text(activity, R.id.tv_order_date));

		click(activity, R.id.btn_order_confirm);
		// Confirm opens a dialog; its positive button submits the order, and success finishes the
		// activity.
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> activity.isFinishing());
		assertEquals("下单成功!", lastToast());
		Map<String, Object> order = lastOrder();
		assertEquals(COMPANY, order.get("companyID"));
		assertEquals("0", order.get("orderType"));
		assertEquals("1001", order.get("couponDetailId"));
		assertEquals("天安门", order.get("fromPlace"));
		assertEquals("116.403963", order.get("fromLon"));
		assertEquals("北京西站", order.get("toPlace"));
		assertEquals("39.901024", order.get("toLat"));
		assertTrue(((String) order.get("orderTime")).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 09:30:"));
		// the used coupon is stamped in the shared list too, so the next form leaves it out
		HashMap used = (HashMap) app().myCoupons.get(0);
		assertEquals("1001", used.get("ID"));
		assertFalse(((String) used.get("useTime")).contains("0001"));
	}

	@Test
	public void pastTimeTodayIsRejectedAndServerRefusalIsShown() throws Exception {
		OrderActivity activity = open(null);
		assertEquals("安驾代驾", text(activity, R.id.tv_order_driver));
		String shown = text(activity, R.id.tv_order_date);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// At hour 0 there is no earlier hour today, so the past-time check is skipped.
		if (hour > 0) {
			click(activity, R.id.ll_order_time);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((WheelView) dialog.findViewById(R.id.wv_order_hour)).setCurrentItem(hour - 1);
			press(dialog, AlertDialog.BUTTON_POSITIVE);
			assertEquals("预定时间须晚于当前时间,请从新设定!", lastToast());
			assertEquals(shown, text(activity, R.id.tv_order_date));
		}

		// the chosen coupon was used meanwhile on another phone
		activity.lvCoupon.performItemClick(activity.lvCoupon.getChildAt(0), 0, 0);
		pickPlace(activity, R.id.ll_order_destination, "北京西站", "39.901024", "116.327591");
		// The coupon is changed while holding the server's lock and after the form has loaded, so
		// only the server sees it as used.
		synchronized (server) {
			server.userCoupons.get(0).put("useTime", "2013-11-05 10:00:00");
		}
		click(activity, R.id.btn_order_confirm);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		// orderTask going back to null marks the end of the refused submit.
		waitUntil(() -> activity.orderTask == null);
		assertEquals("该优惠券已使用或已过期", lastToast());
		assertFalse(activity.isFinishing());
		// server.orders still holds five entries, so the refusal added no order.
		assertEquals(5, server.orders.size());
	}
}
