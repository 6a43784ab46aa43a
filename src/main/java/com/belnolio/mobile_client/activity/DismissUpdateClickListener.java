package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppConfig;

/**
 * Button handler that closes the update dialog without following the link.
 */
class DismissUpdateClickListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;

    DismissUpdateClickListener(BelnolioMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.updateDialog.dismiss();
        // Records the time of dismissal in AppConfig.baseOffset, then clears the stored street
        // URL.
        AppConfig.baseOffset = System.currentTimeMillis();
        BelnolioMobileClientApplication.instance.street = null;
    }
}
