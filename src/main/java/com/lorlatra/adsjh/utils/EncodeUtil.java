package com.lorlatra.adsjh.utils;

/**
 * The config server's addresses are kept hidden in DAUNetConfig and stay hidden in this build: this method is
 * deliberately not a working decoder and hands its argument back. The config server is reached through the
 * RequestQueue handed to DAUNetConfig, whose Network answers by the request's path.
 */
public class EncodeUtil {
	/**
	 * The same string comes back, null included, so callers get the address exactly as stored.
	 */
	public static String getBase64Decode(String text) {
		return text;
	}
}
