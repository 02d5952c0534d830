package com.lorlatra.adsjh.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ClassUtil {
	/** The UTF-8 URL encoding of the text, "" for null. */
	public static String toURLEncoded(String text) {
		// Giving "" for null lets callers append the result without a check.
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
