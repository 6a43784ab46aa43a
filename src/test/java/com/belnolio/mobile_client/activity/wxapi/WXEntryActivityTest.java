/*
 * Starts WXEntryActivity with each WeChat share result code and checks its toast; only success (0)
 * goes on to finish and open MoreActivity.
 */
package com.belnolio.mobile_client.activity.wxapi;

import static org.junit.Assert.*;

import android.content.Intent;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.activity.MoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WXEntryActivityTest extends AppTestCase {

	private static WXEntryActivity answer(int errCode) {
		Intent intent = new Intent(app(), WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", errCode);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	@Test
	public void weChatAnswerIsToastedThenMoreOpens() throws Exception {
		answer(-2);
		assertEquals("分享取消", lastToast());
		answer(-1);
		assertEquals("分享失败", lastToast());
		WXEntryActivity entry = answer(0);
		assertEquals("分享成功", lastToast());
		// Success finishes only later, so the test polls before it reads the started intent.
		waitUntil(() -> entry.isFinishing());
		assertEquals(MoreActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
	}
}
