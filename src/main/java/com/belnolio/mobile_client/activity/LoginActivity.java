/*
 * Logs a user in with a phone number and an SMS code. sendCode and login read the two fields,
 * reject empty input with a toast, and start SendSmsTask or LoginCheckTask only when that task
 * field is null. onCreate reads the caller's extras and registers SmsCodeObserver on the SMS
 * inbox, and onDestroy unregisters it.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnolio.mobile_client.R;

/**
 * Login with the phone number and the code sent to it by SMS. The code is filled in by
 * SmsCodeObserver when the message arrives.
 */
public class LoginActivity extends BaseActivity {

	private EditText phoneInput;
	EditText codeInput;
	Button verifyButton;
	String companyId;
	String appraiseFlag;
	String appraiseKey;
	ProgressDialog progressDialog;
	/**
	 * A non-null value means a login task was started, and login ignores further taps while it is
	 * set.
	 */
	LoginCheckTask loginTask;
	/**
	 * A non-null value means a code request was started, and sendCode ignores further taps while
	 * it is set.
	 */
	SendSmsTask sendSmsTask;
	LoginHandler handler;
	private SmsCodeObserver smsObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneInput = (EditText) findViewById(R.id.et_login_phone);
		codeInput = (EditText) findViewById(R.id.et_login_code);
		verifyButton = (Button) findViewById(R.id.btn_login_verify);
		Log.d(tag, "fromClass = " + getIntent().getSerializableExtra("fromClass"));
		companyId = getIntent().getStringExtra("companyId");
		appraiseFlag = getIntent().getStringExtra("");
		appraiseKey = getIntent().getStringExtra("fromClass_send");
		// Normalised to an empty string, so later code can use appraiseKey without a null check.
		if (appraiseKey == null) {
			appraiseKey = "";
		}
		handler = new LoginHandler(this);
		smsObserver = new SmsCodeObserver(this);
		// Passing true as the second argument also reports changes to URIs below the inbox URI.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/inbox"), true, smsObserver);
	}

	@Override
	protected void onDestroy() {
		// Unregistered here to pair with the registration in onCreate, so the resolver stops
		// calling back into a destroyed activity.
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	public void back(View v) {
		finish();
	}

	public void sendCode(View v) {
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
		} else if (sendSmsTask == null) {
			sendSmsTask = new SendSmsTask(this);
			// The trimmed phone number is the task's only parameter.
			sendSmsTask.execute(phone);
		}
	}

	public void login(View v) {
		String phone = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
		} else if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
		} else if (loginTask == null) {
			loginTask = new LoginCheckTask(this, phone);
			// The phone number goes in through the constructor, and the code is the task's
			// parameter.
			loginTask.execute(code);
		}
	}
}
