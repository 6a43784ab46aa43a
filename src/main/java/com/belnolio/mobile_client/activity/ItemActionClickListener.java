package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import com.belnolio.mobile_client.util.AppUtils;

/**
 * Dialog handler that passes the string captured at construction to AppUtils.callPhone. The
 * pressed button index is ignored.
 */
class ItemActionClickListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;
    private final String message;

    ItemActionClickListener(BelnolioMapActivity ricardmapactivity, String s) {
        activity = ricardmapactivity;
        message = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        AppUtils.callPhone(message, activity);
    }
}
