/*
 * Upgrade dialog button handler: it dismisses the dialog, records the current time in
 * AppConfig.upgradeDismissedAt, stores that time through settingsHelper under "saveStartAppTime"
 * and clears the application's updateUrl.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppConfig;

class StartTimeSaveListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  StartTimeSaveListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.upgradeDialog.dismiss();
    AppConfig.upgradeDismissedAt = System.currentTimeMillis();
    this.activity.settingsHelper.saveFloat(this.activity, Float.valueOf(AppConfig.upgradeDismissedAt), "saveStartAppTime");
    BelnolioMobileClientApplication.instance.updateUrl = null;
  }
}
