package com.weltaria.common.helpers;

import android.content.Context;

import com.weltaria.common.UserApp;

public class GDPRHelperTemplate {
	/** The stored consent answer: "0" when the user refused personalised ads, "1" when accepted. */
	public static final String KEY_CONSENT = "GDPR_PersonalizedAds";

	private static GDPRHelperTemplate instance;

	public static synchronized GDPRHelperTemplate getInstance() {
		if (instance == null) {
			instance = new GDPRHelperTemplate();
		}
		return instance;
	}

	/** False only when the user refused personalised ads. */
	public boolean needInitSDK(Context ctx) {
		// An unset answer does not count as a refusal, so the SDKs start before the user has
		// answered.
		return !"0".equals(UserApp.getSharePrefParamValue(ctx, KEY_CONSENT, ""));
	}
}
