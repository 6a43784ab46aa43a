/*
 * Opens an offline city in the main map. It puts the city's geoPt into the intent as integer
 * microdegree extras, x for longitude and y for latitude. It then switches MainActivity's tab host
 * to the first tab and starts MainActivity.
 */
package com.belnolio.mobile_client.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MKOLUpdateElement;

class OfflineDisplayClickListener
  implements View.OnClickListener
{
  final OfflineMapAdapter adapter;
  private final MKOLUpdateElement element;

  OfflineDisplayClickListener(OfflineMapAdapter adapter, MKOLUpdateElement element)
  {
    this.adapter = adapter;
    this.element = element;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.putExtra("x", this.element.geoPt.getLongitudeE6());
    intent.putExtra("y", this.element.geoPt.getLatitudeE6());
    intent.setClass(this.adapter.offlineMapView, MainActivity.class);
    // Reads the static MainActivity.instance, so MainActivity must already exist or this throws
    // NullPointerException.
    MainActivity.instance.tabHost.setCurrentTab(0);
    this.adapter.offlineMapView.startActivity(intent);
  }
}
