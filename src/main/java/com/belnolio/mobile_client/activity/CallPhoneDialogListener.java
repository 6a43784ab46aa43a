/*
 * Dialog button handler that places a call through the order activity: it dials the secondary
 * number when that is non-empty, otherwise a fixed number written in the code.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

class CallPhoneDialogListener implements DialogInterface.OnClickListener {
    final MyOrderActivity activity;
    private final String primaryPhone;
    private final String secondaryPhone;

    CallPhoneDialogListener(MyOrderActivity activity, String primaryPhone, String secondaryPhone) {
        this.activity = activity;
        this.primaryPhone = primaryPhone;
        this.secondaryPhone = secondaryPhone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the empty string counts as empty here, so a null secondaryPhone is passed to
        // callPhone as it is.
        if(!"".equals(secondaryPhone)) {
            activity.callPhone(secondaryPhone);
        } else {
            activity.callPhone("400-0000000");
        }
    }
}
