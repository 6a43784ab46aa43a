/*
 * Handed to bound clients so they can call UpdateCallHistoryService methods such as requestUpload
 * directly.
 */
package com.belnolio.mobile_client.service;

import android.os.Binder;

public class UpdateBinder extends Binder {
	final UpdateCallHistoryService service;

	public UpdateCallHistoryService getService() {
		return service;
	}

	public UpdateBinder(UpdateCallHistoryService service) {
		this.service = service;
	}

}
