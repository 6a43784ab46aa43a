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

  TimePickerConfirmListener(OrderActivity paramOrderActivity)
  {
    this.activity = paramOrderActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Calendar localCalendar = Calendar.getInstance(Locale.CHINA);
    if (this.activity.rgDate.getCheckedRadioButtonId() == R.id.rb_tomorrow)
      localCalendar.add(5, 1);
    int i = this.activity.hourWheel.getCurrentItem();
    // the minute wheel moves in steps of five minutes
    int j = 5 * this.activity.minsWheel.getCurrentItem();
    Log.d(this.activity.tag, "currentHour = " + i + " time.get(Calendar.HOUR_OF_DAY) = " + this.activity.calendar.get(11));
    if ((this.activity.rgDate.getCheckedRadioButtonId() == R.id.rb_today) && ((i < localCalendar.get(11)) || ((i == localCalendar.get(11)) && (j < localCalendar.get(12)))))
    {
      Toast.makeText(this.activity, "预定时间须晚于当前时间,请从新设定!", 0).show();
      return;
    }
    this.activity.calendar.set(11, i);
    this.activity.calendar.set(12, j);
    this.activity.calendar.set(5, localCalendar.get(5));
    this.activity.calendar.set(2, localCalendar.get(2));
    this.activity.calendar.set(1, localCalendar.get(1));
    this.activity.tvDate.setText(new StringBuilder().append(this.activity.calendar.get(1)).append("-").append(this.activity.calendar.get(2) + 1).append("-").append(this.activity.calendar.get(5)).append(" ").append(this.activity.calendar.get(11)).append(":").append(String.format("%02d", Integer.valueOf(this.activity.calendar.get(12)))).toString());
  }
}
