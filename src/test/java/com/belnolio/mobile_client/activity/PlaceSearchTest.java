/*
 * Robolectric tests for MyLocation_search, the place picker that returns a name and an E6 point.
 * open() resets the city and the static searching flag, then passes the bundle: search_img, the
 * hint under Sear_hrit, the title under Sear_tilte and an optional point under pt. The tests use
 * image 0 with a point for the origin and image 1 with an empty array for the destination. pick()
 * waits for a list to fill, checks its first row and taps it, and assertPicked reads the finished
 * result.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlaceSearchTest extends AppTestCase {

	private static MyLocation_search open(String hint, String title, int img, int[] pt) {
		startMain();
		app().city = "北京市";
		// searching is static, so a value left by an earlier test is reset.
		MyLocation_search.searching = false;
		Bundle bundle = new Bundle();
		bundle.putInt("search_img", img);
		bundle.putString("Sear_hrit", hint);
		bundle.putString("Sear_tilte", title);
		bundle.putIntArray("pt", pt);
		Intent intent = new Intent(app(), MyLocation_search.class).putExtras(bundle);
		return Robolectric.buildActivity(MyLocation_search.class, intent).setup().get();
	}

	private static void pick(MyLocation_search search, int listId, String name) throws Exception {
		ListView list = (ListView) search.findViewById(listId);
		// Results arrive asynchronously, so the wait lasts until the adapter exists and has rows;
		// populateItems then creates the child views.
		waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals(name, ((TextView) row.findViewById(R.id.Poi_name)).getText().toString());
		list.performItemClick(row, 0, 0);
	}

	private static void assertPicked(MyLocation_search search, String name, int latE6, int lonE6) {
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		Intent data = shadowOf(search).getResultIntent();
		assertEquals(name, data.getStringExtra("name"));
		// pt holds latitude then longitude in E6 units, e.g. 39915119 for 39.915119 degrees.
		assertArrayEquals(new int[] { latE6, lonE6 }, data.getIntArrayExtra("pt"));
	}

	@Test
	public void placeSearchedInTheCityIsKeptInTheHistory() throws Exception {
		// Seeds the stored history with one comma-terminated name under AddreNanem.
		app().getSharedPreferences("belnolio", 32768).edit().putString("AddreNanem", "国贸大厦,").commit();
		// As the map's your_here opens it for the destination (request 17).
		MyLocation_search search = open("您要到哪儿去", "选择您的目的地", 1, new int[0]);
		// An empty query is refused with a toast.
		click(search, R.id.search_btn);
		assertEquals("搜索内容不能为空,请您重新输入", lastToast());
		((EditText) search.findViewById(R.id.Write_poi_text)).setText("天安门");
		click(search, R.id.search_btn);
		pick(search, R.id.search_Result_show, "天安门");
		assertPicked(search, "天安门", 39915119, 116403963);

		// A second open of the picker must list the name found by the first search in the history
		// list.
		search = open("您要到哪儿去", "选择您的目的地", 1, new int[0]);
		ListView history = (ListView) search.findViewById(R.id.HistoryEditAotoSearchList);
		shadowOf(history).populateItems();
		assertEquals("天安门", ((TextView) history.getChildAt(0).findViewById(R.id.Poi_name)).getText().toString());
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("天安门", ((EditText) search.findViewById(R.id.Write_poi_text)).getText().toString());
		// Picking a history row copies the name into the text field and hides the history.
		assertFalse(history.isShown());
		click(search, R.id.search_btn);
		// After searching again, the stored history holds each name once, in the order first used,
		// each followed by a comma.
		assertEquals("国贸大厦,天安门,", app().getSharedPreferences("belnolio", 32768).getString("AddreNanem", ""));
	}

	@Test
	public void bubbleShowsNearbyHotelsAndTypingSuggestsPlaces() throws Exception {
		// Copies the first POI under another name, so the server holds two places with the same
		// data.
		Map<String, Object> hotel = new HashMap<>(server.pois.get(0));
		hotel.put("name", "长安大酒店");
		server.pois.add(hotel);
		// As the map's location bubble opens it for the origin near a point (request 34).
		MyLocation_search search = open("您从哪里出发", "选择您的出发地", 0, new int[] { 39910000, 116400000 });
		// When a point is passed, the history stays hidden and the results list shows exactly one
		// place.
		assertFalse(search.findViewById(R.id.HistoryEditAotoSearchList).isShown());
		ListView results = (ListView) search.findViewById(R.id.search_Result_show);
		waitUntil(() -> results.getAdapter() != null);
		assertEquals(1, results.getCount());

		((EditText) search.findViewById(R.id.Write_poi_text)).setText("国贸");
		pick(search, R.id.EditAotoSearchList, "国贸大厦");
		assertPicked(search, "国贸大厦", 39915123, 116465214);
	}

	@Test
	public void backLeavesWithoutAPlace() throws Exception {
		MyLocation_search search = open("您要到哪儿去", "选择您的目的地", 1, new int[0]);
		// Back finishes the picker with RESULT_CANCELED.
		click(search, R.id.tv_poi_back);
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
	}
}
