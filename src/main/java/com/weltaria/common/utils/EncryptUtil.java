package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtil {
	/** The config protocol's encoding of the request parameters: URL-safe Base64 of the UTF-8 text, unpadded. */
	public static String DBT_EasyEncrypt(String text) {
		// Only an encoding with no key. For example, "a=1" gives "YT0x".
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
