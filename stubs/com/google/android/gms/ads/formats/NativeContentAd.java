// Stand-in for Google Mobile Ads (an ad service, not served by the registries): a content native ad; a missing asset is null.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final CharSequence advertiser;
    private final Image logo;
    private final List<Image> images;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, CharSequence advertiser,
                           Image logo, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.logo = logo;
        this.images = images;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public CharSequence getAdvertiser() {
        return advertiser;
    }

    public Image getLogo() {
        return logo;
    }

    public List<Image> getImages() {
        return images;
    }
}
