/*
 * Collects a star rating and a text review for an order and submits them through ReviewTask,
 * together with the company and order ids taken from the launching intent.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppUtils;

import java.util.HashMap;

public class AppraiseActivity extends BaseActivity {

	private String orderId,companyId;

	private RatingBar ratingBar;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		initViews();
		// Views are bound before extras are read; appraise needs both.
		loadExtras();
	}

	@Override
	protected void loadExtras() {
		super.loadExtras();
		Intent intent = getIntent();
		companyId = intent.getStringExtra("companyId");
		// The extra keys differ in case ("companyId" vs "orderID"); a missing extra leaves its
		// field null, and null is then put into the request params.
		orderId = intent.getStringExtra("orderID");
	}

	@Override
	protected void initViews() {
		super.initViews();
		ratingBar = (RatingBar) findViewById(R.id.rb_appraise);
		contentEdit = (EditText) findViewById(R.id.et_appraise);
	}

	ReviewTask submitTask;

	public void appraise(View v) {

		// Submission needs non-empty text and a rating whose integer part is non-zero: 0.5 stars
		// truncates to 0 and is rejected, while 3.5 is sent as "3".
		if (AppUtils.isNotEmpty(contentEdit.getText().toString())
				&& !((int) ratingBar.getRating() + "").equals("0")&&(int)ratingBar.getRating()!=0) {
			// While submitTask is set, further taps send nothing, so this screen starts at most
			// one review task.
			if (submitTask == null) {
				submitTask = new ReviewTask(this);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("companyID", companyId);
				params.put("orderID", orderId);
				params.put("star", (int)ratingBar.getRating()+"");
				params.put("content", contentEdit.getText().toString());
				// The user is identified by the mobile number stored in app preferences, or by an
				// empty string if none is stored.
				params.put("customUser", getAppPreferences().getString("userMobileNum", ""));
				submitTask.execute(new HashMap[]{params});
			}
		} else {
			// The toast uses MainActivity.instance as its context rather than this activity.
			Toast.makeText(MainActivity.instance, "信息不完整,请稍候重新评论,谢谢合作..",
					Toast.LENGTH_SHORT).show();
			return;
		}

	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	protected void onReady() {
		super.onReady();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
