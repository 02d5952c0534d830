// Stand-in for Google Mobile Ads (an ad service, not served by the registries): a native ad, its common assets (a
// missing one is null) and its image assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public abstract class NativeAd {
    private final Bundle extras = new Bundle();
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<Image> images;

    protected NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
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

    public List<Image> getImages() {
        return images;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** An image asset, loaded (no URL is returned). */
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        /**
         * Always null here; the real SDK gives the image's URL.
         */
        public Uri getUri() {
            return null;
        }

        /**
         * Fixed at 1.0 here, not the image's scale.
         */
        public double getScale() {
            return 1.0;
        }
    }
}
