package com.lorlatra.adsjh.utils;

import android.util.Log;

/**
 * The SDK's log. LogD and LogE always write; LogDByDebug and LogDForConfig only where debug logging of the
 * DAU tag is on (adb shell setprop log.tag.DAU DEBUG).
 */
public class DAULogger {
	public static final String TAG = "DAU";

	/**
	 * LogD writes whatever the debug property says.
	 */
	public static void LogD(String msg) {
		Log.d(TAG, msg);
	}

	public static void LogE(String msg) {
		Log.e(TAG, msg);
	}

	public static void LogDByDebug(String msg) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, msg);
		}
	}

	public static void LogDForConfig(String msg) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			// Config messages go under the tag "DAUConfig", but the check is on "DAU", so one
			// property turns both on.
			Log.d(TAG + "Config", msg);
		}
	}
}
