/*
 * Date picker listener for the booking dialog. It shows a toast when the picked date is earlier
 * than the dialog's current date, then stores the year, month and day in static fields and
 * displays them.
 */
package com.belnolio.mobile_client.activity;

import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

class DateChangeListener implements DatePicker.OnDateChangedListener {
	final Check_time_Dialog dialog;

	DateChangeListener(Check_time_Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The checks compare year, then month, then day. The toast does not undo the choice,
		// because the fields below are set in every case.
		if (dialog.now.get(Calendar.YEAR) > year) {
			Toast.makeText(dialog, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
		} else if (dialog.now.get(Calendar.YEAR) == year
				&& dialog.now.get(Calendar.MONTH) + 1 > monthOfYear + 1) {
			Toast.makeText(dialog, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
		} else if (dialog.now.get(Calendar.YEAR) == year
				&& dialog.now.get(Calendar.MONTH) + 1 == monthOfYear + 1
				&& dialog.now.get(Calendar.DATE) > dayOfMonth) {
			Toast.makeText(dialog, "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
		}
		Check_time_Dialog.year = year;
		// DatePicker months run from 0 to 11, so March arrives as 2 and is stored as 3.
		Check_time_Dialog.month = monthOfYear + 1;
		Check_time_Dialog.day = dayOfMonth;
		dialog.yearText.setText(Check_time_Dialog.year + "-");
		dialog.monthText.setText(Check_time_Dialog.month + "-");
		dialog.dayText.setText(Check_time_Dialog.day + "");
	}

}
