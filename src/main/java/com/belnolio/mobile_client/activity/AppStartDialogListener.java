/*
 * Handles a click on the upgrade dialog. It closes the dialog, stores the click time in
 * AppConfig.upgradeDismissedAt, saves that time through appUtils.saveFloat under
 * "saveStartAppTime", and clears the application's updateUrl.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppConfig;

class AppStartDialogListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  AppStartDialogListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.upgradeDialog.dismiss();
    AppConfig.upgradeDismissedAt = System.currentTimeMillis();
    this.activity.appUtils.saveFloat(this.activity, Float.valueOf(AppConfig.upgradeDismissedAt), "saveStartAppTime");
    BelnolioMobileClientApplication.instance.updateUrl = null;
  }
}
