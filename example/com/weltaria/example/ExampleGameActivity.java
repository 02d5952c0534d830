/*
 * Sets up a bare FrameLayout screen, records the app id in DAUAdzManager and starts a DAUNetConfig
 * fetch over a cache-less Volley queue whose Network is ConfigServerStub. onCreate registers the
 * activity as the config listener first and then requests the rota config. When a change is
 * reported, onConfigChange walks every zone config in DAUAdzManager and hands each one, by its
 * class, to the DAUAdsManagerAdmob singleton or to a new splash or native controller. Each zone
 * gets its own Listener, which adds what it hears, prefixed with the zone code, to the static
 * heard list. The Listener also shows the first interstitial or video that loads and places the
 * first ad of each native batch.
 */
package com.weltaria.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUInterstitialConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.configmanager.DAUNetConfig;
import com.lorlatra.adsjh.listenser.DAUBannerListener;
import com.lorlatra.adsjh.listenser.DAUInterstitialListener;
import com.lorlatra.adsjh.listenser.DAUNativeListener;
import com.lorlatra.adsjh.listenser.DAUSplashListener;
import com.lorlatra.adsjh.listenser.DAUVideoListener;
import com.lorlatra.adsjh.manager.DAUAdsManagerAdmob;
import com.lorlatra.adsjh.manager.DAUAdsManagerBase;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.sdk.DAUNativeController;
import com.lorlatra.adsjh.sdk.DAUSplashController;
import com.lorlatra.adsjh.stub.ConfigServerStub;
import com.weltaria.third.manager.AppsFlyerManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's part: syncs the ad config, then starts every zone it gets, and sends its AppsFlyer events.
 */
public class ExampleGameActivity extends Activity implements DAUNetConfig.ConfigChangeListener {
	/**
	 * The same id is stored in DAUAdzManager and passed to DAUNetConfig, so the two agree.
	 */
	public static final String APP_ID = "10001";
	/** What the game's listeners heard, in order. */
	public static final List<String> heard = new CopyOnWriteArrayList<>();

	/**
	 * The content view: the splash controller draws into it and native ad views are added to it.
	 */
	private FrameLayout mRoot;
	/**
	 * Kept so that onDestroy can shut the config fetcher down.
	 */
	private DAUNetConfig mNetConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = new FrameLayout(this);
		setContentView(mRoot);
		// Set before any config request, so the shared registry carries this app's id.
		DAUAdzManager.getInstance().appId = APP_ID;
		try {
			// NoCache means no reply is served from a cache, so each request reaches
			// ConfigServerStub. A failure to read its data file becomes an IllegalStateException,
			// which ends onCreate.
			RequestQueue queue = new RequestQueue(new NoCache(), new ConfigServerStub(ConfigServerStub.readDataFile()));
			// A Volley queue dispatches nothing until it is started.
			queue.start();
			mNetConfig = new DAUNetConfig(this, APP_ID, queue);
		} catch (IOException e) {
			throw new IllegalStateException("no config data: " + e.getMessage(), e);
		}
		// The listener is registered before the request, so onConfigChange is already wired when a
		// reply arrives.
		mNetConfig.setConfigChangeListener(this);
		mNetConfig.ReqRotaConfig();
		AppsFlyerManager.onEventDurationByAppsflyer(this, "PLAYTIME_STAGE1", "stage1", 95000);
		// ExampleRun backdates FirstLaunchTime by one day before this activity is created.
		AppsFlyerManager.onEventNextDayStartByAppsflyer(this);
	}

	@Override
	protected void onDestroy() {
		mNetConfig.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onConfigChange() {
		// Logged first, so the output shows which zone codes the config brought.
		heard.add("config: zones " + DAUAdzManager.getInstance().adzConfigs.keySet());
		// One manager instance serves every banner, interstitial and video zone; splash and native
		// zones get their own controllers instead.
		DAUAdsManagerBase ads = DAUAdsManagerAdmob.getInstance();
		for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
			// A fresh listener per zone, so each keeps its own shown flag and zone prefix.
			Listener listener = new Listener(config.adzCode, ads);
			if (config instanceof DAUBannerConfig) {
				ads.initBanner((DAUBannerConfig) config, this, listener);
				// Position 1 is the bottom, per DAUAdsManagerBase.
				ads.showBanner(1);
			} else if (config instanceof DAUInterstitialConfig) {
				ads.initInterstitial((DAUInterstitialConfig) config, this, listener);
			} else if (config instanceof DAUVideoConfig) {
				ads.initVideo((DAUVideoConfig) config, this, listener);
			} else if (config instanceof DAUSplashConfig) {
				new DAUSplashController(mRoot, this, (DAUSplashConfig) config, listener).load();
			} else if (config instanceof DAUNativeConfig) {
				// Asks for a single native ad.
				new DAUNativeController(this, (DAUNativeConfig) config, listener).load(1);
			}
		}
	}

	/** One zone's listener: tells what it hears, and shows the interstitial, the video and a native ad once loaded. */
	private class Listener implements DAUBannerListener, DAUInterstitialListener, DAUSplashListener, DAUVideoListener, DAUNativeListener {
		private final String mZone;
		private final DAUAdsManagerBase mAds;
		/**
		 * Set on the first show, so a later load event does not show the ad again.
		 */
		private boolean mShown;

		Listener(String zone, DAUAdsManagerBase ads) {
			mZone = zone;
			mAds = ads;
		}

		private void tell(String what) {
			heard.add(mZone + ": " + what);
		}

		public void onReceiveAdSuccess() {
			tell("loaded");
			// Banner and splash listeners share this callback. Only a zone whose code starts with
			// INTERSTITAL shows anything here.
			if (mZone.startsWith("INTERSTITAL") && !mShown) {
				mShown = true;
				mAds.showInterstitial(null);
			}
		}

		public void onReceiveAdFailed(String error) {
			tell("failed " + error);
		}

		public void onShowAd() {
			tell("shown");
		}

		public void onCloseAd() {
			tell("closed");
		}

		public void onClickAd() {
			tell("clicked");
		}

		public void onVideoAdLoaded() {
			tell("video loaded");
			if (!mShown) {
				mShown = true;
				mAds.showVideo();
			}
		}

		public void onVideoAdFailedToLoad(String error) {
			tell("video failed " + error);
		}

		public void onVideoStarted() {
			tell("video started");
		}

		public void onVideoCompleted() {
			tell("video completed");
		}

		public void onVideoRewarded(String rewardType) {
			tell("rewarded " + rewardType);
		}

		public void onVideoAdClosed() {
			tell("video closed");
		}

		public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> nativeAds) {
			tell("native ads " + nativeAds.size());
			// Only the first ad of the batch is placed.
			DAUNativeAdsInfo info = nativeAds.get(0);
			// The content map is expected to hold the ad's view under parent_view, and the cast
			// relies on that; the ad's source is read from company below.
			View adView = (View) info.getContent().get("parent_view");
			// FrameLayout.LayoutParams takes pixels, so the ad is 600 by 300 pixels.
			mRoot.addView(adView, new FrameLayout.LayoutParams(600, 300));
			// The show is reported only after the view is on screen.
			info.onShowNativeAd(adView);
			tell("native ad shown from " + info.getContent().get("company"));
		}

		public void onReceiveNativeAdFailed(String error) {
			tell("native failed " + error);
		}
	}
}
