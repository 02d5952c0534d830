package com.lorlatra.adsjh.listenser;

/** The game's listener of an interstitial. */
public interface DAUInterstitialListener {
	/**
	 * The game may call showInterstitial from here, as the example does.
	 */
	void onReceiveAdSuccess();

	void onReceiveAdFailed(String error);

	void onShowAd();

	void onCloseAd();

	void onClickAd();
}
