/*
 * Receives the Baidu map SDK's general callbacks and only logs the error code for network and
 * permission state, under one shared tag.
 */
package com.belnolio.mobile_client.activity;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
 */
class GeneralErrorListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int iError) {
		Log.d("MyGeneralListener", "onGetNetworkState error is "+ iError);

	}

	@Override
	public void onGetPermissionState(int iError) {
		Log.d("MyGeneralListener", "onGetPermissionState error is "
				+ iError);

	}
}
