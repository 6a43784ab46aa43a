/*
 * Collects free-text feedback and starts a FeedbackTask with it, but only when the network is up
 * and the trimmed text is not empty. Back navigation always returns to MainActivity.
 */
package com.belnolio.mobile_client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppUtils;

public class FeedbackActivity extends BaseActivity {
	ProgressDialog progressDialog;

	FeedbackTask feedbackTask;

	EditText feedbackInput;

	@Override
	public void initViews() {
		super.initViews();
		feedbackInput = (EditText) findViewById(R.id.et_feedback);
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onReady() {
		super.onReady();
		feedbackInput.setOnFocusChangeListener(new FeedbackFocusListener(this));
	}

	public void feedback(View v) {
		if (!AppUtils.isNetworkConnected()) {
			Toast.makeText(this, "网络不可用,请检查您的网络!", Toast.LENGTH_SHORT).show();
		} else {
			// Because the text is trimmed, input of only spaces counts as empty and gets the
			// prompt toast.
			String content = feedbackInput.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				// Only the first accepted submission starts a task. While feedbackTask stays set,
				// later taps are ignored, so the same feedback is not sent twice.
				if (feedbackTask == null) {
					feedbackTask = new FeedbackTask(this);
					feedbackTask.execute(content);
				}
			} else {
				Toast.makeText(this, "请输入您的意见,谢谢~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initViews();
		onReady();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hint is reset on every resume, not only at creation.
		feedbackInput.setHint("请提出您宝贵的意见");
		StatService.onResume(this);
	}
}
