/*
 * Tests the About and Feedback screens, each reached by clicking its row in the "more" tab. The
 * About test checks the version text, the confirm dialog, the call intent and going back to
 * MainActivity. The Feedback test checks that blank input is refused, that trimmed text reaches
 * the server, and that the screen clears its input and returns to MainActivity.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutUsFeedbackTest extends AppTestCase {

	/** Opens a screen of the "more" tab the way its row does. */
	private <T extends BaseActivity> T fromMore(int row, Class<T> type) {
		// Builds MainActivity, then the "more" tab activity with its own intent and MainActivity
		// as its parent.
		MoreActivity more = tab(startMain(), "more", MoreActivity.class).setup().get();
		click(more, row);
		Intent started = nextStarted(more);
		assertEquals(type.getName(), started.getComponent().getClassName());
		// The screen is built from the intent the row actually started, so any extras it set come
		// along.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	@Test
	public void aboutShowsVersionAndDialsTheNumberItOffers() {
		AboutUsActivity about = fromMore(R.id.tv_more_about, AboutUsActivity.class);
		assertEquals("叫代驾 v1.0", ((TextView) about.findViewById(R.id.tv_au_version)).getText().toString());
		// The handlers are called with a null view. This works only as long as they ignore their
		// argument.
		about.call(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定呼叫  技术服务(010-12345678)?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the button's click posted before the started intent is read.
		idleFor(0);
		Intent call = nextStarted(about);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-12345678", call.getDataString());
		about.back(null);
		assertEquals(MainActivity.class.getName(), nextStarted(about).getComponent().getClassName());
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackIsSentClearedAndLeadsBackToMain() throws Exception {
		FeedbackActivity feedback = fromMore(R.id.tv_more_feedback, FeedbackActivity.class);
		EditText input = (EditText) feedback.findViewById(R.id.et_feedback);
		// Input of spaces only counts as empty: a toast is shown and nothing is sent.
		input.setText("   ");
		feedback.feedback(null);
		assertEquals("请输入您的意见,谢谢~", lastToast());
		assertTrue(server.feedback.isEmpty());

		input.setText(" 司机服务很好 ");
		feedback.feedback(null);
		// feedbackTask becomes null once the background send has finished. The later checks depend
		// on that.
		waitUntil(() -> feedback.feedbackTask == null);
		// The stored content has no surrounding spaces, so the text is trimmed before sending.
		assertEquals("司机服务很好", server.feedback.get(0).get("content"));
		assertEquals("", input.getText().toString());
		assertEquals("反馈信息提交成功,感谢您的宝贵意见!", lastToast());
		assertEquals(MainActivity.class.getName(), nextStarted(feedback).getComponent().getClassName());
		assertTrue(feedback.isFinishing());
	}
}
