package com.belnolio.mobile_client.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows geren_pay_money while the button is checked. When unchecked, GONE also removes the
 * layout's space from the screen.
 */
class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BelnolioMapActivity activity;

    VisibilityToggleListener(BelnolioMapActivity ricardmapactivity) {
        activity = ricardmapactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag)
            activity.geren_pay_money.setVisibility(View.VISIBLE);
        else
            activity.geren_pay_money.setVisibility(View.GONE);
    }
}
