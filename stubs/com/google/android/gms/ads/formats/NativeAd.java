// Stand-in for Google Mobile Ads (an ad service, not served by the registries): a native ad and its image assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

public abstract class NativeAd {
    private final Bundle extras = new Bundle();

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

        public Uri getUri() {
            return null;
        }

        public double getScale() {
            return 1.0;
        }
    }
}
