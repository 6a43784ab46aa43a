/*
 * Shows six inflated pages in a ViewPager alongside six dot images, and offers a start action that
 * opens MainActivity. onCreate builds the pages and dots. GuidePagerAdapter supplies the page
 * views and GuidePageChangeListener receives page changes. Tapping start sets isOneFunctionNew to
 * false in both AppConfig and the app preferences, then closes this screen.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.util.AppConfig;

import java.util.ArrayList;

public class FunctionNew extends BaseActivity {

	private ViewPager pager;

	ImageView pageDot0;

	ImageView pageDot1;

	ImageView pageDot2;

	ImageView pageDot3;

	ImageView pageDot4;

	ImageView pageDot5;

	int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsnew_viewpager);

		pager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));

		pageDot0 = (ImageView) findViewById(R.id.page0);
		pageDot1 = (ImageView) findViewById(R.id.page1);
		pageDot2 = (ImageView) findViewById(R.id.page2);
		pageDot3 = (ImageView) findViewById(R.id.page3);
		pageDot4 = (ImageView) findViewById(R.id.page4);
		pageDot5 = (ImageView) findViewById(R.id.page5);
		LayoutInflater inflater = LayoutInflater.from(this);

		View view1 = inflater.inflate(R.layout.whats1, null);

		View view2 = inflater.inflate(R.layout.whats2, null);

		View view3 = inflater.inflate(R.layout.whats3, null);

		View view4 = inflater.inflate(R.layout.whats4, null);

		View view5 = inflater.inflate(R.layout.whats5, null);

		View view6 = inflater.inflate(R.layout.whats6, null);

		// The order in this list is the order in which the pager shows the pages.
		ArrayList<View> arr = new ArrayList<View>();
		arr.add(view1);
		arr.add(view2);
		arr.add(view3);
		arr.add(view4);
		arr.add(view5);
		arr.add(view6);
		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this, arr);
		pager.setAdapter(pagerAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the page views and drawing cache when the activity is destroyed, then requests
		// garbage collection.
		pager.removeAllViews();
		pager.destroyDrawingCache();
		System.gc();
	}

	public void startbutton(View v) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		SharedPreferences.Editor editor = getAppPreferences().edit();
		// The static flag is updated as well as the stored value, so code in this process sees the
		// change without rereading preferences. commit writes synchronously before finish.
		AppConfig.isOneFunctionNew = false;
		editor.putBoolean("isOneFunctionNew", AppConfig.isOneFunctionNew);
		editor.commit();
		finish();
	}
}
