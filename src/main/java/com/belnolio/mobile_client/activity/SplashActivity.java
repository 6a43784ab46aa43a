/*
 * Reads isOneFunctionNew from the "belnolio" preferences, defaulting to true, and copies it into
 * AppConfig. When it is set the guide opens at once. Otherwise a Timer runs SplashTimerTask with a
 * SplashHandler after 2000 ms.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppConfig;

import java.util.Timer;

/**
 * Shows the start screen, then the guide on the first start or the main screen afterwards.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		AppConfig.isOneFunctionNew = getSharedPreferences("belnolio", MODE_APPEND).getBoolean("isOneFunctionNew", true);
		if (AppConfig.isOneFunctionNew) {
			startActivity(new Intent(this, FunctionNew.class));
			// Finished at once, so back from the guide doesn't return to the splash screen.
			finish();
		} else {
			new Timer().schedule(new SplashTimerTask(this, new SplashHandler(this)), 2000);
		}
	}
}
