/*
 * Opens the location search screen to pick a starting point. It passes the current
 * destinationPoint in E6 form plus a hint and a title, and expects the chosen point back under
 * request code 34.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class StartLocationSearchClickListener implements View.OnClickListener {
    final BelnolioMapActivity activity;

    StartLocationSearchClickListener(BelnolioMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The bubble view is removed before leaving; it returns only when showMyLocationOverlay
        // runs again.
        activity.mapView.removeView(activity.myLocationOverlayView);
        Intent intent = new Intent(activity, MyLocation_search.class);
        Bundle bundle = new Bundle();
        // The pt array holds latitude first, then longitude; destinationPoint must be non-null
        // here or this throws.
        int coordinates[] = (new int[]{(BelnolioMapActivity.destinationPoint).getLatitudeE6(), (BelnolioMapActivity.destinationPoint).getLongitudeE6()});
        bundle.putInt("search_img", 0);
        bundle.putString("Sear_hrit", "\u60A8\u4ECE\u54EA\u91CC\u51FA\u53D1");
        bundle.putString("Sear_tilte", "\u9009\u62E9\u60A8\u7684\u51FA\u53D1\u5730");
        bundle.putIntArray("pt", coordinates);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 34);
    }
}
