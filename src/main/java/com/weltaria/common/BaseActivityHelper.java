package com.weltaria.common;

import android.content.Context;

import com.weltaria.common.utils.TypeUtil;

import java.util.TimeZone;

public class BaseActivityHelper {
	private static final String KEY_FIRST_LAUNCH_TIME = "FirstLaunchTime";
	private static final long DAY_MS = 24 * 60 * 60 * 1000L;

	/** The app's cached online parameter, "" when absent. */
	public static String getOnlineConfigParams(String key) {
		return UserApp.getSharePrefParamValue(UserApp.curApp(), key, "");
	}

	/** Which day of use this is: 1 on the day of the first launch, 2 on the next calendar day, and so on. */
	public static int getLauncherDays(Context ctx) {
		long now = System.currentTimeMillis();
		// 0 means no first launch is stored yet; text that will not parse also reads as 0 and is
		// overwritten below.
		long first = TypeUtil.ObjectToLong(UserApp.getSharePrefParamValue(ctx, KEY_FIRST_LAUNCH_TIME, "0"));
		if (first == 0) {
			first = now;
			UserApp.setSharePrefParamValue(ctx, KEY_FIRST_LAUNCH_TIME, Long.toString(first));
		}
		return (int) (localDay(now) - localDay(first)) + 1;
	}

	private static long localDay(long time) {
		// Shifts to local time before dividing, so days turn at local midnight. For example, 17:00
		// UTC in a UTC+8 zone counts as the next day.
		return (time + TimeZone.getDefault().getOffset(time)) / DAY_MS;
	}
}
