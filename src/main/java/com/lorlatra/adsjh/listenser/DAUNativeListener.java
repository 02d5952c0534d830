package com.lorlatra.adsjh.listenser;

import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;

import java.util.List;

/** The game's listener of native ads. */
public interface DAUNativeListener {
	/**
	 * Per load, either this or the failure call comes, and at most once.
	 */
	void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> nativeAds);

	void onReceiveNativeAdFailed(String error);
}
