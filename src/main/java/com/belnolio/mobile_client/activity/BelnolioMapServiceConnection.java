package com.belnolio.mobile_client.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belnolio.mobile_client.service.UpdateBinder;

class BelnolioMapServiceConnection
  implements ServiceConnection
{
  final BelnolioMapActivity activity;

  BelnolioMapServiceConnection(BelnolioMapActivity paramBelnolioMapActivity)
  {
    this.activity = paramBelnolioMapActivity;
  }

  @Override
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    Log.d("BelnolioMapActivity", "onServiceConnected");
    this.activity.belnolioService = ((UpdateBinder)paramIBinder).getService();
  }

  @Override
  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    Log.d("BelnolioMapActivity", "onServiceDisconnected ");
  }
}
