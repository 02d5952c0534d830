// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the callbacks of one ad.
package com.google.android.gms.ads;

/**
 * Every callback is abstract in this stub; the real AdListener gives each an empty default.
 */
public abstract class AdListener {
    public abstract void onAdLoaded();

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdOpened();

    public abstract void onAdClosed();

    public abstract void onAdLeftApplication();
}
