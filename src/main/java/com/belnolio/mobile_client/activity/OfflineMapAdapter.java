package com.belnolio.mobile_client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOLUpdateElement;
import com.belnolio.mobile_client.R;

public class OfflineMapAdapter extends BaseAdapter
{
  final OfflineMapView offlineMapView;

  public OfflineMapAdapter(OfflineMapView paramOfflineMapView)
  {
    this.offlineMapView = paramOfflineMapView;
  }

  void bindItemView(View paramView, MKOLUpdateElement paramMKOLUpdateElement)
  {
    Button localButton1 = (Button)paramView.findViewById(R.id.display);
    Button localButton2 = (Button)paramView.findViewById(R.id.remove);
    TextView localTextView1 = (TextView)paramView.findViewById(R.id.title);
    TextView localTextView2 = (TextView)paramView.findViewById(R.id.update);
    TextView localTextView3 = (TextView)paramView.findViewById(R.id.ratio);
    localTextView3.setText(paramMKOLUpdateElement.ratio + "%");
    localTextView1.setText(paramMKOLUpdateElement.cityName);
    if (paramMKOLUpdateElement.update)
      localTextView2.setText("可更新");
    else
      localTextView2.setText("最新");
    // only a fully downloaded map can be displayed
    if (paramMKOLUpdateElement.ratio != 100)
      localButton1.setEnabled(false);
    else
      localButton1.setEnabled(true);
    localButton2.setOnClickListener(new OfflineDeleteClickListener(this, paramMKOLUpdateElement));
    localButton1.setOnClickListener(new OfflineDisplayClickListener(this, paramMKOLUpdateElement));
  }

  @Override
  public int getCount()
  {
    return this.offlineMapView.localMapList.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.offlineMapView.localMapList.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MKOLUpdateElement localMKOLUpdateElement = (MKOLUpdateElement)getItem(paramInt);
    View localView = View.inflate(this.offlineMapView, R.layout.offline_localmap_list, null);
    bindItemView(localView, localMKOLUpdateElement);
    return localView;
  }
}
