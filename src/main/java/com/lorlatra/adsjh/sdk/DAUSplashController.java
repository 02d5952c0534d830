/*
 * Tries a splash zone's platform list in order and holds at most one adapter at a time. It builds
 * an adapter only for entries with the one platform id it supports, drawing into the given root
 * view. A refused start or a failure moves to the next entry; an empty or unmatched list reports
 * one failure. A success tells the game it loaded and was shown. A close from the current adapter
 * ends the splash.
 */
package com.lorlatra.adsjh.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.lorlatra.adsjh.adapters.AdmobSplashAdapter;
import com.lorlatra.adsjh.adapters.DAUSplashAdapter;
import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.listenser.DAUSplashCoreListener;
import com.lorlatra.adsjh.listenser.DAUSplashListener;
import com.lorlatra.adsjh.utils.DAULogger;

/**
 * The splash core of one zone: starts the zone's platforms in list order until one fills, and tells the game.
 */
public class DAUSplashController implements DAUSplashCoreListener {
	private final ViewGroup mRootView;
	private final Context mContext;
	private final DAUSplashConfig mConfig;
	private final DAUSplashListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("splash requestTimeOut : " + mConfig.adzId);
			// Cleared here, unlike the native timeout. Any later success or failure from this
			// adapter is then ignored, and only its close is still acted on.
			mLoading = false;
			mAdapter.requestTimeOut();
		}
	};
	private DAUSplashAdapter mAdapter;
	private int mPlatIndex;
	private boolean mLoading;

	public DAUSplashController(ViewGroup rootView, Context ctx, DAUSplashConfig config, DAUSplashListener listener) {
		mRootView = rootView;
		mContext = ctx;
		mConfig = config;
		mListener = listener;
	}

	public void load() {
		// Starts at -1 so that the first pre-increment lands on index 0; with entries [A, B], a
		// failure from A resumes at B.
		mPlatIndex = -1;
		requestNext("no splash platform");
	}

	private void requestNext(String lastError) {
		while (++mPlatIndex < mConfig.adPlatDistribConfigs.size()) {
			DAUAdPlatDistribConfig platConfig = mConfig.adPlatDistribConfigs.get(mPlatIndex);
			if (platConfig.platId != AdmobSplashAdapter.ADPLAT_ID) {
				continue;
			}
			mAdapter = new AdmobSplashAdapter(mRootView, mContext, mConfig, platConfig, this);
			// Set before the start call, so a callback made from inside startRequestAd is not
			// ignored.
			mLoading = true;
			if (mAdapter.startRequestAd()) {
				// reqOutTime is in seconds: a value of 3 gives a 3000 ms delay.
				mHandler.postDelayed(mTimeOut, mConfig.reqOutTime * 1000L);
				return;
			}
			// Replaces the carried error, so the final failure names the last platform that
			// refused.
			lastError = "platform " + platConfig.platId + " refused the request";
			done();
		}
		mListener.onReceiveAdFailed(lastError);
	}

	/**
	 * Clears mAdapter before onFinishClearCache, so late callbacks from the finished adapter are
	 * dropped.
	 */
	private void done() {
		mHandler.removeCallbacks(mTimeOut);
		mLoading = false;
		DAUSplashAdapter adapter = mAdapter;
		mAdapter = null;
		adapter.onFinishClearCache();
	}

	@Override
	public void onReceiveAdSuccess(DAUSplashAdapter adapter) {
		if (adapter == mAdapter && mLoading) {
			mHandler.removeCallbacks(mTimeOut);
			mLoading = false;
			mListener.onReceiveAdSuccess();
			// The game hears loaded and then shown, back to back.
			mListener.onShowAd();
		}
	}

	@Override
	public void onReceiveAdFailed(DAUSplashAdapter adapter, String error) {
		if (adapter == mAdapter && mLoading) {
			done();
			requestNext(error);
		}
	}

	@Override
	public void onCloseAd(DAUSplashAdapter adapter) {
		// Checks only the adapter, not mLoading, so a close still reaches the game after a success
		// or a timeout.
		if (adapter == mAdapter) {
			done();
			mListener.onCloseAd();
		}
	}
}
