/*
 * Tries a native zone's platform list in order and holds at most one adapter at a time in
 * mAdapter. It builds an adapter only for entries with the one platform id it supports. A refused
 * start or a failure callback clears that adapter and moves to the next entry. When the list runs
 * out, the game hears a single failure carrying the last error. A success cancels the timeout and
 * passes the ads to the game. The timeout runs on the main looper and only calls the adapter's
 * requestTimeOut, leaving any failure report to the adapter.
 */
package com.lorlatra.adsjh.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorlatra.adsjh.adapters.DAUNativeAdapter;
import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;
import com.lorlatra.adsjh.adapters.VungleNativeAdapter;
import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.listenser.DAUNativeCoreListener;
import com.lorlatra.adsjh.listenser.DAUNativeListener;
import com.lorlatra.adsjh.utils.DAULogger;

import java.util.List;

/**
 * The native core of one zone: starts the zone's platforms in list order until one fills, and tells the game.
 */
public class DAUNativeController implements DAUNativeCoreListener {
	private final Context mContext;
	private final DAUNativeConfig mConfig;
	private final DAUNativeListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("native requestTimeOut : " + mConfig.adzId);
			// Does not clear mLoading or advance the list itself; only a failure callback from the
			// adapter moves on.
			mAdapter.requestTimeOut();
		}
	};
	private DAUNativeAdapter mAdapter;
	private int mPlatIndex;
	private int mCount;
	private boolean mLoading;

	public DAUNativeController(Context ctx, DAUNativeConfig config, DAUNativeListener listener) {
		mContext = ctx;
		mConfig = config;
		mListener = listener;
	}

	public void load(int count) {
		mCount = count;
		// Starts at -1 so that the first pre-increment in requestNext lands on index 0.
		mPlatIndex = -1;
		requestNext("no native platform");
	}

	private void requestNext(String lastError) {
		// The pre-increment leaves mPlatIndex on the entry being tried, so a later failure resumes
		// after it. For example, with entries [A, B], a failure from A comes back here, moves to
		// index 1 and tries B.
		while (++mPlatIndex < mConfig.adPlatDistribConfigs.size()) {
			DAUAdPlatDistribConfig platConfig = mConfig.adPlatDistribConfigs.get(mPlatIndex);
			if (platConfig.platId != VungleNativeAdapter.ADPLAT_ID) {
				continue;
			}
			mAdapter = new VungleNativeAdapter(mContext, mConfig, platConfig, this);
			// Set before the start call, so a callback made from inside startRequestAd is not
			// ignored.
			mLoading = true;
			if (mAdapter.startRequestAd(mCount)) {
				// reqOutTime is in seconds: a value of 5 gives a 5000 ms delay, and 1000L keeps
				// the product a long.
				mHandler.postDelayed(mTimeOut, mConfig.reqOutTime * 1000L);
				return;
			}
			// Replaces the carried error, so the final failure names the last platform that
			// refused.
			lastError = "platform " + platConfig.platId + " refused the request";
			done();
		}
		// Reached once the list is exhausted. If no entry matched, the game gets the message that
		// load passed in.
		mListener.onReceiveNativeAdFailed(lastError);
	}

	/**
	 * Cancels the timeout and clears mAdapter before onFinishClearCache. Late callbacks from the
	 * finished adapter then fail the adapter == mAdapter check.
	 */
	private void done() {
		mHandler.removeCallbacks(mTimeOut);
		mLoading = false;
		DAUNativeAdapter adapter = mAdapter;
		mAdapter = null;
		adapter.onFinishClearCache();
	}

	@Override
	public void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> nativeAds) {
		// Ignores an adapter that has been replaced, or one whose result has already been handled.
		if (adapter == mAdapter && mLoading) {
			mHandler.removeCallbacks(mTimeOut);
			mLoading = false;
			// mAdapter stays set after a success, but with mLoading false a later failure from it
			// is ignored.
			mListener.onReceiveNativeAdSuccess(nativeAds);
		}
	}

	@Override
	public void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error) {
		if (adapter == mAdapter && mLoading) {
			done();
			// The adapter's error becomes the fallback message if no later platform fills.
			requestNext(error);
		}
	}

	@Override
	public void onClickNativeAd(DAUNativeAdapter adapter) {
		DAULogger.LogDByDebug("native ad clicked : " + mConfig.adzId);
	}
}
