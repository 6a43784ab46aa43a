/*
 * Runs the "更多" tab. onCreate binds the push toggle to the stored preference, and the other click
 * handlers open screens or share. update runs the version check on a new thread and then, on the
 * UI thread, starts DownloadService or reports that no update exists.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.sharesdk.BaiduSocialShare;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.service.DownloadService;

/**
 * The "更多" tab: push setting, about, feedback, instructions, offline maps, share and update.
 */
public class MoreActivity extends BaseActivity {

	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		preferences = getAppPreferences();
		CheckBox receiverToggle = (CheckBox) findViewById(R.id.cb_more_receiver);
		// Defaults to true, the same default MainActivity uses when deciding whether to start push
		// work.
		receiverToggle.setChecked(preferences.getBoolean("receiverToggleisCheck", true));
		receiverToggle.setOnCheckedChangeListener(new ReceiverToggleListener(this));
	}

	public void aboutUs(View v) {
		startActivity(new Intent(this, AboutUsActivity.class));
	}

	public void feedback(View v) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	public void instructions(View v) {
		startActivity(new Intent(this, Instructions.class));
	}

	public void offlineMap(View v) {
		startActivity(new Intent(this, OfflineMapView.class));
	}

	public void share(View v) {
		// The share text and ShareCallback are passed to the share SDK, and this activity is its
		// context.
		BaiduSocialShare.getInstance(this, "YOUR_SHARE_KEY").share(this,
				"我在用叫代驾,酒后一键找代驾,推荐你也试试!", new ShareCallback(this));
	}

	public void update(View v) {
		// Asks the server's version check off the UI thread; updateUrl then holds the download address
		// of a newer version.
		new Thread() {
			public void run() {
				// Blocks this worker thread and uses MainActivity's static instance, so the main
				// tab activity must already exist.
				MainActivity.instance.checkVersion();
				runOnUiThread(new Runnable() {
					public void run() {
						if (!TextUtils.isEmpty(BelnolioMobileClientApplication.instance.updateUrl)) {
							// Starts the download whenever any address is stored, including one
							// left by an earlier check.
							startService(new Intent(MoreActivity.this, DownloadService.class));
						} else {
							showToast("当前已是最新版本");
						}
					}
				});
			}
		}.start();
	}
}
