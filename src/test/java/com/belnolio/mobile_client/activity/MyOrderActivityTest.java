/*
 * Robolectric tests for the order tab. open() logs in, starts the main activity, waits for the
 * background load to clear loadTask and lays out the list rows so that getChildAt returns views.
 * The tests read row texts, switch between the current and history lists, and tap rows to expand
 * them and press the operate button, which either opens the review screen or asks before placing a
 * phone call. The expected statuses and drivers come from the orders the test server holds for
 * PHONE. The last test checks that no order request is sent without a login.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyOrderActivityTest extends AppTestCase {

	/**
	 * Kept so that a test can check the tab host after the back button.
	 */
	private MainActivity main;

	private MyOrderActivity open() throws Exception {
		login(PHONE);
		main = startMain();
		MyOrderActivity activity = tab(main, "order", MyOrderActivity.class).setup().get();
		// loadTask going back to null marks the end of the load; populateItems must follow, or the
		// ListView has no child views for getChildAt.
		waitUntil(() -> activity.loadTask == null);
		shadowOf(activity.orderList).populateItems();
		return activity;
	}

	/** Taps row i and returns it. */
	private static View tap(MyOrderActivity activity, int i) {
		// The returned view is the row that was clicked, so callers can check how the tap changed
		// that same row.
		ListView list = activity.orderList;
		View row = list.getChildAt(i);
		list.performItemClick(row, i, 0);
		return row;
	}

	@Test
	public void listsCurrentAndHistoryOrders() throws Exception {
		MyOrderActivity activity = open();
		ListView list = activity.orderList;
		assertEquals(View.GONE, activity.findViewById(R.id.tv_mo_no_order).getVisibility());
		// newest first, the finished order 5001 is history
		String[] current = {"正在审核", "正在安排代驾员", "等待服务", "服务中"};
		assertEquals(current.length, list.getAdapter().getCount());
		for (int i = 0; i < current.length; i++) {
			assertEquals(current[i], text(list.getChildAt(i), R.id.tv_mo_status));
		}
		assertEquals("出发地:国贸大厦", text(list.getChildAt(0), R.id.tv_mo_origin));
		assertEquals("价格:50 元", text(list.getChildAt(0), R.id.tv_mo_expense));

		// Switching to history replaces the list contents, so the rows must be laid out again
		// before they are read.
		click(activity, R.id.btn_mo_history);
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("已结束", text(list.getChildAt(0), R.id.tv_mo_status));
		assertEquals("已使用优惠券:15", text(list.getChildAt(0), R.id.tv_mo_coupon));
		// the row that showed 5005, which has no driver, shows this order's driver
		assertTrue(list.getChildAt(0).findViewById(R.id.tv_mo_driver).isShown());
		assertEquals("代驾员:张师傅", text(list.getChildAt(0), R.id.tv_mo_driver));
		click(activity, R.id.btn_mo_current);
		// Switching back to current is checked only through the adapter count, so no new layout is
		// needed.
		assertEquals(4, list.getAdapter().getCount());

		// Back from the order tab, with the tab host moved to index 1 beforehand, must return to
		// tab 0.
		main.getTabHost().setCurrentTab(1);
		activity.onBackPressed();
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void rowOpensToReviewOrCallTheDriver() throws Exception {
		MyOrderActivity activity = open();
		// 5002 is in service: the row opens with "服务评价" and no change of the order
		View row = tap(activity, 3);
		// The first tap expands the row and shows the destination; an order in service gets no
		// change button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_mo_destination).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.update_order_btn).getVisibility());
		assertEquals("服务评价", text(row, R.id.btn_mo_operate));
		row.findViewById(R.id.btn_mo_operate).performClick();
		Intent review = nextStarted(activity);
		assertEquals(AppraiseActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("5B2E91C4-1D7A-4E33-8F0B-2C6D1A9E0002", review.getStringExtra("companyId"));
		assertEquals("5002", review.getStringExtra("orderID"));
		// A second tap on the same row collapses it and hides the operate button and the
		// destination again.
		tap(activity, 3);
		assertEquals(View.GONE, row.findViewById(R.id.btn_mo_operate).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_mo_destination).getVisibility());

		// 5003 waits for its driver: the hotline calls him
		row = tap(activity, 2);
		assertEquals(View.GONE, row.findViewById(R.id.update_order_btn).getVisibility());
		row.findViewById(R.id.btn_mo_operate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定呼叫 王师傅(13900000003)?", shadowOf(dialog).getMessage().toString());
		// Only confirming the dialog starts ACTION_CALL; the tel URI carries the driver's number
		// shown in the message.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent call = nextStarted(activity);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000003", call.getDataString());

		// 5004 has no driver yet: the order may be changed, and the platform is called
		row = tap(activity, 1);
		// Only the order without a driver offers the change button, and its operate button calls
		// the platform line instead of a driver.
		assertEquals(View.VISIBLE, row.findViewById(R.id.update_order_btn).getVisibility());
		row.findViewById(R.id.btn_mo_operate).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定呼叫 叫代驾平台(400-000-0000)?", shadowOf(dialog).getMessage().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:400-0000000", nextStarted(activity).getDataString());
	}

	@Test
	public void notLoggedInLoadsNothing() throws Exception {
		MyOrderActivity activity = tab(startMain(), "order", MyOrderActivity.class).setup().get();
		// Without a login the load never starts, so loadTask stays null and the empty-list notice
		// is visible.
		assertNull(activity.loadTask);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_mo_no_order).getVisibility());
		// Every logged server request is scanned; any request containing CustomOrder fails the
		// test and is reported as the message.
		for (String request : server.requestLog) {
			assertFalse(request, request.contains("CustomOrder"));
		}
	}
}
