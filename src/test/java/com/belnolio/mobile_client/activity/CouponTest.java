/*
 * Tests the coupon screens with Robolectric against the fake server from AppTestCase. The list
 * loads pages of the user's coupons in a background loadTask, and a tap on its footer row asks for
 * the next page. A tap on a coupon starts the detail screen, which claims coupons through
 * requestTask. Every step waits until the activity's task field is back to null, which marks that
 * the background work and its UI-thread result are both done. Holding the server's monitor delays
 * its replies, so a second tap can arrive while a load is still running.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponTest extends AppTestCase {

	/**
	 * Opens the list as the main screen does and returns only after the first page's loadTask has
	 * run and been cleared, so callers can assert on the shown rows straight away.
	 */
	private static MyCouponActivity openMyCoupons() throws Exception {
		Intent intent = new Intent(app(), MyCouponActivity.class).putExtra("fromClass", MainActivity.class);
		MyCouponActivity list = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
		waitUntil(() -> list.loadTask == null);
		return list;
	}

	@Test
	public void myCouponsListPagesAndOpensTheDetail() throws Exception {
		login(PHONE);
		// Copies the first seeded coupon ten times with IDs 200 to 209 and their own receive
		// times. The user then holds more than one page, and the test still expects the seeded
		// coupons to head the first page.
		for (int i = 0; i < 10; i++) { // older coupons, for a second page
			Map<String, Object> coupon = new HashMap<String, Object>(server.userCoupons.get(0));
			coupon.put("ID", "20" + i);
			coupon.put("receiveTime", "2013-09-0" + i + " 12:00:00");
			server.userCoupons.add(coupon);
		}
		MyCouponActivity list = openMyCoupons();
		ListView lv = (ListView) list.findViewById(R.id.lv_mc_coupons);
		// The shown count of 11 implies a page of ten rows, since the footer always takes one row.
		assertEquals(11, lv.getCount()); // ten coupons and the footer
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("状态:未过期", text(first, R.id.tv_mc_status));
		assertEquals("优惠码:WK8K2M7Q", text(first, R.id.tv_mc_code));
		assertEquals("有效期至:2099-06-30", text(first, R.id.tv_mc_end_date));
		// A used coupon's date line shows when it was used instead of when it runs out.
		View used = lv.getAdapter().getView(1, null, lv);
		assertEquals("状态:已使用", text(used, R.id.tv_mc_status));
		assertEquals("使用日期:2013-10-20 22:10:00", text(used, R.id.tv_mc_end_date));

		// The saved value is put back in the finally block, so the later taps and tests reach the
		// server again even if an assertion inside fails.
		String proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the network fails for this tap
		try {
			// Position 10 is the footer row behind the ten coupons, so this tap asks for page two.
			shadowOf(lv).performItemClick(10);
			waitUntil(() -> list.loadTask == null);
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
		assertEquals("获取优惠券失败,请稍后再试", lastToast());
		// The static page counter still points at page two after the failed load, so the retry
		// below fetches that same page instead of skipping it.
		assertEquals(2, MyCouponActivity.currentPage);

		synchronized (server) { // the second tap comes while the page is still on its way
			shadowOf(lv).performItemClick(10);
			shadowOf(lv).performItemClick(10);
		}
		// The second tap finds loadTask still busy, so it only shows this toast and starts no
		// second load.
		assertEquals("优惠券加载中,请稍候...", lastToast());
		list.loadTask.get(); // the page is in; the shown list takes it on the UI thread only
		assertEquals(10, list.coupons.size());
		waitUntil(() -> list.loadTask == null);
		// Page two adds two coupons: 12 rows plus the footer, which now sits at position 12.
		assertEquals(13, lv.getCount());
		// No coupons are left, so the footer tap only toasts and the row count stays at 13.
		shadowOf(lv).performItemClick(12);
		waitUntil(() -> list.loadTask == null);
		assertEquals("无更多优惠券信息", lastToast());
		assertEquals(13, lv.getCount());

		// Tapping the first coupon starts the detail with that coupon's code and ID, and finishes
		// the list.
		shadowOf(lv).performItemClick(0);
		Intent detail = nextStarted(list);
		assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("WK8K2M7Q", detail.getStringExtra("couponCode"));
		assertEquals("1001", detail.getStringExtra("couponId"));
		assertTrue(list.isFinishing());

		// Opened with a held coupon's code, the detail shows the code block and hides the claim
		// button.
		CouponDetailActivity screen = Robolectric.buildActivity(CouponDetailActivity.class, detail).setup().get();
		assertEquals("WK8K2M7Q", ((TextView) screen.findViewById(R.id.tv_cd_code)).getText().toString());
		assertTrue(screen.findViewById(R.id.ll_cd_code).isShown());
		assertFalse(screen.findViewById(R.id.btn_cd_request).isShown());
		click(screen, R.id.btn_cd_my);
		assertEquals(MyCouponActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void myCouponsShowsTheServersRefusal() throws Exception {
		// Without a login the server refuses, the toast shows its message, and only the footer row
		// remains, so the count is 1.
		MyCouponActivity list = openMyCoupons();
		assertEquals("请先登录", lastToast());
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_mc_coupons)).getCount());
	}

	/**
	 * The last argument is the claim-state extra: "0" leaves the claim button active and "1" marks
	 * it as already taken. The empty code stands for a coupon the user does not hold yet.
	 */
	private static CouponDetailActivity openDetail(String couponId, String getable) {
		// As the map's coupon list opens it (MapCouponItemClickListener).
		Intent intent = new Intent(app(), CouponDetailActivity.class).putExtra("couponCode", "")
				.putExtra("couponAmount", "20").putExtra("couponRule", "新用户首次代驾满50元可用")
				.putExtra("couponCompany", "安驾代驾").putExtra("couponId", couponId)
				.putExtra("fromClass", MainActivity.class).putExtra("couponName", "新用户专享券")
				.putExtra("couponImageUrl", "http://img.ordersvc.example/coupon/101.png").putExtra("couponGetable", getable);
		return Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
	}

	@Test
	public void claimingACouponOpensMyCoupons() throws Exception {
		login(PHONE);
		CouponDetailActivity screen = openDetail("101", "0");
		assertEquals("安驾代驾", ((TextView) screen.findViewById(R.id.tv_cd_company)).getText().toString());
		assertFalse(screen.findViewById(R.id.ll_cd_code).isShown());
		click(screen, R.id.btn_cd_request);
		// A successful claim finishes the detail and opens the user's coupon list. The new entry
		// is appended at the end of the server's list, which is why the last element is checked.
		waitUntil(() -> screen.isFinishing());
		assertEquals(MyCouponActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		Map<String, Object> claimed = server.userCoupons.get(server.userCoupons.size() - 1);
		assertEquals("101", claimed.get("templateID"));
		assertEquals(PHONE, claimed.get("phone"));
	}

	@Test
	public void aHeldCouponIsMarkedOrRefusedAndBackGoesToTheMap() throws Exception {
		login(PHONE);
		// With claim state "1" the button reads as taken and ignores taps, so no request is ever
		// sent.
		Button marked = (Button) openDetail("102", "1").findViewById(R.id.btn_cd_request);
		assertEquals("已领取", marked.getText().toString());
		assertFalse(marked.isClickable());
		// Opened as claimable for a coupon the server already counts as held. The second click
		// finds requestTask busy and only toasts, and the server's refusal then leaves the screen
		// open.
		CouponDetailActivity screen = openDetail("102", "0");
		screen.findViewById(R.id.btn_cd_request).performClick();
		screen.findViewById(R.id.btn_cd_request).performClick();
		assertEquals("正在获取优惠券信息,请稍候...", lastToast());
		waitUntil(() -> screen.requestTask == null);
		assertEquals("您已领取过该优惠券", lastToast());
		assertFalse(screen.isFinishing());
		// The back control is found by its label. It returns to the main screen and finishes this
		// one.
		withText(screen.getWindow().getDecorView(), "返回").performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

}
