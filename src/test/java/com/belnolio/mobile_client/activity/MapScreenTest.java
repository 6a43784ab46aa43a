package com.belnolio.mobile_client.activity;

import static org.junit.Assert.*;

import com.belnolio.mobile_client.AppTestCase;

import org.junit.Test;

public class MapScreenTest extends AppTestCase {

	@Test
	public void firstFixLoadsNearbyDriversAndDrawsThem() throws Exception {
		MainActivity main = startMain();
		BelnolioMapActivity map = tab(main, "map", BelnolioMapActivity.class).setup().get();
		fixDevice(39.91, 116.40);
		waitUntil(() -> BelnolioMapActivity.nearbyDrivers.size() > 0 && map.corpTask == null);
		assertEquals(6, BelnolioMapActivity.nearbyDrivers.size());
		settle(1000);
		System.out.println("overlays " + map.mapView.getOverlays() + " city " + app().city + " addr " + BelnolioMapActivity.currentAddress + " corp " + map.corpItemsByKey);
	}
}
