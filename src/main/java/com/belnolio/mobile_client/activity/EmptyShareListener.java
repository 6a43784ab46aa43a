/*
 * Ignores every Baidu share SDK callback: completed API calls, completed authorization and errors
 * all return without any action, so share outcomes are neither reported nor retried.
 */
package com.belnolio.mobile_client.activity;

import android.os.Bundle;

import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.ShareListener;

class EmptyShareListener implements ShareListener {
	final ShareActivity activity;

	EmptyShareListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onApiComplete(String response) {

	}

	@Override
	public void onAuthComplete(Bundle bundle) {

	}

	@Override
	public void onError(BaiduShareException e) {

	}

}
