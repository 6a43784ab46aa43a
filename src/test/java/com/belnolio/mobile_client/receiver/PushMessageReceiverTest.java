/*
 * Sends the three push broadcasts to the app and checks how PushMessageReceiver handles them. A
 * plain message is only logged. A tag-deletion result prunes the stored LBS tags. A clicked
 * notification opens MainActivity, which shows the notification's title and text in a dialog.
 */
package com.belnolio.mobile_client.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.activity.MainActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PushMessageReceiverTest extends AppTestCase {

	private static void push(Intent intent) {
		app().sendBroadcast(intent);
		// Idling the main looper runs the registered receivers before the test checks their
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tagsDeleted(String details) {
		// The deletion result arrives as UTF-8 JSON bytes, with the per-tag outcomes under
		// response_params.details.
		String content = "{\"response_params\":{\"details\":[" + details + "]}}";
		push(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_del_tags")
				.putExtra("content", content.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void messageIsOnlyLogged() {
		push(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", "今晚代驾八折"));
		assertTrue(ShadowLog.getLogsForTag(PushMessageReceiver.TAG).stream()
				.anyMatch(log -> "onMessage: 今晚代驾八折".equals(log.msg)));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void deletedTagsAreDroppedFromTheStoredOnes() {
		SharedPreferences tags = app().getSharedPreferences("LBS_tags", 0);
		tags.edit().putString("lbsUserTags", "北京市,东城区,vip").commit();
		// Only tags whose deletion succeeded (result 0) go.
		tagsDeleted("{\"tag\":\"东城区\",\"result\":\"0\"},{\"tag\":\"vip\",\"result\":\"1\"}");
		// Of the comma-separated tags, only the one deleted with result 0 is removed, and the rest
		// keep their order.
		assertEquals("北京市,vip", tags.getString("lbsUserTags", null));
		tags.edit().putString("lbsUserTags", "北京市").commit();
		tagsDeleted("{\"tag\":\"北京市\",\"result\":\"0\"}");
		// Removing the last tag leaves an empty string, not a missing key.
		assertEquals("", tags.getString("lbsUserTags", null));
	}

	@Test
	public void clickedNotificationIsShownOnTheTabs() {
		push(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("notification_title", "优惠活动").putExtra("notification_content", "新用户首单立减20元"));
		Intent open = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// A start from the application context rather than from an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Robolectric.buildActivity(MainActivity.class, open).setup();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("优惠活动", shadowOf(shown).getTitle().toString());
		assertEquals("新用户首单立减20元", shadowOf(shown).getMessage().toString());
	}
}
