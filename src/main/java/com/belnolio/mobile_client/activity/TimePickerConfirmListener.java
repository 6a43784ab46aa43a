/*
 * Confirms an order time picked on the hour and minute wheels and the today/tomorrow radio group.
 * It builds the target day from the current time and rejects a time already past when today is
 * chosen. It then writes the date and time into OrderActivity's shared calendar and shows them in
 * tvDate.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.belnolio.mobile_client.R;

import java.util.Calendar;
import java.util.Locale;

class TimePickerConfirmListener
  implements DialogInterface.OnClickListener
{
  final OrderActivity activity;

  TimePickerConfirmListener(OrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Calendar now = Calendar.getInstance(Locale.CHINA);
    // Adding a day to the calendar rolls the month and year over correctly at month end.
    if (this.activity.rgDate.getCheckedRadioButtonId() == R.id.rb_tomorrow)
      now.add(Calendar.DAY_OF_MONTH, 1);
    // The wheel index is used directly as the hour, so the hour wheel must start at 0; e.g. minute
    // index 7 below gives 35.
    int hour = this.activity.hourWheel.getCurrentItem();
    // the minute wheel moves in steps of five minutes
    int minute = 5 * this.activity.minsWheel.getCurrentItem();
    Log.d(this.activity.tag, "currentHour = " + hour + " time.get(Calendar.HOUR_OF_DAY) = " + this.activity.calendar.get(Calendar.HOUR_OF_DAY));
    // Only today is checked. E.g. at 14:20, picking 14:15 shows the toast and leaves calendar
    // unchanged, while 14:20 is accepted.
    if ((this.activity.rgDate.getCheckedRadioButtonId() == R.id.rb_today) && ((hour < now.get(Calendar.HOUR_OF_DAY)) || ((hour == now.get(Calendar.HOUR_OF_DAY)) && (minute < now.get(Calendar.MINUTE)))))
    {
      Toast.makeText(this.activity, "预定时间须晚于当前时间,请从新设定!", Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.calendar.set(Calendar.HOUR_OF_DAY, hour);
    this.activity.calendar.set(Calendar.MINUTE, minute);
    // Day, month and year are copied from now, so choosing tomorrow carries into calendar.
    this.activity.calendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
    this.activity.calendar.set(Calendar.MONTH, now.get(Calendar.MONTH));
    this.activity.calendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
    // Only minutes are zero-padded, so hour 9 with minute 5 shows as 9:05, and month and day are
    // unpadded.
    this.activity.tvDate.setText(new StringBuilder().append(this.activity.calendar.get(Calendar.YEAR)).append("-").append(this.activity.calendar.get(Calendar.MONTH) + 1).append("-").append(this.activity.calendar.get(Calendar.DAY_OF_MONTH)).append(" ").append(this.activity.calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(String.format("%02d", this.activity.calendar.get(Calendar.MINUTE))).toString());
  }
}
