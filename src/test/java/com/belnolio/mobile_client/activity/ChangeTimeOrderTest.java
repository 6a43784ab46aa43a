/*
 * Tests ChangeTime_Order, the screen for booking a driver ahead of time. open logs in, shows the
 * map tab, gives a fix, and picks the pickup and drop-off through the results of the search
 * screen. It then builds the order screen from the intent the map starts. The tests set the time
 * with the seekbars or with Check_time_Dialog and the price with the keypad. submit waits for the
 * screen to finish and returns the order the server last received, so each test checks what was
 * actually sent.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ChangeTimeOrderTest extends AppTestCase {

	/**
	 * Kept as a field so a test can pause and resume the map after ordering.
	 */
	private ActivityController<BelnolioMapActivity> map;

	/** The location bubble, once the map shows it and has loaded the drivers. */
	private View bubble() throws Exception {
		BelnolioMapActivity activity = map.get();
		// Waits until the bubble is attached to the map and corpTask has finished (set back to
		// null).
		waitUntil(() -> activity.myLocationOverlayView != null && activity.myLocationOverlayView.getParent() != null
				&& activity.corpTask == null);
		return activity.myLocationOverlayView;
	}

	private void pick(int requestCode, String name, String address, int latE6, int lonE6) {
		// The map must have asked for a result with the expected request code. receiveResult then
		// delivers the reply to its onActivityResult.
		IntentForResult search = shadowOf(map.get()).getNextStartedActivityForResult();
		assertEquals(requestCode, search.requestCode);
		// "pt" holds latitude and longitude in millionths of a degree: 39915119 is sent as
		// 39.915119, as the order checks below show.
		shadowOf(map.get()).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("name", name)
				.putExtra("address", address).putExtra("pt", new int[] {latE6, lonE6}));
	}

	/** Started as the map starts it: the pickup (天安门) picked from the bubble, then the drop-off (北京西站). */
	private ChangeTime_Order open() throws Exception {
		login(PHONE);
		map = tab(startMain(), "map", BelnolioMapActivity.class).setup();
		fixDevice(39.91, 116.40);
		bubble().performClick();
		// The bubble's click asks for the pickup with request code 34, and your_here asks for the
		// drop-off with 17.
		pick(34, "天安门", "北京市东城区", 39915119, 116403963);
		click(map.get(), R.id.your_here);
		pick(17, "北京西站", "北京市丰台区", 39901024, 116327591);
		// Advances the looper clock by two seconds so the map's delayed work runs and the order
		// screen gets started.
		idleFor(2000);
		return Robolectric.buildActivity(ChangeTime_Order.class, nextStarted(map.get())).setup().get();
	}

	private static Map<String, Object> submit(ChangeTime_Order activity) throws Exception {
		click(activity, R.id.btn_submit);
		waitUntil(() -> activity.isFinishing());
		assertEquals("下单成功!", lastToast());
		// priceChanged is a static that a successful submit leaves true.
		assertTrue(ChangeTime_Order.priceChanged);
		return lastOrder();
	}

	@Test
	public void ordersLaterTodayAtOwnPrice() throws Exception {
		ChangeTime_Order activity = open();
		assertEquals("从天安门附近", text(activity, R.id.myLocation));
		assertEquals("到北京西站", text(activity, R.id.myLocation_text));
		click(activity, R.id.Timer_mether);
		((SeekBar) activity.findViewById(R.id.seekbar_Hour)).setProgress(1);
		((SeekBar) activity.findViewById(R.id.now_playing_seekbar_music_playing)).setProgress(2);
		// An hour bar at 1 and a minute bar at 2 together make 90 minutes ahead. The due time is
		// taken before confirming, and the check allows two minutes of slack.
		long due = System.currentTimeMillis() + 90 * 60000L;
		click(activity, R.id.btn_timer);

		click(activity, R.id.btn_submit);
		// The price still starts at zero, so submitting is refused with a toast.
		assertEquals("价格不能为零或者小于零", lastToast());
		click(activity, R.id.btn7);
		// A single 7 is rejected as too low and the price stays at (0).
		assertEquals("亲,您的价格太低了", lastToast());
		assertEquals("(0)", text(activity, R.id.price_Number));
		click(activity, R.id.btn2);
		click(activity, R.id.btn6);
		click(activity, R.id.btn7);
		assertEquals("(105)", text(activity, R.id.price_Number));
		// a reply that is no JSON, e.g. an error page, leaves the screen open
		new ChangeTimeSubmitTask(activity).handleOrderResult("<html>");
		assertFalse(activity.isFinishing());

		Map<String, Object> order = submit(activity);
		assertEquals("CE03DDE9-9B83-4995-98E4-470E2277CBA3", order.get("companyID"));
		assertEquals("1", order.get("orderType"));
		assertEquals("105", order.get("expense"));
		// the map's destination* statics hold the pickup, origin* the drop-off
		assertEquals("天安门", order.get("fromPlace"));
		assertEquals("39.915119", order.get("fromLat"));
		assertEquals("北京西站", order.get("toPlace"));
		assertEquals("116.327591", order.get("toLon"));
		// The order time is sent as "yyyy-MM-dd HH:mm:ss" in the default time zone and parsed back
		// here the same way.
		long sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) order.get("orderTime")).getTime();
		assertTrue(order.get("orderTime").toString(), Math.abs(sent - due) < 120000L);
		// Back on the map, the device's place is the pickup again.
		map.pause().resume();
		// After the order, resuming the map detaches the bubble. The refresh button brings it back
		// showing the place near the device's fix.
		assertNull(map.get().myLocationOverlayView.getParent());
		click(map.get(), R.id.ib_map_refresh);
		assertEquals("在东长安街附近", text(bubble(), R.id.myLocation));
	}

	@Test
	public void delayCountsOnceAndRollsIntoTheNextMonth() throws Exception {
		ChangeTime_Order activity = open();
		// as on 31 December at 23:30
		activity.year = 2030;
		activity.month = 12;
		activity.day = 31;
		activity.hour = 23;
		activity.minute = 30;
		((SeekBar) activity.findViewById(R.id.seekbar_Hour)).setProgress(1);
		click(activity, R.id.btn_timer);
		// back from the price panel, then the time confirmed again
		click(activity, R.id.tv_Price_back);
		click(activity, R.id.btn_timer);
		// btn5 gives a price above zero (it is sent as 50 in the last test).
		click(activity, R.id.btn5);
		// An hour after 23:30 on a year's last day rolls over the day, the month and the year at
		// once.
		assertEquals("2031-01-01 00:30:00", submit(activity).get("orderTime"));
	}

	@Test
	public void otherTimeIsPickedInCheckTimeDialog() throws Exception {
		ChangeTime_Order activity = open();
		click(activity, R.id.other_Timer_mether);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0xff, pick.requestCode);
		Check_time_Dialog dialog = Robolectric.buildActivity(Check_time_Dialog.class, pick.intent).setup().get();
		DatePicker date = (DatePicker) dialog.findViewById(R.id.Date_show);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker);
		// The current hour and minute are taken before the date changes, so the second try asks
		// for exactly now.
		Calendar day = Calendar.getInstance();
		int hour = day.get(Calendar.HOUR_OF_DAY);
		int minute = day.get(Calendar.MINUTE);

		day.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar.MONTH is 0-based, as DatePicker expects, so it is passed unchanged.
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		click(dialog, R.id.submit_btn);
		// Yesterday is refused for being earlier than now.
		assertEquals("预约时间不能小于当前时间", lastToast());
		day.add(Calendar.DAY_OF_MONTH, 1);
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		time.setHour(hour);
		time.setMinute(minute);
		click(dialog, R.id.submit_btn);
		// Today at the current minute is refused as less than 30 minutes ahead, and the dialog
		// stays open.
		assertEquals("预约时间不能小于当前时间30分钟", lastToast());
		assertFalse(dialog.isFinishing());

		// Tomorrow at 08:05 is accepted and the dialog finishes with a result.
		day.add(Calendar.DAY_OF_MONTH, 1);
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		time.setHour(8);
		time.setMinute(5);
		click(dialog, R.id.submit_btn);
		assertTrue(dialog.isFinishing());
		// The + 1 turns the 0-based Calendar month into the month number shown to the user.
		String ymd = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
		// The dialog pads the minute to two digits ("05"), while the order screen shows it without
		// padding ("5").
		assertEquals(ymd + "    8时05分", shadowOf(dialog).getResultIntent().getStringExtra("date_time"));
		// Hands the dialog's result intent back to the order screen, as the system would.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		assertEquals(ymd + "   8时5分", text(activity, R.id.show_timeDate_text));

		click(activity, R.id.btn_other_time);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.show_Price_Date_LinearLayout).getVisibility());
		click(activity, R.id.btn5);
		Map<String, Object> order = submit(activity);
		assertEquals("50", order.get("expense"));
		// The order time combines the picked day with 08:05:00.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 08:05:00", order.get("orderTime"));
	}
}
