/*
 * Tests the driver list opened from the map's two sort buttons. openList loads the drivers near a
 * fixed device place on the map and reverses the static nearbyDrivers list, so any order seen on
 * screen must come from the list's own sorting. The cheap tab shows one row per company ordered by
 * base price, and the near tab one row per driver ordered by distance. The row helpers read
 * drivers and visible rows to check sorting, expandable price details, cached logos, busy drivers,
 * and the call and order flows.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.db.BaseDao;
import com.belnolio.mobile_client.entity.CallHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DriverListTest extends AppTestCase {

	/**
	 * The fake server's ID for the company whose phone the nearest row dials.
	 */
	private static final String ANJIA = "CE03DDE9-9B83-4995-98E4-470E2277CBA3";

	/** The map loads the drivers near the device; its sort view opens the list. */
	private DriverListActivity openList(int sortView) throws Exception {
		BelnolioMapActivity map = tab(startMain(), "map", BelnolioMapActivity.class).setup().get();
		fixDevice(39.91, 116.40);
		// Nearby drivers and the company lookup both arrive from the server, and the sort button
		// needs both.
		waitUntil(() -> !BelnolioMapActivity.nearbyDrivers.isEmpty() && map.corpTask == null);
		// the server sends them nearest first; the list must sort them itself
		Collections.reverse(BelnolioMapActivity.nearbyDrivers);
		click(map, sortView);
		DriverListActivity list = Robolectric.buildActivity(DriverListActivity.class, nextStarted(map)).setup().get();
		// Runs work the list posted to the UI thread during setup, so its rows are laid out before
		// the tests read them.
		idleFor(0);
		return list;
	}

	/**
	 * getChildAt counts only the rows on screen, so the adapter position is shifted by the first
	 * visible position; with position 2 and first visible 0 this reads child 2.
	 */
	private static View row(DriverListActivity list, int position) {
		return list.driverListView.getChildAt(position - list.driverListView.getFirstVisiblePosition());
	}

	/**
	 * Gathers one field from every row map in order. A row without the key gives null, because
	 * Map.get returns null for an absent key.
	 */
	private static List<Object> column(List rows, String key) {
		List<Object> values = new ArrayList<Object>();
		for (Object row : rows) {
			values.add(((Map) row).get(key));
		}
		return values;
	}

	@Test
	public void cheapAndNearTabsSortRowsThatShowPriceAndLogo() throws Exception {
		DriverListActivity list = openList(R.id.tv_map_list_price);
		// The price button opens the cheap tab, with companies ordered by base price from the
		// lowest, so the first row shows a base price of 35.
		assertTrue(list.findViewById(R.id.btn_dl_cheap).isSelected());
		assertEquals(Arrays.asList("夜归人", "安驾代驾", "顺途代驾"), column(list.drivers, "companyShortName"));
		View first = row(list, 0);
		assertEquals("夜归人", text(first, R.id.tv_idc_company_name));
		assertEquals("起步价:35元", text(first, R.id.tv_idc_driver_count));
		// The cost text expands the price details and the divider; the hide icon collapses both
		// again.
		first.findViewById(R.id.tv_idc_cost).performClick();
		assertTrue(first.findViewById(R.id.ll_idc_cost).isShown());
		assertTrue(first.findViewById(R.id.tv_idcl_divider).isShown());
		assertEquals("8公里内35元,每超出5公里加15元", text(first, R.id.tv_idc_cost_detail));
		first.findViewById(R.id.iv_idc_hide).performClick();
		assertFalse(first.findViewById(R.id.ll_idc_cost).isShown());
		assertFalse(first.findViewById(R.id.tv_idcl_divider).isShown());
		// Logos load in the background into the static bitmapCache, keyed by company ID. Once the
		// logo is there, the row shows it as a bitmap.
		waitUntil(() -> BelnolioMapActivity.bitmapCache.get("9A7F3E20-6C1B-4D88-A5E2-7B3C4D5E0003") != null);
		assertTrue(((ImageView) first.findViewById(R.id.iv_idc_logo)).getDrawable() instanceof BitmapDrawable);

		click(list, R.id.btn_dl_near);
		assertFalse(list.findViewById(R.id.btn_dl_cheap).isSelected());
		// The near tab lists every driver, nearest first. Its rows show the company with the
		// driver, and the distance in kilometres.
		assertEquals(Arrays.asList("张建国", "李卫东", "王秀兰", "赵志强", "刘海涛", "陈明"), column(list.drivers, "name"));
		assertEquals("安驾代驾\n张师傅", text(row(list, 0), R.id.tv_idc_company_name));
		assertEquals("距离1.06公里", text(row(list, 0), R.id.tv_idc_driver_count));
		// Comparing a row with itself gives 0.
		assertEquals(0, new DistanceComparator(list).compare(list.drivers.get(2), list.drivers.get(2)));

		// the charges came without 夜归人's price: it goes last on the cheap tab
		((Map) BelnolioMapActivity.companyMap.get("9A7F3E20-6C1B-4D88-A5E2-7B3C4D5E0003")).remove("basePrice");
		click(list, R.id.btn_dl_cheap);
		assertEquals(Arrays.asList("安驾代驾", "顺途代驾", "夜归人"), column(list.drivers, "companyShortName"));
		// and its drivers 赵志强 and 陈明 stand at one distance on the near tab
		((Map) BelnolioMapActivity.nearbyDrivers.get(0)).put("distance", ((Map) BelnolioMapActivity.nearbyDrivers.get(2)).get("distance"));
		click(list, R.id.btn_dl_near);
		assertEquals("刘海涛", ((Map) list.drivers.get(5)).get("name"));

		click(list, R.id.tv_dl_back);
		assertEquals(MainActivity.class.getName(), nextStarted(list).getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void rowCallIsStoredLoggedWithThePlaceAndDialledAndOrderNeedsLogin() throws Exception {
		DriverListActivity list = openList(R.id.tv_map_list_distance);
		// The latest dialog before the busy row is tapped; assertSame then proves the busy tap
		// opened no call dialog.
		AlertDialog mapsDialog = ShadowAlertDialog.getLatestAlertDialog();
		row(list, 1).findViewById(R.id.tv_idc_order_labour).performClick();
		assertEquals("该代驾员处于忙碌状态,请选择其他代驾员下单", lastToast());
		assertSame(mapsDialog, ShadowAlertDialog.getLatestAlertDialog());

		// Found by ID in the whole screen, this is the first matching view, which is the nearest
		// row's call button.
		click(list, R.id.tv_idc_order_labour);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定呼叫 安驾代驾张师傅(400-000-0001)?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		Intent call = nextStarted(list);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0001", call.getDataString());
		// The call is also stored in the local call history through BaseDao before it is logged on
		// the server.
		List rows = new BaseDao(app(), CallHistory.class).queryAll();
		assertEquals("400-000-0001", ((CallHistory) rows.get(0)).getNumber());
		waitUntil(() -> !server.callLogs.isEmpty());
		Map<String, Object> log = server.callLogs.get(0);
		assertEquals("400-000-0001", log.get("toTel"));
		assertEquals(ANJIA, log.get("companyId"));
		assertEquals("39.91", log.get("latitude"));

		// Ordering needs a login first, and then passes the company and the pickup latitude to the
		// order screen.
		click(list, R.id.tv_idc_order_online);
		Intent login = nextStarted(list);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(DriverListActivity.class, login.getSerializableExtra("fromClass"));
		login(PHONE);
		click(list, R.id.tv_idc_order_online);
		Intent order = nextStarted(list);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(ANJIA, order.getStringExtra("driverCompanyId"));
		assertEquals("39.91", order.getStringExtra("origin_latitude"));
	}
}
