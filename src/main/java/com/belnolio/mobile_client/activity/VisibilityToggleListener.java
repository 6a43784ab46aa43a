package com.belnolio.mobile_client.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows geren_pay_money while the button is checked. When unchecked, GONE also removes the
 * layout's space from the screen.
 */
class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BelnolioMapActivity activity;

    VisibilityToggleListener(BelnolioMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            activity.geren_pay_money.setVisibility(View.VISIBLE);
        else
            activity.geren_pay_money.setVisibility(View.GONE);
    }
}
