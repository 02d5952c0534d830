// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the native ad loader. What the
// network serves next is AdLoader.nextAd (one request takes it; by default a complete app-install ad). The loaded ad
// goes to the listener of its format, then onAdLoaded follows; the ad unit id is checked as AdRequest.errorCodeFor
// says, and a format nobody asked for is no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

public class AdLoader {
    /** The ad the network serves to the next request; null serves a complete app-install ad. */
    public static NativeAd nextAd;

    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        installListener = builder.installListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored here: the answer depends only on nextAd and the ad unit id, unlike
     * the real network.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        final NativeAd ad = nextAd != null ? nextAd : defaultAd();
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                int error = AdRequest.errorCodeFor(adUnitId);
                if (error == 0 && ad instanceof NativeAppInstallAd && installListener != null) {
                    installListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                } else if (error == 0 && ad instanceof NativeContentAd && contentListener != null) {
                    contentListener.onContentAdLoaded((NativeContentAd) ad);
                } else {
                    adListener.onAdFailedToLoad(error == 0 ? AdRequest.ERROR_CODE_NO_FILL : error);
                    return;
                }
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    private static NativeAd defaultAd() {
        return new NativeAppInstallAd("Stand-in game", "A game to try.", "Install",
                new NativeAd.Image(new ColorDrawable(Color.rgb(255, 152, 0))),
                Collections.singletonList(new NativeAd.Image(new ColorDrawable(Color.rgb(0, 150, 136)))), "Free", "Store");
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped in this stub; the real builder applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
