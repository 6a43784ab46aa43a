/*
 * Runs DownloadService on the app's updateUrl and waits for the service to stop itself. A good
 * file ends in an install intent for the saved apk. A missing file ends with no install and no
 * notification left behind.
 */
package com.belnolio.mobile_client.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belnolio.mobile_client.AppTestCase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class DownloadServiceTest extends AppTestCase {

	private static ServiceController<DownloadService> download(String url) throws Exception {
		app().updateUrl = url;
		// Flags 0 and start id 1, as for a first start.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		// The downloading flag is set as soon as the command runs, and it is cleared again only
		// when the service is destroyed.
		assertTrue(app().downloading);
		waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		return service;
	}

	@Test
	public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
		ServiceController<DownloadService> service = download((String) server.config.get("downloadUrl"));
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("叫代驾.apk", apk.getName());
		assertTrue(apk.length() > 0);
		service.destroy();
		assertFalse(app().downloading);
	}

	@Test
	public void failedDownloadDropsItsProgressNotification() throws Exception {
		download("http://download.ordersvc.example/apk/missing.apk");
		assertNull(shadowOf(app()).getNextStartedActivity());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());
	}
}
