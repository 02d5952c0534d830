package com.lorlatra.adsjh.listenser;

import com.lorlatra.adsjh.adapters.DAUSplashAdapter;

/** The core's listener of a splash adapter. */
public interface DAUSplashCoreListener {
	void onReceiveAdSuccess(DAUSplashAdapter adapter);

	void onReceiveAdFailed(DAUSplashAdapter adapter, String error);

	/**
	 * The core accepts this from its current adapter even after a timeout, unlike the two replies.
	 */
	void onCloseAd(DAUSplashAdapter adapter);
}
