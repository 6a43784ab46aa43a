/*
 * Delete handler for one offline-map row. It removes the row's city from offlineMap by cityID,
 * then calls updateView on the owning OfflineMapView so the screen reflects the removal.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

import com.baidu.mapapi.map.MKOLUpdateElement;

class OfflineDeleteClickListener
  implements View.OnClickListener
{
  final OfflineMapAdapter adapter;
  private final MKOLUpdateElement element;

  OfflineDeleteClickListener(OfflineMapAdapter adapter, MKOLUpdateElement element)
  {
    this.adapter = adapter;
    this.element = element;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.offlineMapView.offlineMap.remove(this.element.cityID);
    this.adapter.offlineMapView.updateView();
  }
}
