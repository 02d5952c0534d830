// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the reward of a rewarded video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
