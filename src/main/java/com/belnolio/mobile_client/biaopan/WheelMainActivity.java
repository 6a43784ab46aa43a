/*
 * Date and time picker screen. onCreate fills two cyclic wheels with 00-23 and 00-59 and sets them
 * to the current hour and minute. confirm builds the chosen moment from now, the checked day
 * button and the wheel indices.
 */
package com.belnolio.mobile_client.biaopan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.belnolio.mobile_client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day (today, tomorrow, the day after) and an hour and minute. Returns RESULT_OK with
 * "date_time" as "yyyy-MM-dd HH:mm"; back finishes without a result.
 */
public class WheelMainActivity extends Activity
{
  private RadioGroup dateGroup;
  private WheelView hourWheel;
  private WheelView minuteWheel;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wheel_main);
    dateGroup = (RadioGroup) findViewById(R.id.rg_date);
    hourWheel = (WheelView) findViewById(R.id.wv_hour);
    minuteWheel = (WheelView) findViewById(R.id.wv_minute);
    // Indices equal values because NumberWheelAdapter counts from 0.
    hourWheel.setViewAdapter(new NumberWheelAdapter(this, 23));
    minuteWheel.setViewAdapter(new NumberWheelAdapter(this, 59));
    // Cyclic wheels wrap, so scrolling past 23 returns to 00.
    hourWheel.setCyclic(true);
    minuteWheel.setCyclic(true);
    Calendar now = Calendar.getInstance(Locale.CHINA);
    hourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
    minuteWheel.setCurrentItem(now.get(Calendar.MINUTE));
  }

  public void confirm(View view)
  {
    Calendar time = Calendar.getInstance(Locale.CHINA);
    // Any other checked button, or none, keeps today.
    if (dateGroup.getCheckedRadioButtonId() == R.id.rb_tomorrow)
      time.add(Calendar.DAY_OF_MONTH, 1);
    else if (dateGroup.getCheckedRadioButtonId() == R.id.rb_after_tomorrow)
      time.add(Calendar.DAY_OF_MONTH, 2);
    // Seconds keep their current values, but the output string stops at minutes.
    time.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
    time.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
    Intent data = new Intent();
    // The pattern is fully numeric; for example, hour 8 and minute 5 end the string with "08:05".
    data.putExtra("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time.getTime()));
    setResult(RESULT_OK, data);
    finish();
  }

  public void back(View view)
  {
    finish();
  }
}
