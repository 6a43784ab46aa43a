/*
 * Common base for the app's screens: it hides the title bar, offers empty initViews, loadExtras
 * and onReady hooks, and on every resume warns when offline, may show the upgrade prompt and asks
 * the application to refresh its location. Subclasses call super.onCreate before setContentView,
 * which the title-bar request needs.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppConfig;
import com.belnolio.mobile_client.util.AppUtils;

public class BaseActivity extends Activity {

	protected AlertDialog upgradeDialog;

	protected void initViews() {

	}

	protected void loadExtras() {

	}

	AppUtils appUtils;

	/**
	 * Set per instance from the runtime class, so each subclass gets its own log tag.
	 */
	public String tag = getClass().getSimpleName();

	/**
	 * Prompts only when the network is up, updateUrl is non-empty and downloading is false; the dialog is
	 * built once and reused.
	 */
	public void checkUpdate(Context context) {
		appUtils = new AppUtils();
		if (AppUtils.isNetworkConnected()&&!TextUtils.isEmpty(BelnolioMobileClientApplication.instance.updateUrl)&&!BelnolioMobileClientApplication.instance.downloading) {
			if (upgradeDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("有新版可用,建议您立即升级到新版本");
				builder.setPositiveButton("升级",
						new NetworkErrorDialogListener(this));
				builder.setNegativeButton("取消", new AppStartDialogListener(
						this));
				// The dialog is not cancelable, so it closes only through its two buttons, whose
				// listeners receive this activity even though the dialog is built with the given
				// context.
				builder.setCancelable(false);
				upgradeDialog = builder.create();

			}
			if (!upgradeDialog.isShowing()) {
				upgradeDialog.show();
			}
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void onReady() {
	}

	public void refreshSession() {
		// Keeps requesting on each resume until the application marks the location as uploaded.
		if (AppUtils.isNetworkConnected() && !BelnolioMobileClientApplication.instance.locationUploaded) {
			BelnolioMobileClientApplication.instance.refreshLocation();
		}
	}

	public SharedPreferences getAppPreferences() {
		// Every screen shares the "belnolio" preferences file, opened with MODE_APPEND.
		return getSharedPreferences("belnolio",
				Context.MODE_APPEND);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the subclasses shown call super.onCreate first, which
		// keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This only warns; the update check and session refresh below still run, and each of them
		// tests the network itself.
		if (!AppUtils.isNetworkConnected()) {
			Toast.makeText(this, "网络不可用,请检查您的网络!", Toast.LENGTH_SHORT).show();
		}
		// The update check runs only when the last prompt was put off more than maxPeriod ago.
		if (System.currentTimeMillis() - AppConfig.upgradeDismissedAt > AppConfig.maxPeriod) {
			checkUpdate(this);
		}
		 refreshSession();
	}

}
