// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the options of a native request.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Setters ignore their arguments here, so options hold nothing, unlike the SDK, which keeps each
 * setting.
 */
public class NativeAdOptions {
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;
    public static final int ADCHOICES_TOP_LEFT = 0;

    private NativeAdOptions() {
    }

    public static class Builder {
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public Builder setImageOrientation(int orientation) {
            return this;
        }

        public Builder setRequestMultipleImages(boolean multiple) {
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
