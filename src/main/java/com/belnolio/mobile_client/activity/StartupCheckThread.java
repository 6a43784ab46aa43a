/*
 * Startup thread that calls checkVersion on the first run, when MainActivity.firstVersionCheck is
 * set, or once startTime minus startAppTime exceeds AppConfig.maxPeriod. Both branches set
 * isDebugging and then have mainTabHandler send an empty message with what 1 after 500 ms. The
 * first-run branch also stores AppConfig.firstVersionCheck as false.
 */
package com.belnolio.mobile_client.activity;

import android.os.Message;

import com.belnolio.mobile_client.util.AppConfig;

class StartupCheckThread extends Thread
{
  final MainActivity activity;

  StartupCheckThread(MainActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // Only arg1 is read, as the what of the delayed empty message; this Message is never sent
    // itself.
    Message msg=new Message();
    msg.arg1=1;
    if (MainActivity.firstVersionCheck)
    {
      MainActivity.isDebugging = true;
      this.activity.checkVersion();
      AppConfig.firstVersionCheck = false;
      this.activity.settingsHelper.saveBoolean(this.activity, AppConfig.firstVersionCheck, "SavaRZcardFile");
      this.activity.mainTabHandler.sendEmptyMessageDelayed(msg.arg1, 500L);
    }
    else if (this.activity.startTime - this.activity.startAppTime > AppConfig.maxPeriod)
    {
      MainActivity.isDebugging = true;
      this.activity.checkVersion();
      this.activity.mainTabHandler.sendEmptyMessageDelayed(msg.arg1, 500L);
    }
  }
}
