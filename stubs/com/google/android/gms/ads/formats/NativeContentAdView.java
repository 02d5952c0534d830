// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the view of a content native ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    private View logoView;
    private View advertiserView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public View getLogoView() {
        return logoView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    /**
     * Only stores the ad; the real view registers it.
     */
    public void setNativeAd(NativeContentAd ad) {
        nativeAd = ad;
    }
}
