// Stand-in for Google Mobile Ads (an ad service, not served by the registries): an app-install native ad; a missing
// asset is null.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final Image icon;
    private final CharSequence price;
    private final CharSequence store;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image icon,
                              List<Image> images, CharSequence price, CharSequence store) {
        super(headline, body, callToAction, images);
        this.icon = icon;
        this.price = price;
        this.store = store;
    }

    public Image getIcon() {
        return icon;
    }

    public CharSequence getPrice() {
        return price;
    }

    public CharSequence getStore() {
        return store;
    }
}
