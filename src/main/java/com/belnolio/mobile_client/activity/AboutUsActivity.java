/*
 * Shows the about screen with a version label, a confirmation dialog before calling support, and
 * back handling that returns to the main screen; it also reports pause and resume to the stats
 * service.
 */
package com.belnolio.mobile_client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppUtils;

public class AboutUsActivity extends BaseActivity {

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		// 1.获得当前进程的已分配内存
		long dSize = Debug.getNativeHeapAllocatedSize();
		// Logs the native heap size in bytes under this tag; nothing else reads the value.
		Log.d("nativeHeapAllocatedSize",
				dSize + "");

		versionText = (TextView) findViewById(R.id.tv_au_version);

		// The label is the app name, " v", the version name and a suffix picked by comparing two
		// constant strings; because the first contains the second, the suffix is empty as written.
		// If the version lookup throws, setText is skipped.
		try {
			versionText
					.setText(getString(R.string.app_name)
							+ " v"
							+ AppUtils.getVersionName(this)
							+ ("http://api.service.example/CustomerAppAPI".contains("http://api.service.example")?"":" 测试版"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	final void callPhone(String phoneNumber) {
		startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:"+phoneNumber)));
	}

	public void back(View v) {
		onBackPressed();
	}

	private AlertDialog callDialog = null;

	public void call(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定呼叫  技术服务(010-12345678)?");
		// The positive button's listener gets this activity; the negative button has no listener
		// and only closes the dialog.
		builder.setPositiveButton("确定", new AboutUsCallListener(this));
		builder.setNegativeButton("取消", null);
		callDialog = builder.create();
		callDialog.show();

	}

	@Override
	public void onBackPressed() {
		// Back starts MainActivity and finishes this screen instead of popping to whatever screen
		// came before.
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
		super.onResume();
		StatService.onResume(this);
	}
}
