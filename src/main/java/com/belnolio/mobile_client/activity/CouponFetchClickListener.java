package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * Starts an OnlineOrderTask only if orderActivity has no pending task.
 */
class CouponFetchClickListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;

    CouponFetchClickListener(BelnolioMapActivity ricardmapactivity) {
        activity = ricardmapactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (activity.orderActivity.pendingTask == null) {
            activity.orderTask = new OnlineOrderTask(activity);
            String s = "";
            // A selectedIndex of -1 means no coupon is chosen. The task then receives an empty ID
            // rather than null.
            if (activity.selectedIndex != -1) {
                HashMap hashmap = (HashMap) activity.couponItems.get(activity.selectedIndex);
                s = (String) hashmap.get("ID");
            }
            activity.orderTask.execute(new String[]{s});
        }
    }
}
