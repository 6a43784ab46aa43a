/*
 * Tests the company detail screen that opens when a driver's marker is tapped on the map. The
 * screen shows company texts, loads reviews page by page into lvAppraise through loadTask, dials
 * and logs calls, and sends the user to login before ordering or reviewing. openDetail goes from
 * the map to a device fix, a marker tap and the captured intent. startDetail builds the screen
 * from that saved intent, so one test can open the same company twice. The review tests then drive
 * AppraiseActivity's checks and submission against the fake server.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.baidu.mapapi.map.Overlay;
import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DriverDetailTest extends AppTestCase {

	/**
	 * The fake server's ID for the company of the tapped driver. Order, call-log and review
	 * requests are checked against it.
	 */
	private static final String ANJIA = "CE03DDE9-9B83-4995-98E4-470E2277CBA3";

	/**
	 * Set by openDetail from the map's started intent and reused by startDetail. startDetail
	 * therefore needs openDetail to have run first.
	 */
	private Intent detailIntent;

	/** Taps the marker of driver 王秀兰 (安驾代驾, third nearest) on the map. */
	private DriverDetailActivity openDetail() throws Exception {
		// Nearby drivers and the company lookup both come back from the server after the fix, so
		// both are waited for before the markers are read.
		BelnolioMapActivity map = tab(startMain(), "map", BelnolioMapActivity.class).setup().get();
		fixDevice(39.91, 116.40);
		waitUntil(() -> !BelnolioMapActivity.nearbyDrivers.isEmpty() && map.corpTask == null);
		for (Overlay overlay : map.mapView.getOverlays()) {
			// Markers run in reverse distance order, so size - 1 - 2 is the third nearest driver:
			// with six drivers, marker 3.
			if (overlay instanceof DriverOverlay) {
				((DriverOverlay) overlay).onTap(BelnolioMapActivity.nearbyDrivers.size() - 1 - 2);
			}
		}
		detailIntent = nextStarted(map);
		return startDetail();
	}

	private DriverDetailActivity startDetail() throws Exception {
		DriverDetailActivity detail;
		synchronized (server) { // the first page arrives after the screen is up, as on a device
			detail = Robolectric.buildActivity(DriverDetailActivity.class, detailIntent).setup().get();
		}
		// The wait starts only after the lock is released, which is when the server can answer the
		// first page.
		waitUntil(() -> detail.loadTask == null);
		return detail;
	}

	/**
	 * Takes the next started intent and fails unless it targets the given activity.
	 */
	private static Intent started(android.app.Activity from, Class<?> type) {
		Intent intent = nextStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void markerOpensCompanyWithReviewsAndCallIsLoggedAndDialled() throws Exception {
		DriverDetailActivity detail = openDetail();
		assertEquals("安驾代驾", text(detail, R.id.tv_dd_company));
		// The driver count and the price text come from the company data the map loaded from the
		// server.
		assertEquals("附近有2名代驾员可为您服务", text(detail, R.id.tv_dd_desc));
		assertEquals("22:00前10公里内39元,22:00后10公里内59元,超出每5公里加20元", text(detail, R.id.tv_dd_cost));
		assertTrue(detail.findViewById(R.id.tv_dd_appraise_tag).isShown());
		assertTrue(detail.lvAppraise.isShown());
		// Only the seeded reviews for this company come back, three of them, which is less than
		// one page.
		assertEquals(3, detail.reviews.size());
		View first = detail.lvAppraise.getAdapter().getView(0, null, detail.lvAppraise);
		assertEquals("张师傅态度很好,下次还找他。", text(first, R.id.tv_iddp_content));
		// The reviewer's phone is shown masked, with its middle digits starred, and the review
		// time to the minute.
		assertEquals("138******00", text(first, R.id.tv_iddp_num));
		assertEquals("2013-10-21 09:05", text(first, R.id.tv_iddp_date));
		assertEquals(5, ((RatingBar) first.findViewById(R.id.RatingBar_num)).getRating(), 0);

		// The call dialog names the company and its phone. Confirming it and idling once starts
		// the dial intent, while the call log reaches the server in the background, hence the
		// separate wait.
		click(detail, R.id.tv_dd_call);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定呼叫 安驾代驾王师傅(13900000003)?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("tel:13900000003", nextStarted(detail).getDataString());
		waitUntil(() -> !server.callLogs.isEmpty());
		assertEquals("13900000003", server.callLogs.get(0).get("toTel"));
		assertEquals(ANJIA, server.callLogs.get(0).get("companyId"));

		// Back with a null view goes to the main screen and finishes the detail.
		detail.back(null);
		started(detail, MainActivity.class);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void orderAndReviewAskForLoginAndARatedReviewReachesTheServer() throws Exception {
		DriverDetailActivity detail = openDetail();
		// Not logged in: ordering opens login with this screen as fromClass, and reviewing opens
		// login carrying the company ID and the empty-key extra set to "true".
		click(detail, R.id.tv_dd_order_online);
		assertEquals(DriverDetailActivity.class, started(detail, LoginActivity.class).getSerializableExtra("fromClass"));
		click(detail, R.id.tv_dd_send_msg);
		Intent login = started(detail, LoginActivity.class);
		assertEquals(ANJIA, login.getStringExtra("companyId"));
		assertEquals("true", login.getStringExtra(""));

		// After the login, ordering passes the driver, the company and the pickup latitude from
		// the fix to the order screen.
		login(PHONE);
		click(detail, R.id.tv_dd_order_online);
		Intent order = started(detail, OrderActivity.class);
		assertEquals("王秀兰", order.getStringExtra("driver"));
		assertEquals(ANJIA, order.getStringExtra("driverCompanyId"));
		assertEquals("39.91", order.getStringExtra("origin_latitude"));

		click(detail, R.id.tv_dd_send_msg);
		AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class,
				started(detail, AppraiseActivity.class)).setup().get();
		// Text without a rating is refused.
		EditText content = (EditText) appraise.findViewById(R.id.et_appraise);
		content.setText("很准时");
		appraise.appraise(null);
		assertEquals("信息不完整,请稍候重新评论,谢谢合作..", lastToast());
		// A blank text with a rating is refused as well, so both fields are needed.
		content.setText(" ");
		((RatingBar) appraise.findViewById(R.id.rb_appraise)).setRating(4);
		appraise.appraise(null);
		assertEquals("信息不完整,请稍候重新评论,谢谢合作..", lastToast());
		// The size before submitting gives the index where the new review is appended.
		int before = server.reviews.size();
		content.setText("很准时");
		appraise.appraise(null);
		waitUntil(() -> appraise.submitTask == null);
		Map<String, Object> review = server.reviews.get(before);
		assertEquals(ANJIA, review.get("companyID"));
		assertEquals("4", review.get("star"));
		assertEquals("很准时", review.get("content"));
		assertEquals(PHONE, review.get("customUser"));
		assertEquals("评价提交成功,感谢您的参与!", lastToast());
		// The activity returns result code 17 to its caller and finishes after a successful
		// submission.
		assertEquals(17, shadowOf(appraise).getResultCode());
		assertTrue(appraise.isFinishing());
	}

	@Test
	public void footerLoadsTheNextPageOfReviewsUntilNoneAreLeft() throws Exception {
		// Twelve more reviews for the company, whose add days count up with i. With the three
		// seeded ones that makes 15: one page of ten and a second of five.
		for (int i = 0; i < 12; i++) {
			Map<String, Object> review = new HashMap<String, Object>();
			review.put("companyID", ANJIA);
			review.put("star", "3");
			review.put("content", "评价" + i);
			review.put("customUser", "13700000000");
			review.put("addTime", "2013-09-" + (10 + i) + " 20:00:00");
			server.reviews.add(review);
		}
		// This first open only captures the intent; the test uses the second screen.
		openDetail();
		// the same company opened a second time
		DriverDetailActivity detail = startDetail();
		assertEquals(10, detail.reviews.size());
		assertTrue(detail.footerView.isShown());

		synchronized (server) { // the second tap comes while the page is still on its way
			// Position 10 is the footer below the ten shown reviews.
			detail.lvAppraise.performItemClick(detail.footerView, 10, 0);
			detail.lvAppraise.performItemClick(detail.footerView, 10, 0);
		}
		assertEquals("评论加载中,请稍候...", lastToast());
		// get blocks until the background work is done. The shown list stays at ten because the
		// page is merged only on the UI thread.
		detail.loadTask.get(); // the page is in; the shown list takes it on the UI thread only
		assertEquals(10, detail.reviews.size());
		waitUntil(() -> detail.loadTask == null);
		assertEquals(15, detail.reviews.size());
		// The review with the earliest add day ends the list, so reviews arrive newest first.
		assertEquals("评价0", ((Map) detail.reviews.get(14)).get("content"));
		assertTrue(detail.footerView.isShown());

		// The footer tap after the last page brings no rows and hides the footer.
		detail.lvAppraise.performItemClick(detail.footerView, 15, 0);
		waitUntil(() -> detail.loadTask == null);
		assertEquals(15, detail.reviews.size());
		assertFalse(detail.footerView.isShown());
	}
}
