/*
 * Keeps the Application instance in a static field so static helpers can reach it without a
 * Context. Counts started activities to tell foreground from background. Wraps one private
 * SharedPreferences file and an in-memory map of values for the current run. onCreate has to run
 * before any static helper that dereferences sApp directly, such as getAndroidId, getIMEI, getIMSI
 * and getAppChannelStatic. The device lookups turn null answers and caught failures into empty
 * strings.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorlatra.adsjh.manager.DAUAdsManagerAdmob;
import com.weltaria.third.manager.AppsFlyerManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's Application: keeps the app-wide store and device information, and starts the app-level SDK parts.
 */
public class UserApp extends Application {
	private static final String PREFS_NAME = "UserAppPrefs";
	private static final String META_CHANNEL = "APP_CHANNEL";

	private static UserApp sApp;

	private final Map<String, String> mGParams = new HashMap<String, String>();
	private int mStartedActivities = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so that curApp() already returns this instance while the SDK init calls below
		// run.
		sApp = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// A counter rather than a flag, because during a switch the next activity starts
				// before the previous one stops; the count therefore stays above zero while moving
				// between activities.
				mStartedActivities++;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				mStartedActivities--;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// only started activities are counted
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// only started activities are counted
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// only started activities are counted
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				// only started activities are counted
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// only started activities are counted
			}
		});
		AppsFlyerManager.init(this);
		DAUAdsManagerAdmob.getInstance().initApplication(this);
	}

	public static UserApp curApp() {
		return sApp;
	}

	/** True while no activity of the app is started. */
	public static boolean isBackground() {
		// Also true before onCreate has run, while sApp is still null.
		return sApp == null || sApp.mStartedActivities <= 0;
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static String getSharePrefParamValue(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void setSharePrefParamValue(Context ctx, String key, String value) {
		// apply() writes to disk asynchronously, but a read straight after it already sees the new
		// value in memory.
		prefs(ctx).edit().putString(key, value).apply();
	}

	public String getSharePrefParamValue(String key, String defValue) {
		return getSharePrefParamValue(this, key, defValue);
	}

	public void setSharePrefParamValue(String key, String value) {
		setSharePrefParamValue(this, key, value);
	}

	private static SharedPreferences prefs(Context ctx) {
		// Always goes through the application context, so callers passing an activity or the app
		// read and write the same private file.
		return ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Values kept for this run only. */
	public String getGParamValue(String key) {
		// Held only in this instance's HashMap, so values are lost when the process ends; a key
		// that was never set gives null.
		return mGParams.get(key);
	}

	public void setGParamValue(String key, String value) {
		mGParams.put(key, value);
	}

	private static Context orApp(Context ctx) {
		// A null context falls back to the app, so the helpers that take a Context also accept
		// null.
		return ctx == null ? sApp : ctx;
	}

	public static String getAppPkgName(Context ctx) {
		return orApp(ctx).getPackageName();
	}

	public static String getVersionName(Context ctx) {
		Context context = orApp(ctx);
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" instead of passing the checked exception on to the caller.
			return "";
		}
	}

	/** The distribution channel, from the manifest's APP_CHANNEL meta-data. */
	public static String getAppChannelStatic() {
		try {
			// Without GET_META_DATA, metaData stays null. The value is stringified because
			// manifest meta-data that looks numeric is parsed as a number, not a String.
			ApplicationInfo info = sApp.getPackageManager().getApplicationInfo(sApp.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(META_CHANNEL) != null) {
				return String.valueOf(info.metaData.get(META_CHANNEL));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogD("UserApp", "getAppChannelStatic: " + e.getMessage());
		}
		return "";
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/** The IMEI when asked for and granted, else the Android id. */
	public static String getDeviceId(boolean useImei) {
		// With useImei false the IMEI is never read. An empty IMEI, for example when the
		// permission is refused and getIMEI catches the exception, falls back to the Android id.
		String imei = useImei ? getIMEI() : "";
		return TextUtils.isEmpty(imei) ? getAndroidId() : imei;
	}

	public static boolean isRootSystem() {
		// Checks only for an su binary in these directories; any single hit counts as rooted.
		String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
		for (String path : paths) {
			if (new File(path + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	public static String getAndroidId() {
		String id = Settings.Secure.getString(sApp.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getIMEI() {
		try {
			// Without the phone-state permission the call throws SecurityException, which is a
			// RuntimeException, so the result becomes "".
			String imei = telephony().getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getIMSI() {
		try {
			String imsi = telephony().getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) sApp.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getLocalMacAddress(Context ctx) {
		try {
			// A null service or null connection info throws NullPointerException, which is caught,
			// so the result is "".
			WifiManager wifi = (WifiManager) orApp(ctx).getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (RuntimeException e) {
			return "";
		}
	}
}
