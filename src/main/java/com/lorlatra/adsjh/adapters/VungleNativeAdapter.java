/*
 * Adapts Vungle native ads to the DAU native ad pipeline. startRequestAd parses the app and
 * placement ids, then on the main thread registers a listener with the shared VungleManager and
 * either initializes the SDK or loads the placement. The listener callbacks and loadNativeAd drive
 * the flow into playNativeAd, which builds one DAUNativeAdsInfo and reports it. The flags
 * isLoadAd, isPlayed, isTimeOut and mFinish are shared by all these paths and decide whether a
 * callback reports success, reports failure or is ignored. Any failure goes through
 * notifyAdFailed, which also clears the adapter, so once mFinish is set later callbacks only log.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.listenser.DAUNativeCoreListener;
import com.lorlatra.adsjh.utils.DAULogger;
import com.google.android.gms.ads.formats.MediaView;
import com.weltaria.ad.FeedAdsType;
import com.vungle.mediation.VungleListener;
import com.vungle.mediation.VungleManager;
import com.vungle.warren.AdConfig;
import com.vungle.warren.VungleNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VungleNativeAdapter extends DAUNativeAdapter {
    // Vungle平台id
    public final static int ADPLAT_ID = 111;
    /**
     * Prefix for the listener key: joined with the shared VungleManager.sCounter it gives keys
     * such as "native0", then "native1", so each adapter instance registers under its own key.
     */
    private final static String mId = "native";
    private static final String TAG = VungleNativeAdapter.class.getSimpleName();
    /**
     * Set after a successful report, so a later onAdAvailable for this adapter ends it quietly
     * instead of reporting a failure.
     */
    private boolean isPlayed = false;
    /**
     * True from startRequestAd until a success, timeout or clear; callbacks report success or
     * failure only while it is true.
     */
    private boolean isLoadAd = false;
    /**
     * Once true, every callback and the load and play paths only log, and the delayed start task
     * returns without registering.
     */
    private boolean mFinish = false;
    private AdConfig adConfig;
    private VungleNativeAd nativeAd;
    private VungleManager mVungleManager;
    private String mPlacementForPlay;
    /**
     * Null until the delayed start task runs, so log lines written before then show it as null.
     */
    private String mAdapterId;

    public VungleNativeAdapter(Context ctx, DAUNativeConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                               DAUNativeCoreListener coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
        adConfig = new AdConfig();
    }

    /**
     * 请求广告
     */
    @Override
    public boolean startRequestAd(int requestCount) {
        isLoadAd = true;
        isTimeOut = false;
        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "广告开始");
        // adIdVals holds "appId,placementId"; extra entries after the second are ignored, and
        // fewer than two ids makes the request return false.
        String adIdVals[] = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length >= 2) {
            final String appId = adIdVals[0];
            final String placementId = adIdVals[1];
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " appid : " + appId);
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " placementId : " + placementId);
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
                // The context is cast to Activity here and in playNativeAd, so this adapter
                // expects an Activity context.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                final Handler handler = new Handler(ctx.getMainLooper());
                // The manager work runs 100 ms later on the main looper, so a clear or timeout in
                // that window sets mFinish and the task skips registration.
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        // An adapter cleared before this runs registers no listener.
                        if (mFinish) {
                            return;
                        }
                        try {
                            mVungleManager = VungleManager.getInstance(appId, new String[]{placementId});
                            mPlacementForPlay = placementId;
                            // The counter is read and then incremented, so two adapters get
                            // different keys for the shared manager's listener map.
                            mAdapterId = mId + VungleManager.sCounter;
                            VungleManager.sCounter++;
                            mVungleManager.addListener(mAdapterId, mVungleListener);
                            // Registers the placement with the listener before init or load, so
                            // the manager's callbacks for it reach this listener.
                            mVungleListener.waitForAd(mPlacementForPlay);
                            if (mVungleManager.isInitialized()) {
                                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onInitializationSucceeded");
                                loadNativeAd();
                            } else {
                                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " setWaitingInit:" + placementId);
                                // Marks the listener as waiting, so the init result comes back
                                // through onInitialized, which then calls loadNativeAd.
                                mVungleListener.setWaitingInit(true);
                                mVungleManager.init(ctx);
                            }
                        } catch (Exception e) {
                            notifyAdFailed("onInitializationFailed");
                            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onInitializationFailed error:" + e.getMessage());
                        }
                    }
                }, 100);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onFinishClearCache:");
        isLoadAd = false;
        mFinish = true;
        if (mVungleManager != null) {
            mVungleManager.removeListener(mAdapterId);
            mVungleManager.destoryNativeAd();
        }
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " requestTimeOut:");
        isTimeOut = true;
        isLoadAd = false;
        notifyAdFailed("requestTimeOut");
    }

    // 实际请求广告的回调接口
    private VungleListener mVungleListener = new VungleListener(){
        /**
         * Fired when the vungle network has an ad to be shown
         * 广告已请求到
         * */
        @Override
        public void onAdAvailable() {
            if(mFinish){
                DAULogger.LogDByDebug(TAG + ":"+mAdapterId+"mFinish is true");
            }else {
                if (isTimeOut) {
                    DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onAdLoadedButTimeOut");
                    notifyAdFailed("onAdLoadedButTimeOut");
                } else {
                    if (isLoadAd) {
                        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onAdLoaded");
                        playNativeAd();
                    } else {
                        if (isPlayed) {
                            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " isPlayed,auto finish");
                            mFinish = true;
                            if (mVungleManager != null) {
                                mVungleManager.removeListener(mAdapterId);
                            }
                        } else {
                            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onAdLoadedButFailed");
                            notifyAdFailed("onAdLoadedButFailed");
                        }
                    }
                }
            }
        }
        /**
         * Fired when the vungle network failed to retrieve an ad
         * 广告请求失败
         * */
        @Override
        public void onAdFailedToLoad() {
            if(mFinish){
                DAULogger.LogDByDebug(TAG + ":"+mAdapterId+"mFinish is true");
            }else{
                // Failures that arrive after a success or timeout are not reported again because
                // isLoadAd is false by then.
                if (isLoadAd) {
                    DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onAdFailedToLoad");
                    notifyAdFailed("onAdFailedToLoad");
                }
            }
        }
        /**
         * Fired when the vungle SDK initialization finishes
         * 初始化回调
         * */
        @Override
        public void onInitialized(boolean success) {
            if(mFinish){
                DAULogger.LogDByDebug(TAG + ":"+mAdapterId+"mFinish is true");
            }else{
                if (!success) {
                    DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onInitializationFailed:success is false");
                    notifyAdFailed("init fail");
                } else {
                    DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onInitializationSucceeded:success is true");
                    loadNativeAd();
                }
            }
        }


        @Override
        public void onAdStart(String id) {
            if(mFinish){
                DAULogger.LogDByDebug(TAG + ":"+mAdapterId+"mFinish is true");
            }else{
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onAdStart");
            }
        }

        @Override
        public void onAdFail(String id) {
            if(mFinish){
                DAULogger.LogDByDebug(TAG + ":"+mAdapterId+"mFinish is true");
            }else {
                if (isLoadAd) {
                    DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onAdFail");
                    notifyAdFailed("onAdFail");
                }
            }
        }
        @Override
        public void onAdEnd(String id, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            if(mFinish){
                DAULogger.LogDByDebug(TAG + ":"+mAdapterId+"mFinish is true");
            }else{
                // Clicks are known only when the ad ends, so a click is reported here rather than
                // through the view listener's onClickNativeAd.
                if (wasCallToActionClicked) {
                    DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "onAdClicked");
                    notifyClickAd();
                }
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "onAdClosed");
            }
        }
    };

    /**
     * If the placement already has a playable ad it is shown at once; otherwise loading is
     * requested and the result comes back through onAdAvailable or onAdFailedToLoad.
     */
    private void loadNativeAd() {
        if (mFinish) {
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
        } else {
            if (!mVungleManager.isAdPlayable(mPlacementForPlay)) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " loadNativeAd1:");
                mVungleManager.loadNativeAd(mPlacementForPlay);
            } else {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " loadNativeAd2:");
                playNativeAd();
            }
        }
    }

    /**
     * Runs the build on the main thread because it creates views; isLoadAd false here means the ad
     * was already reported, so a repeat is treated as a failure.
     */
    private void playNativeAd() {
        if (mFinish) {
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
        } else {
            if (isLoadAd) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " playNativeAd:");
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing Activity gets neither success nor failure, so the request
                        // ends only by timeout.
                        if (!((Activity) ctx).isFinishing()) {
                            DAUNativeAdsInfo adsInfo = setNativeInstallAdInfo(ctx);
                            if (adsInfo == null) {
                                // A null info counts as no fill; with the code shown,
                                // setNativeInstallAdInfo always returns an object.
                                notifyAdFailed("无填充");
                            } else {
                                List<DAUNativeAdsInfo> nativeInfos = new ArrayList<>();
                                nativeInfos.add(adsInfo);
                                notifyRequestAdSuccess(nativeInfos);
                                // Clearing isLoadAd after success makes later playNativeAd calls
                                // fail and lets onAdAvailable take its already-shown branch.
                                isPlayed = true;
                                isLoadAd = false;
                            }
                        }
                    }
                });
            } else {
                notifyAdFailed("已展示过");
            }
        }
    }

    /**
     * 构造原生广告实例
     */
    private DAUNativeAdsInfo setNativeInstallAdInfo(Context ctx) {
        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " setNativeInstallAdInfo:");
        final ViewGroup viewGroup = new FrameLayout(ctx);
        final FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Map<String, Object> map = new HashMap<String, Object>();
        final MediaView mediaView = new MediaView(ctx);
        viewGroup.setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        mediaView.setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        mediaParams.gravity = Gravity.CENTER;
        viewGroup.addView(mediaView, mediaParams);
        TextView textView = new TextView(ctx);
        textView.setText("Ad");
        textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        textView.setTextColor(Color.rgb(180, 180, 180));
        textView.setTextSize(9);
        FrameLayout.LayoutParams adTextLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 2 px from the top and right edges.
        adTextLp.setMargins(0, 2, 2, 0);
        adTextLp.gravity = Gravity.RIGHT;
        viewGroup.addView(textView, adTextLp);
        // The host reads the container, media view, network name and feed type from these map
        // keys.
        map.put("parent_view", viewGroup);
        map.put("media_view", mediaView);
        map.put("company", "Vungle");
        map.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        DAUNativeAdsInfo adsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View view) {
                // Fetches and renders the ad on show, into the same MediaView with the stored
                // match-parent, centered params.
                nativeAd = mVungleManager.getNativeAd(mPlacementForPlay);
                View adView = nativeAd.renderNativeView();
                mediaView.addView(adView, mediaParams);
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onShowNativeAd:");
            }

            @Override
            public void onClickNativeAd(View view) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onClickNativeAd:");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onRemoveNativeAd:");
                // Removing the view ends this adapter: the listener is unregistered and the
                // manager's native ad is destroyed.
                onFinishClearCache();
            }
        });
        adsInfo.setContent(map);
        return adsInfo;
    }

    /**
     * Reports before clearing, so the listener is still registered while the failure is delivered;
     * clearing then sets mFinish so no later callback reports again.
     */
    private void notifyAdFailed(String reason) {
        notifyRequestAdFail(reason);
        onFinishClearCache();
    }
}
