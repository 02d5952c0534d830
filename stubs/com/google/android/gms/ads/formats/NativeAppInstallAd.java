// Stand-in for Google Mobile Ads (an ad service, not served by the registries): an app-install native ad; a missing asset is null.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final Image icon;
    private final List<Image> images;
    private final CharSequence price;
    private final CharSequence store;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image icon,
                              List<Image> images, CharSequence price, CharSequence store) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
        this.price = price;
        this.store = store;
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

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public CharSequence getPrice() {
        return price;
    }

    public CharSequence getStore() {
        return store;
    }
}
