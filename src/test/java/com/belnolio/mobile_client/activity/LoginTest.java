/*
 * Tests the SMS-code login screen. sendCode enters the phone and waits for sendSmsTask, and
 * enterCodeAndLogIn enters a code and waits for loginTask. Each returns only once its task field
 * is null again. The verify button counts down for about a minute after a send, and only a code
 * the fake server sent logs the user in. In the second test the SmsInbox provider answers the
 * screen's reads of the SMS inbox, so a change notice makes the screen fill in the received code.
 * The fromClass extra, the empty-key extra and companyId decide where a successful login leads.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

	private static void sendCode(LoginActivity login, String phone) throws Exception {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		click(login, R.id.btn_login_verify);
		waitUntil(() -> login.sendSmsTask == null);
	}

	private static void enterCodeAndLogIn(LoginActivity login, String code) throws Exception {
		((EditText) login.findViewById(R.id.et_login_code)).setText(code);
		click(login, R.id.btn_login);
		waitUntil(() -> login.loginTask == null);
	}

	@Test
	public void smsCodeLogsIn() throws Exception {
		// As the tab host opens it when a tab needs a login (TabChangeListener).
		Intent intent = new Intent(app(), LoginActivity.class).putExtra("fromClass", MainActivity.class).putExtra("", "false");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		TextView verify = (TextView) login.findViewById(R.id.btn_login_verify);
		// A malformed phone is refused with a toast, yet the countdown still starts, as the next
		// lines show.
		sendCode(login, "12345");
		assertEquals("手机号码格式不正确", lastToast());
		idleFor(1000);
		// One second in, the label shows between 50 and 59 seconds left.
		assertTrue(verify.getText().toString().matches("重新获取验证码\\(5\\d\\)"));
		// After another minute the countdown is over and the label is back to its start text.
		idleFor(60000);
		assertEquals("获取验证码", verify.getText().toString());
		sendCode(login, PHONE);
		// Logging in with an empty code field only toasts.
		click(login, R.id.btn_login);
		assertEquals("请输入验证码", lastToast());
		enterCodeAndLogIn(login, server.lastSmsCode(PHONE));
		assertEquals("登录成功!", lastToast());
		assertTrue(login.isFinishing());
		// The phone is kept in the app preferences, and the fake server now counts the user as
		// registered.
		assertEquals(PHONE, login.getAppPreferences().getString("userMobileNum", null));
		assertTrue(server.users.contains(PHONE));
	}

	@Test
	public void wrongCodeIsRefusedAndTheSmsFillsTheRightOneBeforeTheReview() throws Exception {
		// As the phone book's review button opens it (EvaluateButtonListener).
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		Intent intent = new Intent(app(), LoginActivity.class).putExtra("fromClass", DriverCompanyListActivity.class)
				.putExtra("", "true").putExtra("companyId", "C1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		sendCode(login, PHONE);
		// Picks a code that surely differs from the one sent: 111111 if the server sent 000000,
		// else 000000.
		enterCodeAndLogIn(login, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
		assertEquals("验证码错误", lastToast());
		assertFalse(login.isFinishing());

		// The body holds the sent code inside other text. After the change notice, idling lets the
		// screen's observer query the inbox and put the code in the field.
		SmsInbox.body = "您的验证码是" + server.lastSmsCode(PHONE) + ",请勿告诉他人。";
		login.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		idleFor(10);
		EditText code = (EditText) login.findViewById(R.id.et_login_code);
		assertEquals(server.lastSmsCode(PHONE), code.getText().toString());
		click(login, R.id.btn_login);
		waitUntil(() -> login.loginTask == null);
		// The empty-key extra was "true" and a companyId came along, so the login leads to the
		// review screen for that company, and the company is kept in the preferences.
		assertEquals("登录成功,请评价...", lastToast());
		Intent review = nextStarted(login);
		assertEquals(AppraiseActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("C1", review.getStringExtra("companyId"));
		assertEquals("C1", login.getAppPreferences().getString("companyId", null));
	}

	/**
	 * Fake inbox: every query returns one row with a single body column, whatever the URI,
	 * projection or selection. Until body is set, that row holds null. Writes change nothing.
	 */
	public static class SmsInbox extends ContentProvider {
		/**
		 * Static, so the test can set the text without reaching the instance Robolectric created.
		 */
		static String body;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			cursor.addRow(new Object[] { body });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
