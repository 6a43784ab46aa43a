package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

/**
 * Button handler with no action of its own. Whatever the dialog does by itself still happens.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;

    NoOpClickListener(BelnolioMapActivity ricardmapactivity)
    {
        activity = ricardmapactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
