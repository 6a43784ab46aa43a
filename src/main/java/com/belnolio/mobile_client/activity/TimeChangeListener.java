/*
 * Time picker listener that stores the picked hour and minute in the dialog's static fields and
 * displays them. The hour is followed by a colon, and the minute is padded to two digits, so 9:05
 * shows as "9:" and "05".
 */
package com.belnolio.mobile_client.activity;

import android.widget.TimePicker;

class TimeChangeListener implements TimePicker.OnTimeChangedListener {
	final Check_time_Dialog dialog;

	TimeChangeListener(Check_time_Dialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		Check_time_Dialog.hour = hourOfDay;
		Check_time_Dialog.minute = minute;
		dialog.hourText.setText(String.valueOf(Check_time_Dialog.hour + ":"));
		if (Check_time_Dialog.minute < 10)
			dialog.minuteText.setText("0" + Check_time_Dialog.minute);
		else
			dialog.minuteText.setText(String.valueOf(Check_time_Dialog.minute));
	}
}
