package com.belnolio.mobile_client.activity;

import android.view.View;

import com.baidu.mapapi.map.MKOLUpdateElement;

class OfflineDeleteClickListener
  implements View.OnClickListener
{
  final OfflineMapAdapter adapter;
  private final MKOLUpdateElement element;

  OfflineDeleteClickListener(OfflineMapAdapter paramOfflineMapAdapter, MKOLUpdateElement paramMKOLUpdateElement)
  {
    this.adapter = paramOfflineMapAdapter;
    this.element = paramMKOLUpdateElement;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adapter.offlineMapView.offlineMap.remove(this.element.cityID);
    this.adapter.offlineMapView.updateView();
  }
}
