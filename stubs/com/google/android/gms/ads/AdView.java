// Stand-in for Google Mobile Ads (an ad service, not served by the registries): a banner. A load answers as
// AdRequest.errorCodeFor says; the callbacks come later on the main looper; a click opens the ad and leaves the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    /**
     * This stub defaults the size to BANNER, so a load with no size set still shows a 320x50 view.
     * The public AdView has no default size, and its loadAd throws IllegalStateException when the
     * size or ad unit id is unset.
     */
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                int error = AdRequest.errorCodeFor(adUnitId);
                if (error != 0) {
                    adListener.onAdFailedToLoad(error);
                    return;
                }
                showAd();
                adListener.onAdLoaded();
            }
        });
    }

    private void showAd() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        TextView ad = new TextView(getContext());
        ad.setText("Test ad " + adUnitId);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(25, 118, 210));
        addView(ad, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density), Gravity.CENTER));
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (adListener != null && !destroyed) {
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
        return handled;
    }

    public void resume() {
        Log.d("Ads", "banner resumed: " + adUnitId);
    }

    public void pause() {
        Log.d("Ads", "banner paused: " + adUnitId);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
