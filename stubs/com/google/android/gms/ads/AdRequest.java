// Stand-in for Google Mobile Ads (an ad service, not served by the registries): an ad request and its network
// extras, and the network's answer to a request: a load fills unless the ad unit id is empty (no fill) or malformed.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** How the stand-in network answers a request for the ad unit: 0 fills, an empty id is no fill, a malformed one invalid. */
    public static int errorCodeFor(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return ERROR_CODE_NO_FILL;
        }
        return adUnitId.matches("ca-app-pub-\\d+/\\d+") ? 0 : ERROR_CODE_INVALID_REQUEST;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
