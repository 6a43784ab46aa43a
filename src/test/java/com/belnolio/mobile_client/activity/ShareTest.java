/*
 * Checks the share tab: tapping share must start a chooser wrapping a text intent whose text
 * contains the expected phrase, and tapping back must return the tab host to the first tab.
 */
package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;

import org.junit.Test;

public class ShareTest extends AppTestCase {

	@Test
	public void shareTabSharesAndGoesBackToTheMap() throws Exception {
		MainActivity main = startMain();
		ShareActivity share = tab(main, "share", ShareActivity.class).setup().get();
		// Index 3 is made current first, so the final check for index 0 proves that the back
		// control switched tabs and is not just the start state.
		main.tabHost.setCurrentTab(3);
		assertEquals(3, main.tabHost.getCurrentTab());
		click(share, R.id.btn_share);
		Intent chooser = nextStarted(share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("代驾"));
		click(share, R.id.tv_share_back);
		assertEquals(0, main.tabHost.getCurrentTab());
	}
}
