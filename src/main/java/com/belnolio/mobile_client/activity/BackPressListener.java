/*
 * Click handler that runs the map activity's onBackPressed, so the attached view acts as a back
 * button.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

class BackPressListener implements View.OnClickListener {

    final NaviMapActivity activity;

    BackPressListener(NaviMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
