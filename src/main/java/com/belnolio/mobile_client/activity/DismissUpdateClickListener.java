/*
 * Handles the dismiss button of the update dialog: it closes the dialog and drops the pending
 * update.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppConfig;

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
        // Records the time of dismissal in AppConfig.upgradeDismissedAt, then clears the stored updateUrl.
        AppConfig.upgradeDismissedAt = System.currentTimeMillis();
        // OpenUrlClickListener parses this URL when opening the update, so after this it has no
        // link to open.
        BelnolioMobileClientApplication.instance.updateUrl = null;
    }
}
