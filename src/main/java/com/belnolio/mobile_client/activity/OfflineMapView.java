/*
 * Shows the offline city maps. onCreate binds an OfflineMapAdapter to the list and initialises
 * MKOfflineMap with MainActivity's static map manager and an OfflineStateListener. It then fills
 * the list once; each later state event calls updateView again.
 */
package com.belnolio.mobile_client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MKOfflineMap;
import com.belnolio.mobile_client.R;

import java.util.ArrayList;

/**
 * The offline city maps on the device.
 */
public class OfflineMapView extends Activity {

	ArrayList localMapList = new ArrayList();
	MKOfflineMap offlineMap;
	private OfflineMapAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_map);
		adapter = new OfflineMapAdapter(this);
		((ListView) findViewById(R.id.lv_offline_map)).setAdapter(adapter);
		offlineMap = new MKOfflineMap();
		offlineMap.init(MainActivity.mapManager, new OfflineStateListener(this));
		updateView();
	}

	void updateView() {
		ArrayList list = offlineMap.getAllUpdateInfo();
		// A null result becomes an empty list, so localMapList is never null for the adapter.
		localMapList = list == null ? new ArrayList() : list;
		adapter.notifyDataSetChanged();
	}

	public void back(View v) {
		finish();
	}
}
