/*
 * A date and time picker opened for a result by ChangeTime_Order. The chosen time is kept in
 * public static fields so the caller can read it after this activity finishes. initDateTime seeds
 * them with the current time, initPickers shows them in five text views and gives the pickers
 * listeners built with this activity. Submit accepts only a time at least 30 minutes after the
 * moment the screen was created, and then returns RESULT_OK with a date_time string. Back finishes
 * with no result.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belnolio.mobile_client.R;

import java.util.Calendar;

public class Check_time_Dialog extends Activity implements View.OnClickListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * Captured once, in initDateTime, so submit compares against the time the screen opened and
	 * not the time of the tap.
	 */
	Calendar now;
	/**
	 * The month here is 1-based. Static so the values outlive this activity and the caller can
	 * read them in onActivityResult.
	 */
	public static int year;
	public static int month;
	public static int day;
	public static int hour;
	public static int minute;
	/**
	 * The month here stays zero-based, as DatePicker.init expects.
	 */
	private int pickYear;
	private int pickMonth;
	private int pickDay;
	private TextView dateBackText;
	private Button submitButton;
	TextView yearText, monthText, dayText, hourText, minuteText;

	private void findViews() {
		this.dateBackText = (TextView) this.findViewById(R.id.tv_Date_back);
		this.datePicker = (DatePicker) this.findViewById(R.id.Date_show);
		this.timePicker = (TimePicker) this.findViewById(R.id.timePicker);
		this.submitButton = (Button) this.findViewById(R.id.submit_btn);
		yearText = (TextView) findViewById(R.id.Time_year);
		monthText = (TextView) findViewById(R.id.Time_mon);
		dayText = (TextView) findViewById(R.id.Time_day);
		hourText = (TextView) findViewById(R.id.Time_hour);
		minuteText = (TextView) findViewById(R.id.Time_min);
	}


	private void initDateTime() {
		now = Calendar.getInstance();
		pickYear = now.get(Calendar.YEAR);
		pickMonth = now.get(Calendar.MONTH);
		pickDay = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		Check_time_Dialog.year = pickYear;
		Check_time_Dialog.month = pickMonth + 1;
		Check_time_Dialog.day = pickDay;
		Check_time_Dialog.hour = hour;
		Check_time_Dialog.minute = minute;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews must run first, because initPickers writes to the views and reads the statics
		// that initDateTime seeds.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.time_show_dialog);
		this.findViews();
		this.initDateTime();
		this.initPickers();
	}

	private void initPickers() {
		this.timePicker.setIs24HourView(true);
		yearText.setText(new StringBuilder(String.valueOf(Check_time_Dialog.year)).append("-").toString());
		monthText.setText(new StringBuilder(String.valueOf(Check_time_Dialog.month)).append("-").toString());
		dayText.setText(new StringBuilder(String.valueOf(Check_time_Dialog.day)).toString());
		hourText.setText(new StringBuilder(String.valueOf(Check_time_Dialog.hour)).append(":").toString());
		minuteText.setText(new StringBuilder(String.valueOf(Check_time_Dialog.minute)).toString());
		this.dateBackText.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.timePicker.setIs24HourView(false);
		// Given the zero-based pickMonth, so the picker opens on the current date.
		this.datePicker.init(pickYear, pickMonth, pickDay,
				new DateChangeListener(this));
		this.timePicker.setOnTimeChangedListener(new TimeChangeListener(this));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_btn:
			// Rejects a booking earlier than now by comparing year, month, day and hour in turn.
			// Then the booking must be at least 30 minutes after now, also across an hour or a
			// day: at 10:50, 11:20 or later is accepted.
			if (this.now.get(Calendar.YEAR) > Check_time_Dialog.year) {
				Toast.makeText(this, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (this.now.get(Calendar.YEAR) == Check_time_Dialog.year
					&& this.now.get(Calendar.MONTH) + 1 > Check_time_Dialog.month) {
				Toast.makeText(this, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (this.now.get(Calendar.YEAR) == Check_time_Dialog.year
					&& this.now.get(Calendar.MONTH) + 1 == Check_time_Dialog.month
					&& this.now.get(Calendar.DAY_OF_MONTH) > Check_time_Dialog.day) {
				Toast.makeText(this, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (this.now.get(Calendar.YEAR) == Check_time_Dialog.year
					&& this.now.get(Calendar.MONTH) + 1 == Check_time_Dialog.month
					&& this.now.get(Calendar.DAY_OF_MONTH) == Check_time_Dialog.day
					&& this.now.get(Calendar.HOUR_OF_DAY) > Check_time_Dialog.hour) {
				Toast.makeText(this, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
				return;
			}
			// now's seconds are kept, so the two times differ by whole minutes
			Calendar picked = (Calendar) this.now.clone();
			// The month is shifted back to Calendar's zero-based form. Across midnight, with now
			// at 23:45, a pick of 00:10 the next day is 25 minutes ahead and refused, while 00:15
			// passes.
			picked.set(Check_time_Dialog.year, Check_time_Dialog.month - 1, Check_time_Dialog.day,
					Check_time_Dialog.hour, Check_time_Dialog.minute);
			if (picked.getTimeInMillis() < this.now.getTimeInMillis() + 30 * 60 * 1000L) {
				Toast.makeText(this, "预约时间不能小于当前时间30分钟", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			// The minute is written unpadded first.
			bundle.putString("date_time",
					new StringBuilder(String.valueOf(Check_time_Dialog.year))
							.append("年")
							.append(Check_time_Dialog.month)
							.append("月")
							.append(Check_time_Dialog.day)
							.append("日")
							.append("    ")
							.append(Check_time_Dialog.hour)
							.append("时")
							.append(Check_time_Dialog.minute)
							.append("分").toString());
			// Minutes below 10 replace the value under the same key with a zero-padded minute, so
			// 9:05 becomes 9时05分. The hour is never padded.
			if (Check_time_Dialog.minute < 10) {
				String m = "0" + Check_time_Dialog.minute;
				bundle.putString("date_time",
						new StringBuilder(String.valueOf(Check_time_Dialog.year))
								.append("年")
								.append(Check_time_Dialog.month)
								.append("月").append(Check_time_Dialog.day)
								.append("日").append("    ")
								.append(Check_time_Dialog.hour).append("时")
								.append(m).append("分").toString());
			}
			data.putExtras(bundle);
			// The result must be set before finish so the caller's onActivityResult receives this
			// Intent.
			Check_time_Dialog.this.setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.tv_Date_back:
			// No setResult here, so the caller gets null data and keeps its time.
			finish();
			MainActivity.instance.overridePendingTransition(R.anim.slide_left,
					R.anim.left_out);
			break;
		}
	}
}
