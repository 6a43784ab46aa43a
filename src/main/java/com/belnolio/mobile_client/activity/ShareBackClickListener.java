/*
 * Handles a back click on the share screen by switching MainActivity's tab host to its first tab.
 */
package com.belnolio.mobile_client.activity;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareBackClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.instance.tabHost.setCurrentTab(0);
	}

}
