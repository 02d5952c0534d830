/*
 * Base for one platform's native adapter. It holds the context, zone config and platform config it
 * was built with, and sends results to the core listener tagged with itself. DAUNativeController
 * makes one adapter per platform entry and calls startRequestAd. It calls requestTimeOut if the
 * timeout fires, and onFinishClearCache when it drops the adapter.
 */
package com.lorlatra.adsjh.adapters;

import android.content.Context;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.listenser.DAUNativeCoreListener;

import java.util.List;

/**
 * A platform's native ads, created and started by the native core.
 */
public abstract class DAUNativeAdapter {
    protected Context ctx;
    protected DAUNativeConfig adzConfig;
    protected DAUAdPlatDistribConfig adPlatConfig;
    /**
     * Never written in this base class; it is left for subclasses.
     */
    protected boolean isTimeOut = false;
    private DAUNativeCoreListener coreListener;

    public DAUNativeAdapter(Context ctx, DAUNativeConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                            DAUNativeCoreListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    /** False when the request could not be sent. */
    public abstract boolean startRequestAd(int count);

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    /**
     * Subclasses report only through these three methods, so each callback names this adapter and
     * the core can tell a replaced adapter apart.
     */
    protected void notifyRequestAdSuccess(List<DAUNativeAdsInfo> nativeAds) {
        coreListener.onReceiveNativeAdSuccess(this, nativeAds);
    }

    protected void notifyRequestAdFail(String error) {
        coreListener.onReceiveNativeAdFailed(this, error);
    }

    protected void notifyClickAd() {
        coreListener.onClickNativeAd(this);
    }
}
