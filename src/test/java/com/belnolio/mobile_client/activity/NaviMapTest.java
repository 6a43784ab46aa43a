/*
 * Robolectric tests for NaviMapActivity, the map screen that picks a place and returns it as
 * origin extras. open() starts the main activity, clears the static suggestions list and builds
 * the activity from the given intent. The touch helpers send synthetic events to the map, so that
 * settle and waitUntil can exercise the long-press timing. The result intent is read after back.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NaviMapTest extends AppTestCase {

	private static NaviMapActivity open(Intent intent) {
		startMain();
		// suggestions is static, so it is emptied to keep entries from an earlier test out of the
		// list.
		NaviMapActivity.suggestions.clear();
		return Robolectric.buildActivity(NaviMapActivity.class, intent.setClass(app(), NaviMapActivity.class)).setup().get();
	}

	private static String title(NaviMapActivity navi) {
		return navi.popupTitle.getText().toString();
	}

	private static void touch(View view, int action) {
		// Presses at three quarters of the view height, e.g. y = 600 on an 800-pixel map, which is
		// below the popup.
		touch(view, action, view.getHeight() * 3 / 4f);
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// The event is built with the same down time and event time, at the horizontal centre,
		// with metaState 0, and is dispatched straight to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
	}

	@Test
	public void longPressPicksTheAddressThatBackReturns() throws Exception {
		// As the map's origin entry opens it with the current place.
		NaviMapActivity navi = open(new Intent().putExtra("origin", "国贸大厦")
				.putExtra("origin_longitude", "116.465214").putExtra("origin_latitude", "39.915123"));
		assertEquals("国贸大厦", title(navi));
		View map = navi.findViewById(R.id.bmapView); // pressed below the popup
		// A drag of the map, or a cancelled press, held past a second is no long press.
		touch(map, MotionEvent.ACTION_DOWN);
		// Moving to y = 0 turns the press into a drag; settle(1200) lets more than a second pass,
		// so a long press would have had time to fire.
		touch(map, MotionEvent.ACTION_MOVE, 0);
		settle(1200);
		touch(map, MotionEvent.ACTION_DOWN);
		touch(map, MotionEvent.ACTION_CANCEL);
		settle(1200);
		// Neither the drag nor the cancelled press set an end point or changed the popup title.
		assertNull(navi.endPoint);
		assertEquals("国贸大厦", title(navi));
		touch(map, MotionEvent.ACTION_DOWN);
		// A press held with no move and no up must reverse-geocode the point into the popup title
		// before waitUntil gives up.
		waitUntil(() -> "北京市朝阳区建国门外大街1号".equals(title(navi)));
		touch(map, MotionEvent.ACTION_UP);
		assertEquals("北京市朝阳区建国门外大街1号", navi.origin);

		// Back finishes the activity with RESULT_OK and puts the chosen place into the origin
		// extras.
		navi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(navi.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(navi).getResultCode());
		Intent data = shadowOf(navi).getResultIntent();
		assertEquals("北京市朝阳区建国门外大街1号", data.getStringExtra("origin"));
		assertTrue(data.getStringExtra("origin_longitude").startsWith("116.465"));
	}

	@Test
	public void searchedSuggestionIsGeocodedAndReturned() throws Exception {
		NaviMapActivity navi = open(new Intent());
		// fixDevice supplies the device position; the wait lasts until the activity has stored the
		// latitude as a string.
		fixDevice(39.91, 116.40);
		waitUntil(() -> "39.91".equals(navi.originLatitude));

		// With an empty search field the search only shows a toast.
		click(navi, R.id.btn_navi_search);
		assertEquals("请输入要搜索的地址!", lastToast());
		((EditText) navi.findViewById(R.id.et_navi_place)).setText("北京南");
		click(navi, R.id.btn_navi_search);
		ListView list = (ListView) navi.findViewById(R.id.lv_navi_suggestion);
		waitUntil(() -> list.isShown());
		shadowOf(list).populateItems();
		assertEquals("北京南站", ((TextView) list.getChildAt(0).findViewById(R.id.tv_isl_address)).getText().toString());
		// Picking a suggestion geocodes it, and the popup title changes once the lookup answers.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> "北京南站".equals(title(navi)));

		click(navi, R.id.tv_navi_back);
		Intent data = shadowOf(navi).getResultIntent();
		assertEquals("北京南站", data.getStringExtra("origin"));
		assertTrue(data.getStringExtra("origin_latitude").startsWith("39.871"));
	}
}
