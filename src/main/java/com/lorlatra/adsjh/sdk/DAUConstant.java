package com.lorlatra.adsjh.sdk;

import com.lorlatra.adsjh.utils.DAULogger;
import com.weltaria.common.ContantReader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DAUConstant {
	/** Zone types; the ordinals are the types the config server and the reports use. */
	public enum ADS_TYPE {
		/**
		 * The ordinals are the wire values, from BANNER 0 to VIDEO 4, so new types may only go at
		 * the end.
		 */
		BANNER, INTERSTITIAL, SPLASH, FEED, VIDEO
	}

	/**
	 * One thread sends the reports one at a time, in the order they were queued.
	 */
	private static final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Sends a report, the "&key=value" string built by the caller, to the stats address of the ads constants,
	 * off the main thread.
	 */
	public static void reportServer(final String param) {
		// The address is read on the calling thread, when the report is queued.
		final String address = ContantReader.getAdsContantValue("StatsReportUrl", "");
		reportExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// substring(1) drops the leading '&', so "&a=1&b=2" becomes address?a=1&b=2.
					// The param must be non-empty.
					HttpURLConnection connection = (HttpURLConnection) new URL(address + "?" + param.substring(1)).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					// getResponseCode sends the request and waits for the reply; the body is never
					// read.
					DAULogger.LogDByDebug("reportServer " + connection.getResponseCode() + " : " + param);
					connection.disconnect();
				} catch (IOException e) {
					DAULogger.LogE("reportServer failed : " + e.getMessage());
				}
			}
		});
	}
}
