/*
 * Bound service that, on request, takes one location fix and uploads a call log with it. Binding
 * returns UpdateBinder and starts the location client. requestUpload stores the number and company
 * id and sets locationRequested. UpdateLocationListener then launches CallLogUploadTask with the
 * next fix, and unbinding stops the client.
 */
package com.belnolio.mobile_client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class UpdateCallHistoryService extends Service {
	private UpdateBinder binder = new UpdateBinder(this);
	public LocationClient locationClient;
	CallLogUploadTask uploadTask;
	public String calledNumber;
	boolean locationRequested;
	public String companyId;
	
    /**
     * GPS first, with full address data so that addrStr and city are filled for the upload.
     */
    private void initLocationClient() {
    	locationClient = new LocationClient(this);
    	
    	LocationClientOption option = new LocationClientOption();
    	
    	option.setOpenGps(true);//设置是否使用gps
    	option.setAddrType("all");//返回地址信息
    	option.setPriority(LocationClientOption.GpsFirst);//设置定位优先级
    	// bd09ll 百度经纬度坐标系
		option.setCoorType("bd09ll");
    	locationClient.setLocOption(option);
    	locationClient.registerLocationListener(new UpdateLocationListener(this));
    	
    }
    
    
    /**
     * A second call before a fix arrives overwrites the number and company id, so only the latest
     * request is uploaded.
     */
    public void requestUpload(String num, String companyId){
    	this.calledNumber = num;
		locationRequested = true;
		this.companyId = companyId;
		locationClient.requestLocation();
    }


	@Override
	public IBinder onBind(Intent intent) {
		locationClient.start();
		return binder;
	}
	
	@Override
	public void onCreate() {
		
		// Creating the client here ensures it exists before onBind starts it and before
		// requestUpload uses it.
		initLocationClient();
		super.onCreate();
	}
	

	@Override
	public boolean onUnbind(Intent intent) {
		if(locationClient != null){
			locationClient.stop();
		}
		Log.d("UpdateCallHistoryService","onUnbind");
		return super.onUnbind(intent);
	}

}
