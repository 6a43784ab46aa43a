/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;

    NoOpClickListener(BelnolioMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
