/*
 * Uploads one location fix in the background and records the outcome on the application. Only
 * params[0] is used, so execute needs at least one location.
 */
package com.belnolio.mobile_client.app;

import android.os.AsyncTask;

import com.baidu.location.BDLocation;

public class UpdateLocationTask extends AsyncTask<BDLocation, Void, Boolean> {

	final BelnolioMobileClientApplication application;

	UpdateLocationTask(BelnolioMobileClientApplication application) {
		this.application = application;
	}

	@Override
	protected Boolean doInBackground(BDLocation... params) {
		return this.uploadLocation(params);
	}

	protected Boolean uploadLocation(BDLocation... params) {
		return this.application.uploadLocation(params[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.onUploadFinished(result);
	}

	protected void onUploadFinished(Boolean result) {
		boolean success = result;
		if (success) {
			application.locationUploaded = true;
		}
		// Cleared on both outcomes so that a later fix can start a new upload after a failure.
		application.updateTask = null;
		super.onPostExecute(result);
	}
}
