/*
 * Forwards a tap on the view it is attached to into the map activity's onBackPressed handling.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

class BackPressAltListener implements View.OnClickListener {

    final NaviMapActivity activity;

    BackPressAltListener(NaviMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
