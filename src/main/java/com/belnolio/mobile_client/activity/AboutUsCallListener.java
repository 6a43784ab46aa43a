/*
 * Dialog button handler that, whenever any button of its dialog is clicked, has the about-us
 * activity dial one fixed number.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class AboutUsCallListener implements DialogInterface.OnClickListener {

 final  AboutUsActivity activity;

 AboutUsCallListener(AboutUsActivity activity) {
    this.activity = activity;
}

public void onClick(DialogInterface dialog, int which) {
     activity.callPhone("010-12345678");
    }
 };
