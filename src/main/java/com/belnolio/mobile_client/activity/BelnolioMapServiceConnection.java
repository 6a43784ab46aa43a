/*
 * Hands the bound service to BelnolioMapActivity. On connect, the binder is cast to UpdateBinder
 * and its service is stored in the activity's belnolioService field. On disconnect the event is
 * only logged, so that field keeps its last value.
 */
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

  BelnolioMapServiceConnection(BelnolioMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    Log.d("BelnolioMapActivity", "onServiceConnected");
    // The cast requires the bound service to return an UpdateBinder; any other binder throws
    // ClassCastException here.
    this.activity.belnolioService = ((UpdateBinder)service).getService();
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    Log.d("BelnolioMapActivity", "onServiceDisconnected ");
  }
}
