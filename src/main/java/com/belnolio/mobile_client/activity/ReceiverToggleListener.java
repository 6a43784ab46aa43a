/*
 * Saves the switch's new checked state under "receiverToggleisCheck" in the activity's preferences
 * at once with commit, then tells the user the setting takes effect only after the app restarts.
 */
package com.belnolio.mobile_client.activity;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CompoundButton;

class ReceiverToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  ReceiverToggleListener(MoreActivity activity)
  {
    this.activity = activity;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    Log.d("MainActivity", String.valueOf(isChecked));
    SharedPreferences.Editor editor = this.activity.preferences.edit();
    editor.putBoolean("receiverToggleisCheck", isChecked);
    editor.commit();
    this.activity.showToast("设置完成之后,重启程序之后生效..");
  }
}
