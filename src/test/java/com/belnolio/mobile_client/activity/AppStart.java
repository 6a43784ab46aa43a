/*
 * Launches SplashActivity and then MainActivity as a returning user would. It builds the map tab's
 * content by hand, because Robolectric's tab host does not. It then gives the device a fix, waits
 * until the map shows four overlays and has an address, counts the driver markers, and draws the
 * whole main window into a PNG.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.belnolio.mobile_client.AppTestCase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app as a returning user would (SplashActivity, then MainActivity) against
 * the stand-in server, gives the device a fix at Tian'anmen, prints which screen is shown and
 * writes a screenshot of it to target/start-screen.png. Not a test (surefire's default includes do
 * not pick it up); run it with: mvn -B -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a common phone
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		// Not the first start, so the splash goes on to the tabs rather than the guide.
		app().getSharedPreferences("belnolio", 0).edit().putBoolean("isOneFunctionNew", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash finishes only after starting its next screen. waitUntil lets any delay it
		// posts run out.
		waitUntil(splash::isFinishing);
		Intent next = nextStarted(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is built from the intent the splash started, so its extras carry over.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// This is the tag of the tab MainActivity selects by default. The next line expects
		// BelnolioMapActivity behind it.
		String tag = main.getTabHost().getCurrentTabTag();
		// The tab host of a device starts the tab's activity and shows its window in the tab content;
		// Robolectric's does neither, so the host does both (without adding the window on its own).
		BelnolioMapActivity map = tab(main, tag, BelnolioMapActivity.class).create().start().postCreate(null).resume().get();
		// Makes main's current activity the map, as on a device.
		shadowOf(main).setCurrentActivity(map);
		View content = map.getWindow().getDecorView();
		FrameLayout tabContent = main.findViewById(android.R.id.tabcontent);
		tabContent.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// ...and, from setIndicator(label), the label indicators of the tab bar.
		TabWidget tabs = main.getTabWidget();
		// Looks up the platform's own tab indicator layout by name. getIdentifier returns 0 if
		// there is none.
		int indicator = main.getResources().getIdentifier("tab_indicator", "layout", "android");
		// The tags are listed in the order their indicators appear on the bar.
		for (String t : new String[] {"map", "order", "telbook", "share", "more"}) {
			View view = main.getLayoutInflater().inflate(indicator, tabs, false);
			((TextView) view.findViewById(android.R.id.title))
					.setText(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(t)).getIndicatorLabel());
			tabs.addView(view);
		}
		// Selects the indicator that matches the tab host's current tab.
		tabs.setCurrentTab(main.getTabHost().getCurrentTab());
		fixDevice(39.91, 116.40);
		// Both conditions must hold: four overlays on the map and an address resolved from the
		// fix.
		waitUntil(() -> map.mapView.getOverlays().size() == 4 && BelnolioMapActivity.currentAddress != null);
		// Gives work posted after the condition became true time to finish before the screen is
		// drawn.
		settle(500);
		int markers = 0;
		// Only DriverOverlay entries count. Their sizes add up to the number of driver markers
		// shown.
		for (Object overlay : map.mapView.getOverlays()) {
			if (overlay instanceof DriverOverlay) {
				markers += ((DriverOverlay) overlay).size();
			}
		}
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. Under the config qualifiers that is
		// 360dp at xhdpi, or 720 pixels wide.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// In NATIVE graphics mode, draw produces real pixels, which is why the class sets that
		// mode.
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shown: " + main.getClass().getSimpleName() + ", tab " + tag + ", " + markers
				+ " driver markers (" + BelnolioMapActivity.currentAddress + "); screenshot " + png);
	}
}
