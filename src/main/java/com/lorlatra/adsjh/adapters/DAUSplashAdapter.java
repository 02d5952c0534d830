/*
 * Base for one platform's splash adapter, holding the container view, context, zone config and
 * platform config it was built with. DAUSplashController makes one adapter per platform entry and
 * calls startRequestAd. It calls requestTimeOut if the timeout fires, and onFinishClearCache when
 * it drops the adapter. Results reach the core listener tagged with this adapter.
 */
package com.lorlatra.adsjh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.listenser.DAUSplashCoreListener;

/**
 * A platform's splash, created and started by the splash core.
 */
public abstract class DAUSplashAdapter {
    protected Context ctx;
    /**
     * The container the splash is drawn into.
     */
    protected ViewGroup rootView;
    protected DAUSplashConfig adzConfig;
    protected DAUAdPlatDistribConfig adPlatConfig;
    private DAUSplashCoreListener coreListener;

    public DAUSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                            DAUSplashCoreListener coreListener) {
        this.rootView = rootView;
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    /** False when the request could not be sent. */
    public abstract boolean startRequestAd();

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    protected void notifyRequestAdSuccess() {
        coreListener.onReceiveAdSuccess(this);
    }

    protected void notifyRequestAdFail(String error) {
        coreListener.onReceiveAdFailed(this, error);
    }

    protected void notifyCloseAd() {
        coreListener.onCloseAd(this);
    }

    /** The splash ends. */
    protected void finish() {
        // Ending is reported as a close, which makes DAUSplashController drop this adapter and
        // tell the game.
        notifyCloseAd();
    }
}
