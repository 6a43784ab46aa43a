/*
 * Listens to the coupon drawer's slide-out animation and acts only when it ends. The start and
 * repeat callbacks do nothing.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the coupon drawer once it has slid out.
 */
class CouponSlideOutListener implements Animation.AnimationListener {
    final BelnolioMapActivity activity;

    CouponSlideOutListener(BelnolioMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout is set to GONE only after the animation, so the slide-out plays on a visible
        // view and the drawer then stops taking up layout space.
        activity.couponContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
