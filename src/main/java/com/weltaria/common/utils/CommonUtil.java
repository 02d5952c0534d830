/*
 * Converts density-independent sizes to pixels and reads the screen size from the context's
 * display metrics.
 */
package com.weltaria.common.utils;

import android.content.Context;

public class CommonUtil {
	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context ctx, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 5dp at density 2.75 is 13.75, plus 0.5,
		// truncated to 14.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
