// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the AdMob network's adapter, the key
// of its network extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
