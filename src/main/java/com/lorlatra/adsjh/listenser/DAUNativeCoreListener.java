/*
 * How a native adapter reports back to its core. Each call names the adapter, so the core can
 * ignore results from one it has replaced.
 */
package com.lorlatra.adsjh.listenser;

import com.lorlatra.adsjh.adapters.DAUNativeAdapter;
import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;

import java.util.List;

/** The core's listener of a native adapter. */
public interface DAUNativeCoreListener {
	void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> nativeAds);

	void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error);

	void onClickNativeAd(DAUNativeAdapter adapter);
}
