package com.lorlatra.adsjh.listenser;

/** The game's listener of a rewarded video. */
public interface DAUVideoListener {
	/**
	 * The example calls showVideo from here, once per listener.
	 */
	void onVideoAdLoaded();

	void onVideoAdFailedToLoad(String error);

	void onVideoStarted();

	void onVideoCompleted();

	void onVideoRewarded(String rewardType);

	void onVideoAdClosed();
}
