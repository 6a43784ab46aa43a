/*
 * Every offline-map event, whatever its type and state, makes OfflineMapView reread the map list
 * and redraw it.
 */
package com.belnolio.mobile_client.activity;

import com.baidu.mapapi.map.MKOfflineMapListener;

class OfflineStateListener implements MKOfflineMapListener {

	final OfflineMapView offlineMapView;

	OfflineStateListener(OfflineMapView offlineMapView) {
		this.offlineMapView = offlineMapView;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		offlineMapView.updateView();
	}
}
