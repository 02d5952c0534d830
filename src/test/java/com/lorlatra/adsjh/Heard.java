/*
 * Records every callback of the five ad listener interfaces as a short string, in the order it
 * arrives, so a test can compare the whole sequence with one assertEquals. Every kind of failure
 * shares the "failed " prefix followed by the error text. waitFor drives Robolectric's main looper
 * until background work has produced a condition.
 */
package com.lorlatra.adsjh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;
import com.lorlatra.adsjh.listenser.DAUBannerListener;
import com.lorlatra.adsjh.listenser.DAUInterstitialListener;
import com.lorlatra.adsjh.listenser.DAUNativeListener;
import com.lorlatra.adsjh.listenser.DAUSplashListener;
import com.lorlatra.adsjh.listenser.DAUVideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What a game's listeners heard, in order. */
public class Heard implements DAUBannerListener, DAUInterstitialListener, DAUSplashListener, DAUVideoListener, DAUNativeListener {
	/**
	 * Copy-on-write, so the test thread can iterate the list while callbacks from other threads
	 * append to it.
	 */
	public final List<String> calls = new CopyOnWriteArrayList<>();
	/**
	 * Volatile so the test thread sees the list from the latest native success; only the last
	 * delivery is kept.
	 */
	public volatile List<DAUNativeAdsInfo> nativeAds;

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each turn idles the looper and then sleeps 20 ms, so posted main-thread work runs and
		// worker threads get time. If ten seconds pass first, the final assertTrue fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	public void onReceiveAdSuccess() {
		calls.add("success");
	}

	public void onReceiveAdFailed(String error) {
		calls.add("failed " + error);
	}

	public void onShowAd() {
		calls.add("show");
	}

	public void onCloseAd() {
		calls.add("close");
	}

	public void onClickAd() {
		calls.add("click");
	}

	public void onVideoAdLoaded() {
		calls.add("loaded");
	}

	public void onVideoAdFailedToLoad(String error) {
		calls.add("failed " + error);
	}

	public void onVideoStarted() {
		calls.add("started");
	}

	public void onVideoCompleted() {
		calls.add("completed");
	}

	public void onVideoRewarded(String rewardType) {
		calls.add("rewarded " + rewardType);
	}

	public void onVideoAdClosed() {
		calls.add("closed");
	}

	public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> ads) {
		nativeAds = ads;
		// The size goes into the call string, so a sequence assertion also checks the count, for
		// example "native 1".
		calls.add("native " + ads.size());
	}

	public void onReceiveNativeAdFailed(String error) {
		calls.add("failed " + error);
	}
}
