// Stand-in for Google Mobile Ads (an ad service, not served by the registries): an ad request, and the network's
// answer to a request: a load fills unless the ad unit id is empty (no fill) or malformed. The stand-in serves
// the same ads whatever the network extras say.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** How the stand-in network answers a request for the ad unit: 0 fills, an empty id is no fill, a malformed one invalid. */
    public static int errorCodeFor(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return ERROR_CODE_NO_FILL;
        }
        return adUnitId.matches("ca-app-pub-\\d+/\\d+") ? 0 : ERROR_CODE_INVALID_REQUEST;
    }

    public static class Builder {
        /**
         * The extras are dropped in this stub; the real builder adds them to the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
