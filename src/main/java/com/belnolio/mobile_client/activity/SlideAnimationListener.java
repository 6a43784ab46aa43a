/*
 * Animation callback for DriverCompanyListActivity; only the start event does anything.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the company detail panel when its slide-in animation starts.
 */
class SlideAnimationListener implements Animation.AnimationListener {
	final DriverCompanyListActivity activity;

	SlideAnimationListener(DriverCompanyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Made visible at the start rather than the end, otherwise the panel would slide in while
		// still hidden.
		activity.svDetail.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
