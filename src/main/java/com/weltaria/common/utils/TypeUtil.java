/*
 * Converts loosely typed stored values leniently, returning false or 0 instead of throwing.
 */
package com.weltaria.common.utils;

public class TypeUtil {
	public static boolean ObjectToBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return value != null && Boolean.parseBoolean(value.toString().trim());
	}

	public static long ObjectToLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			// " 42 " gives 42; null, "abc" or a number outside the long range gives 0.
			return value == null ? 0 : Long.parseLong(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
