package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MKOLUpdateElement;

class OfflineDisplayClickListener
  implements View.OnClickListener
{
  final OfflineMapAdapter adapter;
  private final MKOLUpdateElement element;

  OfflineDisplayClickListener(OfflineMapAdapter paramOfflineMapAdapter, MKOLUpdateElement paramMKOLUpdateElement)
  {
    this.adapter = paramOfflineMapAdapter;
    this.element = paramMKOLUpdateElement;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("x", this.element.geoPt.getLongitudeE6());
    localIntent.putExtra("y", this.element.geoPt.getLatitudeE6());
    localIntent.setClass(this.adapter.offlineMapView, MainActivity.class);
    MainActivity.instance.tabHost.setCurrentTab(0);
    this.adapter.offlineMapView.startActivity(localIntent);
  }
}
