/*
 * Dialog button handler that starts an online order task with the selected coupon's ID, unless the
 * order activity still has a pending task.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import java.util.HashMap;

class CouponFetchClickListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;

    CouponFetchClickListener(BelnolioMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.orderActivity.pendingTask == null) {
            activity.orderTask = new OnlineOrderTask(activity);
            String couponId = "";
            // A selectedIndex of -1 means no coupon was chosen, so the empty ID is sent.
            if (activity.selectedIndex != -1) {
                HashMap hashmap = (HashMap) activity.couponItems.get(activity.selectedIndex);
                couponId = (String) hashmap.get("ID");
            }
            activity.orderTask.execute(new String[]{couponId});
        }
    }
}
