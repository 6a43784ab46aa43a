/*
 * Receives location callbacks for UpdateCallHistoryService and turns the first usable fix after
 * requestUpload into a CallLogUploadTask.
 */
package com.belnolio.mobile_client.service;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class UpdateLocationListener implements BDLocationListener{
	final UpdateCallHistoryService service;
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.d("UpdateCallHistoryService","onReceiveLocation");
		if(location != null){
			// The flag is cleared once a task starts, so later fixes are ignored until the next
			// request. A request made while an upload is still running stays pending for the next
			// fix.
			if(service.locationRequested && service.uploadTask == null){
				service.uploadTask = new CallLogUploadTask(service,service.calledNumber,service.companyId);
				service.uploadTask.execute(new BDLocation[]{location});
				service.locationRequested = false;
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
	
	UpdateLocationListener(UpdateCallHistoryService service) {
		this.service = service;
	}
}
