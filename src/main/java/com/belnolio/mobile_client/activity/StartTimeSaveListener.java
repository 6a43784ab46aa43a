package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppConfig;

class StartTimeSaveListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  StartTimeSaveListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.upgradeDialog.dismiss();
    AppConfig.baseOffset = System.currentTimeMillis();
    this.activity.settingsHelper.saveFloat(this.activity, Float.valueOf(AppConfig.baseOffset), "saveStartAppTime");
    BelnolioMobileClientApplication.instance.street = null;
  }
}
