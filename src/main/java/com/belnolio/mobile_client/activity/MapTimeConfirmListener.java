/*
 * Turns the hour and minute wheels into today's order time when the dialog is confirmed, rejecting
 * past times.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Sets the quick order's time to today at the hour and minute picked on the wheels.
 */
class MapTimeConfirmListener implements DialogInterface.OnClickListener {
    final BelnolioMapActivity activity;

    MapTimeConfirmListener(BelnolioMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, activity.hourWheel.getCurrentItem());
        // The minute wheel steps by five, so item 3 gives minute 15.
        time.set(Calendar.MINUTE, 5 * activity.minuteWheel.getCurrentItem());
        // Seconds and milliseconds keep their current values. At 14:07:30, picking 14:05 is
        // rejected and 14:10 is accepted.
        if (time.before(Calendar.getInstance())) {
            Toast.makeText(activity, "预定时间须晚于当前时间,请从新设定!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored only after the check, so a rejected pick leaves the earlier time in place.
        activity.cal = time;
        // Minutes are zero-padded and hours are not, so 9 and 5 show as "9:05".
        activity.tv_order_date.setText(time.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", time.get(Calendar.MINUTE)));
    }
}
