package com.lorlatra.adsjh.listenser;

/** The game's listener of a splash. */
public interface DAUSplashListener {
	void onReceiveAdSuccess();

	void onReceiveAdFailed(String error);

	/**
	 * The splash core always calls this right after onReceiveAdSuccess.
	 */
	void onShowAd();

	void onCloseAd();
}
