/*
 * Serves the ads constants from a properties asset that is loaded on the first lookup and kept for
 * the life of the process. If the asset is missing or unreadable, the set stays empty and every
 * lookup returns its default.
 */
package com.weltaria.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The ads constants, read once from assets/AdsContant.properties.
 */
public class ContantReader {
	private static final String FILE_NAME = "AdsContant.properties";
	private static Properties sValues;

	public static String getAdsContantValue(String key, String defValue) {
		return values().getProperty(key, defValue);
	}

	public static int getAdsContantValueInt(String key, int defValue) {
		try {
			// Trims before parsing, so " 42 " gives 42; a value that is not a number also falls
			// back to defValue.
			return Integer.parseInt(getAdsContantValue(key, String.valueOf(defValue)).trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * Synchronized so that concurrent first lookups load the asset only once. sValues is set even
	 * after a failed load, so the asset is never opened again.
	 */
	private static synchronized Properties values() {
		if (sValues == null) {
			Properties values = new Properties();
			try (InputStream in = UserApp.curApp().getAssets().open(FILE_NAME)) {
				values.load(in);
			} catch (IOException e) {
				UserApp.LogD("ContantReader", "no " + FILE_NAME + ": " + e.getMessage());
			}
			sValues = values;
		}
		return sValues;
	}
}
