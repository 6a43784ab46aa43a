/*
 * Maps seek bar positions 0 to 3 onto the change-time screen's minuteStep of 0, 15, 30 and 50. Any
 * other position leaves minuteStep unchanged, and touch start and stop are ignored.
 */
package com.belnolio.mobile_client.activity;

import android.widget.SeekBar;

class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ChangeTime_Order activity;

	TimeSeekBarListener(ChangeTime_Order activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (progress == 0) {
			activity.minuteStep = 0;
		} else if (progress == 1) {
			activity.minuteStep = 15;
		} else if (progress == 2) {
			activity.minuteStep = 30;
		} else if (progress == 3) {
			activity.minuteStep = 50;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
