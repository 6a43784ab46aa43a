package com.belnolio.mobile_client.activity;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CompoundButton;

class ReceiverToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  ReceiverToggleListener(MoreActivity paramMoreActivity)
  {
    this.activity = paramMoreActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    Log.d("MainActivity", String.valueOf(paramBoolean));
    SharedPreferences.Editor localEditor = this.activity.preferences.edit();
    localEditor.putBoolean("receiverToggleisCheck", paramBoolean);
    localEditor.commit();
    this.activity.showToast("设置完成之后,重启程序之后生效..");
  }
}
