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

  UpdateDownloadListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (AppUtils.isNetworkConnected())
    {
      this.activity.upgradeDialog.dismiss();
      Intent localIntent = new Intent();
      localIntent.setAction("android.intent.action.VIEW");
      localIntent.setData(Uri.parse(BelnolioMobileClientApplication.instance.street));
      this.activity.startActivity(localIntent);
    }
    else
    {
      Toast.makeText(this.activity, "网络不可用,请打开网络", 0).show();
    }
  }
}
