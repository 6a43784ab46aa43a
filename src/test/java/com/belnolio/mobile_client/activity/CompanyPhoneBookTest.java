/*
 * Tests the phone book tab, DriverCompanyListActivity. It checks the sync that lists the companies
 * of the user's city, selecting a row, and dialling, where each call is saved to CallHistory and
 * logged to the server. It also checks that evaluation needs a login, that a call from the detail
 * screen is logged at the next location fix, that sync waits for the network and runs only once,
 * and that a resync drops a company the server marks deleted. main() creates MainActivity once per
 * test, so repeated openBook calls share it.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.db.BaseDao;
import com.belnolio.mobile_client.entity.CallHistory;
import com.belnolio.mobile_client.entity.DriverCompany;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class CompanyPhoneBookTest extends AppTestCase {

	/**
	 * The id the server gives the company listed at position 1.
	 */
	private static final String SHUNTU = "5B2E91C4-1D7A-4E33-8F0B-2C6D1A9E0002";

	private MainActivity main;

	/** The phone book tab of the main screen, once its sync with the server has ended. */
	private DriverCompanyListActivity openBook() throws Exception {
		return openBook(tab(main(), "telbook", DriverCompanyListActivity.class).setup());
	}

	private MainActivity main() {
		if (main == null) {
			main = startMain();
			// The city is set on the application and in the preferences after MainActivity starts
			// but before any tab is built, so the sync sees it.
			app().city = "北京市";
			app().getSharedPreferences("belnolio", 0).edit().putString("userCity", "北京市").commit();
		}
		return main;
	}

	private static DriverCompanyListActivity openBook(ActivityController<DriverCompanyListActivity> tab) throws Exception {
		DriverCompanyListActivity book = tab.get();
		// loadTask is null once the sync has ended. The short idle then lets the list lay out its
		// rows.
		waitUntil(() -> book.loadTask == null);
		idleFor(100);
		return book;
	}

	private static View row(DriverCompanyListActivity book, int position) {
		// getChildAt counts only the visible children, so the position is shifted by the first
		// visible one. A row scrolled off screen gives null.
		return book.lvDriverList.getChildAt(position - book.lvDriverList.getFirstVisiblePosition());
	}

	private static String name(DriverCompanyListActivity book, int position) {
		return ((TextView) row(book, position).findViewById(R.id.tv_icl_short_name)).getText().toString();
	}

	private static String confirm(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(button).performClick();
		idleFor(0);
		return message;
	}

	/** A finger's tap on the row: down, then up, at the row's centre on the list. */
	private static void tapRow(DriverCompanyListActivity book, int position) {
		View row = row(book, position);
		// The centre of the row, in the list's coordinates.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Down and up carry the same time, so the list sees a tap and not a long press.
			book.lvDriverList.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
		}
		// The list posts the item click after the up event. 500 ms on the looper clock is enough
		// for it to run.
		idleFor(500);
	}

	@Test
	public void syncListsTheCitysCompaniesAndACallIsLoggedAndDialled() throws Exception {
		DriverCompanyListActivity book = openBook();
		assertEquals(3, book.lvDriverList.getAdapter().getCount());
		assertEquals("顺途代驾", name(book, 1));
		// The sync stores the server's timestamp in the preferences.
		assertEquals("20131101080000", book.getAppPreferences().getString("driverCompanyTimeStamp", null));
		// The fix comes before the call, so the call log can be sent right away. The detail test
		// shows the log waiting for a fix.
		fixDevice(39.91, 116.40);

		tapRow(book, 1);
		assertEquals(0xFFCFE3FA, ((ColorDrawable) row(book, 1).getBackground()).getColor());
		assertTrue(book.findViewById(R.id.sv_dcl_detail).isShown());
		assertEquals("联系电话:\n400-000-0002", ((TextView) book.findViewById(R.id.tv_dcl_tel)).getText().toString());
		click(book, R.id.btn_dcl_call);
		assertEquals("确定呼叫 顺途代驾(400-000-0002)?", confirm(AlertDialog.BUTTON_POSITIVE));
		assertEquals("tel:400-000-0002", nextStarted(book).getDataString());
		// The call is saved to CallHistory on the device before the log reaches the server.
		assertEquals("400-000-0002", ((CallHistory) new BaseDao(app(), CallHistory.class).queryAll().get(0)).getNumber());
		waitUntil(() -> !server.callLogs.isEmpty());
		assertEquals(SHUNTU, server.callLogs.get(0).get("companyId"));

		ListView list = book.lvDriverList;
		// The scroll listener is called directly. A touch scroll hides the detail panel and clears
		// the selection to -1.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertFalse(book.findViewById(R.id.sv_dcl_detail).isShown());
		assertEquals(-1, book.selectedIndex);
		// the row background's chunk as a device serializes it: counts, offsets, padding, divs, colour
		ByteBuffer chunk = ByteBuffer.allocate(52).order(ByteOrder.nativeOrder()).put(new byte[] {1, 2, 2, 1});
		for (int value : new int[] {0, 0, 1, 2, 1, 2, 0, 7, 13, 7, 13, 1}) {
			chunk.putInt(value);
		}
		assertArrayEquals(new int[] {7, 13}, new NinePatchChunk(book).decode(chunk.array()).yDivs);

		row(book, 2).findViewById(R.id.btn_icl_call).performClick();
		assertEquals("确定呼叫 夜归人(400-000-0003)?", confirm(AlertDialog.BUTTON_NEGATIVE));
		// Pressing the negative button starts no dial intent.
		assertNull(nextStarted(book));
	}

	@Test
	public void evaluationNeedsLoginAndDetailOpensTheCompany() throws Exception {
		DriverCompanyListActivity book = openBook();
		tapRow(book, 1);
		// The main screen is switched away from tab 0 first, so the check below can show that the
		// evaluation button switches it back.
		main.getTabHost().setCurrentTab(2);
		click(book, R.id.btn_setvice_evaluation);
		Intent login = nextStarted(book);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Without a login, evaluation opens LoginActivity and passes along the selected company's
		// id.
		assertEquals(SHUNTU, login.getStringExtra("companyId"));
		assertEquals("true", login.getStringExtra(""));
		assertEquals(0, main.getTabHost().getCurrentTab());

		login(PHONE);
		click(book, R.id.btn_setvice_evaluation);
		// With a login stored, the same button opens AppraiseActivity instead.
		Intent appraise = nextStarted(book);
		assertEquals(AppraiseActivity.class.getName(), appraise.getComponent().getClassName());
		assertEquals(SHUNTU, appraise.getStringExtra("companyId"));

		row(book, 1).findViewById(R.id.btn_icl_detail).performClick();
		Intent detail = nextStarted(book);
		// The detail button passes the whole DriverCompany as a serializable extra.
		assertEquals(SHUNTU, ((DriverCompany) detail.getSerializableExtra("company")).getId());
	}

	@Test
	public void companyDetailDialsAndLogsTheCallAtTheNextFixThenClearsTheHistory() throws Exception {
		DriverCompanyListActivity book = openBook();
		row(book, 2).findViewById(R.id.btn_icl_detail).performClick();
		DriverCompanyDetailActivity detail = Robolectric.buildActivity(DriverCompanyDetailActivity.class,
				nextStarted(book)).setup().get();
		assertEquals("8公里内35元,每超出5公里加15元", ((TextView) detail.findViewById(R.id.tv_dcd_price)).getText().toString());
		click(detail, R.id.btn_dcd_call);
		// The detail screen's confirm message shows the number without the company name.
		assertEquals("确定呼叫400-000-0003?", confirm(AlertDialog.BUTTON_POSITIVE));
		assertEquals("tel:400-000-0003", nextStarted(detail).getDataString());
		BaseDao history = new BaseDao(app(), CallHistory.class);
		assertEquals(1, history.queryAll().size());
		// No fix has arrived yet, so the history entry stays and nothing has been sent.
		assertTrue(server.callLogs.isEmpty());

		fixDevice(39.91, 116.40);
		// The log is sent at the first fix and carries its latitude. The history is emptied once
		// the log has gone.
		waitUntil(() -> !server.callLogs.isEmpty() && detail.callLogTask == null);
		assertEquals("400-000-0003", server.callLogs.get(0).get("toTel"));
		assertEquals("39.91", server.callLogs.get(0).get("latitude"));
		assertTrue(server.requestLog.contains("POST http://api.ridehome.example/CustomerAppAPI/CallLog.aspx"));
		assertTrue(history.queryAll().isEmpty());
	}

	@Test
	public void syncWaitsForTheNetworkAndRunsOnce() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// A null active network makes the device offline for the first setup: a toast appears and
		// the list stays empty.
		shadowOf(manager).setActiveNetworkInfo(null);
		ActivityController<DriverCompanyListActivity> tab = tab(main(), "telbook", DriverCompanyListActivity.class).setup();
		assertEquals("网络不可用,请检查您的网络!", lastToast());
		assertEquals(0, tab.get().lvDriverList.getAdapter().getCount());
		shadowOf(manager).setActiveNetworkInfo(online);
		// With the network back, a pause and resume runs the sync.
		DriverCompanyListActivity book = openBook(tab.pause().resume());
		assertEquals(3, book.lvDriverList.getAdapter().getCount());
		openBook(tab.pause().resume());
		// A second resume does not sync again, so the company list is requested exactly once.
		assertEquals(1, Collections.frequency(server.requestLog,
				"POST http://api.app-service.example/CustomerAppAPI/DrivingCompany.aspx"));
	}

	@Test
	public void listKeepsToTheUsersCityAndAResyncDropsDeletedCompanies() throws Exception {
		DriverCompany shanghai = new DriverCompany();
		shanghai.setId("0D4C8B6A-2F19-4A57-9E31-6A8B7C9D0004");
		shanghai.setShortName("沪安代驾");
		shanghai.setCity("上海市");
		shanghai.setServiceHotline("400-000-0004");
		// A company of another city saved on the device beforehand. It must not show up in the
		// list.
		new BaseDao(app(), DriverCompany.class).saveOrDelete(shanghai);
		DriverCompanyListActivity book = openBook();
		assertEquals(3, book.lvDriverList.getAdapter().getCount());
		// The list keeps to the user's city and starts with a company the server sends.
		assertEquals("安驾代驾", name(book, 0));
		tapRow(book, 0);
		assertEquals("联系电话:\n400-000-0001", ((TextView) book.findViewById(R.id.tv_dcl_tel)).getText().toString());

		// The server's company list is changed while holding the server's lock, because the server
		// runs on its own threads.
		synchronized (server) {
			Map<String, Object> yeguiren = server.companies.get(2);
			// The company is marked with useFlag -1 and given a newer updateTime, so the next sync
			// picks up the change.
			yeguiren.put("useFlag", -1);
			yeguiren.put("updateTime", "20131201000000");
		}
		// A new tab activity on the same MainActivity runs the resync.
		book = openBook();
		assertEquals(2, book.lvDriverList.getAdapter().getCount());
		assertEquals("20131201000000", book.getAppPreferences().getString("driverCompanyTimeStamp", null));
		// The list drops the company while the table still holds three rows.
		assertEquals(3, new BaseDao(app(), DriverCompany.class).queryAll().size());
	}
}
