/*
 * Holds shared fixed values used across the app: string identifiers, default settings, counts and
 * time spans. Every field is a public static final, and the class has no behaviour of its own.
 */
package com.solvora.allelix;

public class GlobalConstants {
	public static final String ISO4217_CURRENCY_CODE = "iso4217_currency_code";
	public static final char[] KEYSTORE_PASSWORD = new char[] { 'p', 'l', 'a', 'c', 'e', 'h', 'o', 'l', 'd', 'e', 'r' };
	public static final String SETUP_ASSISTANT_DONE = "setup_assistant_done";
	public static final boolean NOTIFICATION_SOUND = true;
	/**
	 * Counted in days, unlike the millisecond longs below.
	 */
	public static final int REQUEST_RATING_EVERY_DAYS = 30;
	public static final String DEFAULT_CURRENCY = "EUR";
	public static final long DEFAULT_NOTIFICATION_TIME = 61200000L; // 1000*60*60*17 = 17:00
	public static final long IMAGE_DOWNLOAD_DELAY = 30000L; // 30 seconds
	public static final String TEMP_FILE_PREFIX = "temp";
	public static final String FICTIOUS_DATA_CREATED = "fictious_data_created";
	public static final String INVENTORY_LAST_FETCHED = "inventory_last_fetched";
	public static final long INVENTORY_FETCH_CYLCE = 86400000L;	// 24 hours = 1000*60*60*24
}
