/*
 * Dialog button handler that passes the string given at construction, together with the activity,
 * to AppUtils.callPhone.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import com.belnolio.mobile_client.util.AppUtils;

class ItemActionClickListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;
    private final String message;

    ItemActionClickListener(BelnolioMapActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.callPhone(message, activity);
    }
}
