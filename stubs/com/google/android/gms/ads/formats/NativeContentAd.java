// Stand-in for Google Mobile Ads (an ad service, not served by the registries): a content native ad; a missing asset
// is null.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final CharSequence advertiser;
    private final Image logo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, CharSequence advertiser,
                           Image logo, List<Image> images) {
        super(headline, body, callToAction, images);
        this.advertiser = advertiser;
        this.logo = logo;
    }

    public CharSequence getAdvertiser() {
        return advertiser;
    }

    public Image getLogo() {
        return logo;
    }
}
