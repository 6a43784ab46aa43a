/*
 * Process-wide settings held in static fields that screens read and write directly. Nothing here
 * saves them, so they start from these defaults in each new process. maxPeriod is 24 × 60 × 60 ×
 * 1000 = 86,400,000 ms, one day.
 */
package com.belnolio.mobile_client.util;

public class AppConfig {

	/** Written to "SavaRZcardFile" after the first version check. */
	public static boolean firstVersionCheck = true;

	/** Shows the new-order entry on the map. */
	public static boolean showNewOrderEntry = true;

	/** Tip amount of the quick order, in steps of 5. */
	public static int tipAmount = 0;

	/** onlyShowOrderStyle from the server: 0 shows the sort and coupon buttons, 1 hides them. */
	public static int onlyShowOrderStyle = 0;

	/** A tap on a driver marker opens the driver's details only in mode 2. */
	public static int mapMode = 2;

	/** When the user last put off an upgrade. */
	public static long upgradeDismissedAt = 0;

	/** Shortest time between two upgrade prompts, in ms. */
	public static final long maxPeriod = 24 * 60 * 60 * 1000L;

	/** Shows the guide pages on the first start. */
	public static boolean isOneFunctionNew = true;
}
