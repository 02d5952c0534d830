// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the options of video assets; the
// stand-in's native ads carry no video.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /**
         * The flag is ignored here.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
