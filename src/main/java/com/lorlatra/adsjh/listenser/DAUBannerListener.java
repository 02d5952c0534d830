package com.lorlatra.adsjh.listenser;

/** The game's listener of a banner. */
public interface DAUBannerListener {
	void onReceiveAdSuccess();

	void onReceiveAdFailed(String error);

	void onShowAd();

	void onCloseAd();

	void onClickAd();
}
