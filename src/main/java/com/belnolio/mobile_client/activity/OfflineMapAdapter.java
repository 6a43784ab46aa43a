/*
 * Lists the offline city maps in OfflineMapView.localMapList, with one row per MKOLUpdateElement.
 * Each getView call inflates a fresh row and bindItemView fills it. A row shows the percentage,
 * city name and update status, and gets display and delete buttons whose listeners hold that row's
 * element.
 */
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

  public OfflineMapAdapter(OfflineMapView offlineMapView)
  {
    this.offlineMapView = offlineMapView;
  }

  void bindItemView(View view, MKOLUpdateElement element)
  {
    Button displayButton = (Button)view.findViewById(R.id.display);
    Button removeButton = (Button)view.findViewById(R.id.remove);
    TextView titleView = (TextView)view.findViewById(R.id.title);
    TextView statusView = (TextView)view.findViewById(R.id.update);
    TextView ratioView = (TextView)view.findViewById(R.id.ratio);
    // ratio is a percentage, e.g. 42 shows as "42%".
    ratioView.setText(element.ratio + "%");
    titleView.setText(element.cityName);
    // Shows "可更新" (update available) when the element reports an update, otherwise "最新" (latest).
    if (element.update)
      statusView.setText("可更新");
    else
      statusView.setText("最新");
    // only a fully downloaded map can be displayed
    if (element.ratio != 100)
      displayButton.setEnabled(false);
    else
      displayButton.setEnabled(true);
    // New listeners are attached on every bind, each holding its own element, so each button acts
    // on the city of the row it was bound with.
    removeButton.setOnClickListener(new OfflineDeleteClickListener(this, element));
    displayButton.setOnClickListener(new OfflineDisplayClickListener(this, element));
  }

  @Override
  public int getCount()
  {
    return this.offlineMapView.localMapList.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.offlineMapView.localMapList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    MKOLUpdateElement element = (MKOLUpdateElement)getItem(position);
    // convertView is not reused; every call inflates and binds a new row.
    View view = View.inflate(this.offlineMapView, R.layout.offline_localmap_list, null);
    bindItemView(view, element);
    return view;
  }
}
