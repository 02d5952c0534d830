// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the app's rewarded video. A load
// answers as AdRequest.errorCodeFor says; show() opens, starts, rewards (10 coins) and closes as a user who watches
// it through; the callbacks come later on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without a listener the load result is dropped and loaded stays unchanged.
                if (listener == null) {
                    return;
                }
                int error = AdRequest.errorCodeFor(adUnitId);
                loaded = error == 0;
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(error);
                }
            }
        });
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener watcher = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                watcher.onRewardedVideoAdOpened();
                watcher.onRewardedVideoStarted();
                watcher.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "coins";
                    }

                    @Override
                    public int getAmount() {
                        return 10;
                    }
                });
                watcher.onRewardedVideoAdClosed();
            }
        });
    }

    /**
     * Only logs here; nothing is paused or resumed.
     */
    public void resume(Context context) {
        Log.d("Ads", "rewarded video resumed");
    }

    public void pause(Context context) {
        Log.d("Ads", "rewarded video paused");
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
