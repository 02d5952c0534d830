package com.lorlatra.adsjh.adapters;

import android.view.View;

import java.util.Map;

/**
 * One native ad handed to the game: its content (views and type) and the calls the game makes when it shows,
 * clicks or removes the ad's view.
 */
public class DAUNativeAdsInfo {
    public interface DAUNativeAdsInfoListener {
        void onShowNativeAd(View view);

        void onClickNativeAd(View view);

        void onRemoveNativeAd(View view);
    }

    private final DAUNativeAdsInfoListener listener;
    /**
     * This stays null until setContent. The game reads views and details from it by key, for
     * example "parent_view" and "company".
     */
    private Map<String, Object> content;

    /**
     * Every show, click and remove call goes straight to this listener, so it must not be null.
     */
    public DAUNativeAdsInfo(DAUNativeAdsInfoListener listener) {
        this.listener = listener;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void onShowNativeAd(View view) {
        listener.onShowNativeAd(view);
    }

    public void onClickNativeAd(View view) {
        listener.onClickNativeAd(view);
    }

    public void onRemoveNativeAd(View view) {
        listener.onRemoveNativeAd(view);
    }
}
