/*
 * Abstract ads manager that the game drives. It has an init call per format taking the zone
 * config, context and the game's listener, followed by load, show and readiness checks. It also
 * covers native and splash requests, and lifecycle hooks that an activity forwards to it.
 */
package com.lorlatra.adsjh.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUInterstitialConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.listenser.DAUBannerListener;
import com.lorlatra.adsjh.listenser.DAUInterstitialListener;
import com.lorlatra.adsjh.listenser.DAUNativeListener;
import com.lorlatra.adsjh.listenser.DAUSplashListener;
import com.lorlatra.adsjh.listenser.DAUVideoListener;

/**
 * What the game calls on an ads manager.
 */
public abstract class DAUAdsManagerBase {
    public abstract void initApplication(Application application);

    /**
     * ExampleGameActivity calls the init methods once per zone from its config callback, before
     * any show call for that zone.
     */
    public abstract void initBanner(DAUBannerConfig config, Context ctx, DAUBannerListener listener);

    /** pos: 1 bottom, 2 top. */
    public abstract void showBanner(int pos, boolean isHighSDK);

    /**
     * The one-argument form; ExampleGameActivity calls it with 1 right after initBanner.
     */
    public abstract void showBanner(int pos);

    public abstract void hiddenBanner();

    public abstract void initInterstitial(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener listener);

    public abstract void loadInterstitial();

    /**
     * ExampleGameActivity passes a null location.
     */
    public abstract void showInterstitial(String location);

    public abstract boolean isInterstitialReady(String location);

    public abstract void initVideo(DAUVideoConfig config, Context ctx, DAUVideoListener listener);

    public abstract void loadVideo();

    public abstract void showVideo();

    public abstract boolean isVideoReady();

    public abstract void requestNativeAds(DAUNativeConfig config, int count, Context ctx, DAUNativeListener listener);

    /**
     * A splash entry point that takes the container to draw into. ExampleGameActivity uses
     * DAUSplashController for splash zones instead.
     */
    public abstract void showSplash(ViewGroup container, DAUSplashConfig splashConfig, Context ctx, DAUSplashListener listener);

    public abstract void removeSplash(Context ctx);

    public abstract void resume(Context ctx);

    public abstract void pause(Context ctx);

    public abstract void stop(Context ctx);

    public abstract boolean onBackPressed();

    public abstract void onConfigurationChanged(Context ctx, Configuration newConfig);
}
