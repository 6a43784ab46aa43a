/*
 * Upgrade dialog button handler: with a network connection it dismisses the dialog and opens the
 * application's updateUrl through a VIEW intent; without one it only shows a toast and leaves the
 * dialog alone.
 */
package com.belnolio.mobile_client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.util.AppUtils;

class UpdateDownloadListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  UpdateDownloadListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (AppUtils.isNetworkConnected())
    {
      this.activity.upgradeDialog.dismiss();
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      // updateUrl must be non-null here, since Uri.parse throws on null; StartTimeSaveListener
      // clears it when the upgrade is dismissed.
      intent.setData(Uri.parse(BelnolioMobileClientApplication.instance.updateUrl));
      this.activity.startActivity(intent);
    }
    else
    {
      Toast.makeText(this.activity, "网络不可用,请打开网络", Toast.LENGTH_SHORT).show();
    }
  }
}
