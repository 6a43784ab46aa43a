/*
 * Checks the first location-fix upload: the report's fields, the settings the reply brings into
 * preferences and app state, that a fix is reported only once, and that a failed upload is retried
 * on the next refresh.
 */
package com.belnolio.mobile_client.app;

import static org.junit.Assert.*;

import com.belnolio.mobile_client.AppTestCase;
import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.activity.BelnolioMapActivity;
import com.belnolio.mobile_client.activity.MainActivity;

import java.util.Map;

import org.junit.Test;

public class LocationUploadTest extends AppTestCase {

	@Test
	public void firstFixIsReportedOnceAndTheServerSettingsKept() throws Exception {
		server.config.put("duration", 45);
		server.config.put("onlyShowOrderStyle", "1");
		MainActivity main = startMain();
		fixDevice(39.91, 116.40);
		waitUntil(() -> app().locationUploaded);
		Map<String, Object> report = server.locationReports.get(0);
		assertEquals("39.91", report.get("latitude"));
		assertEquals("116.4", report.get("longitude"));
		assertEquals("客户APP", report.get("locationFrom"));
		assertEquals("北京市", report.get("city"));
		assertEquals("北京市东城区东长安街", report.get("locationName"));
		// The server's duration is kept under the key dutation, spelled as it stands.
		assertEquals(45, app().getSharedPreferences("belnolio", 0).getInt("dutation", 0));
		assertEquals("CE03DDE9-9B83-4995-98E4-470E2277CBA3", app().companyId);
		app().refreshLocation();
		settle(200);
		// With locationUploaded set, a new refresh sends no further report.
		assertEquals(1, server.locationReports.size());
		// Order-only style: the map shows no driver lists.
		BelnolioMapActivity map = tab(main, "map", BelnolioMapActivity.class).setup().get();
		assertFalse(map.findViewById(R.id.tv_map_list_price).isShown());
	}

	@Test
	public void failedUploadIsRetriedOnTheNextFix() throws Exception {
		server.config.put("duration", "none"); // the stand-in then answers 500
		startMain();
		fixDevice(39.91, 116.40);
		// Waits for the report to reach the server and for updateTask to clear, so the failure has
		// been handled before the flag is checked.
		waitUntil(() -> server.locationReports.size() == 1 && app().updateTask == null);
		assertFalse(app().locationUploaded);
		server.config.put("duration", 30);
		app().refreshLocation();
		waitUntil(() -> app().locationUploaded);
		assertEquals(2, server.locationReports.size());
	}
}
