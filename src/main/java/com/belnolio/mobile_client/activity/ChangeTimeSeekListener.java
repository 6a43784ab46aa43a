/*
 * Seek bar listener that copies every progress value into the activity's hourStep field, including
 * changes made from code; touch start and stop are ignored.
 */
package com.belnolio.mobile_client.activity;

import android.widget.SeekBar;

class ChangeTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
	ChangeTimeSeekListener(ChangeTime_Order activity) {
		this.activity = activity;
	}

	final ChangeTime_Order activity;

	@Override
	public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
		activity.hourStep = newProgress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
