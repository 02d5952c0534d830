/*
 * Wraps the Google Mobile Ads SDK behind the DAUAdsManagerBase interface as a lazily created
 * singleton, serving a banner, two interstitial slots, rewarded video, native feed ads and a
 * full-screen native splash. Each init or request method first parses the configured id string
 * with getAppIdPid into the shared mAppid and mPid fields, then builds the SDK object, attaches a
 * listener and loads it with an AdRequest from getRequest. SDK callbacks are forwarded to the
 * caller's DAU listeners and reported through reportRequestAd, reportRequestAdSuccess,
 * reportShowAd and reportClickAd, whose adzType is 0 for banner, 1 for interstitial, 2 for splash
 * and 4 for video. Failures and closes schedule reloads on Handlers, while the splash runs a
 * 3-second load timeout on a background executor and a 5-second skip countdown on a Timer whose
 * ticks are posted to the UI thread. The init methods must run before their show, load and ready
 * methods, which otherwise log an error and do nothing.
 */
package com.lorlatra.adsjh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUInterstitialConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.listenser.DAUBannerListener;
import com.lorlatra.adsjh.listenser.DAUInterstitialListener;
import com.lorlatra.adsjh.listenser.DAUNativeListener;
import com.lorlatra.adsjh.listenser.DAUSplashListener;
import com.lorlatra.adsjh.listenser.DAUVideoListener;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.sdk.DAUConstant;
import com.lorlatra.adsjh.utils.ClassUtil;
import com.lorlatra.adsjh.utils.DAULogger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserApp;
import com.weltaria.common.helpers.GDPRHelperTemplate;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DAUAdsManagerAdmob extends DAUAdsManagerBase {


    /**
     * Set once by getInstance under the class lock, so every caller shares the same fields and SDK
     * objects.
     */
    static DAUAdsManagerAdmob instance = null;

    /**
     * Hold the values from the most recent getAppIdPid call, so each init overwrites what the
     * previous one parsed; initVideo copies mPid into mVideoIds so later inits do not change the
     * video unit.
     */
    String mAppid = null; //for admob
    String mPid = null; //for admob

    /**
     * Global parameter that carries a pending show request: "1" makes the banner's onAdLoaded call
     * showBanner, and it is put back to "0" after that show and in hiddenBanner.
     */
    static final String KEY_DBT_ADMOB_SHOWBANNER = "DBT_Admob_ShowBanner";

    //for banner
    private AdView mBanner = null;
    /**
     * Full-screen RelativeLayout laid over the Activity content in initBanner; the banner is
     * attached to it the first time showBanner finds the banner without a parent.
     */
    private ViewGroup mBannerContainer;
    /**
     * Last position passed to showBanner (1 bottom, 2 top); static so a deferred show after
     * loading uses the position asked for before the ad arrived.
     */
    private static int mAdPos = 1;
    /**
     * Becomes true on the first successful banner load and false on any load failure; showBanner
     * defers while it is false.
     */
    private boolean mBannerLoaded = false;

    //for Interstitial
    private InterstitialAd mInterstitialAd = null;
    /**
     * Second interstitial slot, created for adzCode "INTERSTITAL2" and shown only for location
     * "home".
     */
    private InterstitialAd mInterstitialAd2 = null;
    /**
     * Time of the last close of either interstitial slot; showInterstitial ignores calls made
     * within 2000 ms of it.
     */
    private long mIntersCloseTime;
    /**
     * Placement ids from the configs, sent as adzId in every report for their format.
     */
    private String mInterAdzId;
    private String mInterHomeAdzId;
    private String mBannerAdzId;
    private String mSplashAdzId;
    private String mVideoAdzId;
    //for video
    private RewardedVideoAd mVideoAd = null;
    /**
     * Set by onRewardedVideoAdLoaded and cleared on load failure, on close and when showVideo
     * starts playing, so it tracks whether the current video can be shown once.
     */
    private boolean mVideoLoaded = false;

    private Context mContext;
    /**
     * Both flags are volatile because the splash timeout runs on an executor thread while the
     * loader callbacks read and write them on another thread. mSplashLoad marks that a load result
     * was handled; isTimeOut marks that the 3000 ms window has passed.
     */
    private volatile boolean mSplashLoad = false;
    private volatile boolean isTimeOut = false;

    /**
     * Splash load timeout in milliseconds, used by setTimeOut.
     */
    private static int TIME_OUT = 3000;
    /**
     * Countdown state for the splash skip button: the Timer and its task are created in
     * addSkipButton and cleared together by cancelTimer, and downNumber holds the seconds left on
     * screen.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;
    private int downNumber = 5;
    private boolean isHighMemorySDK = false;
    /**
     * Set by reportShowAd and cleared by reportClickAd, so at most one click is reported per show
     * report; it is shared by all ad formats.
     */
    protected boolean canReportClick = false;

    // view ids used by the splash layout
    private int titleLogoView = 10000;
    /**
     * These ids are given to views with setId in the splash layout helpers and looked up again
     * with findViewById in createShowView, so each must stay unique inside one splash view tree
     * and match in both places.
     */
    private int titleInfoView = 10001;
    private int titleContentView = 10002;
    private int imageInfo = 10003;
    private int image = 10004;
    private int imageContent = 10005;
    private int buttonView = 10006;
    private int media = 10007;
    private int skipbutton = 10008;

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the outer check from creating two
     * instances.
     */
    public static DAUAdsManagerBase getInstance() {
        if (instance == null) {
            synchronized (DAUAdsManagerAdmob.class) {
                if (instance == null) {
                    instance = new DAUAdsManagerAdmob();
                }
            }
        }
        return instance;
    }

    @Override
    public void initApplication(Application application) {
        // Obtains the FirebaseAnalytics instance at application start so analytics is set up
        // before any Activity uses it.
        FirebaseAnalytics.getInstance(application);
    }

    @Override
    public void initBanner(DAUBannerConfig config, Context ctx, final DAUBannerListener listener) {
        // mContext is shared with the interstitial and video code and is overwritten by whichever
        // init runs last; later loads and showVideo use this value.
        mContext = ctx;
        mBannerAdzId = config.adzId;
        DAULogger.LogDByDebug("初始化AdmobBanner");
        // ctx must be an Activity because of the cast on the next line; the container fills the
        // screen and sits above the existing content.
        this.mBannerContainer = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity) ctx).addContentView(this.mBannerContainer, parentLayoutParams);

        // Each callback forwards to the caller's listener and reports with adzType 0 under
        // mBannerAdzId.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner Loaded");
                mBannerLoaded = true;
                // If showBanner was called before the ad loaded (or the banner was opened), the
                // flag is "1" and the banner is shown now at mAdPos; resetting it to "0" stops a
                // later reload from showing it again without a new request.
                String isShowBanner = UserApp.curApp().getGParamValue(KEY_DBT_ADMOB_SHOWBANNER);
                if ("1".equals(isShowBanner)) {
                    DAULogger.LogDByDebug("admob loaded显示Banner");
                    DAUAdsManagerAdmob.this.showBanner(mAdPos);
                    UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "0");
                }
                reportRequestAdSuccess(0, mBannerAdzId);
                listener.onReceiveAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                mBannerLoaded = false;
                DAULogger.LogDByDebug("Admob Banner FailedToLoad = " + error);
                // The Handler binds to the Looper of the thread running this callback. Each
                // failure schedules one reload 15000 ms later, so repeated failures keep retrying
                // every 15 s while mBanner exists.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (mBanner != null) {
                            mBanner.loadAd(getRequest(ctx));
                            reportRequestAd(0, mBannerAdzId);
                        }
                    }
                }, 15000);
                listener.onReceiveAdFailed("Admob Banner FailedToLoad = " + error);

            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner Opened");
                // Marks a pending show, so the next onAdLoaded for this banner calls showBanner
                // again.
                UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "1");
                reportShowAd(0, mBannerAdzId);
                listener.onShowAd();
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner Closed");
                listener.onCloseAd();

            }

            @Override
            public void onAdLeftApplication() {
                DAULogger.LogDByDebug("Admob Banner LeftApplication");
                // Reported only if a show report came first, because reportClickAd checks and
                // clears canReportClick.
                reportClickAd(0, mBannerAdzId);
                listener.onClickAd();
            }
        };

        // Returns false only for a null id string or one made of separators alone; then no banner
        // is created and the listener hears nothing.
        boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
        if (hasRightId) {
            MobileAds.initialize(ctx, mAppid);
            mBanner = new AdView(ctx);
            mBanner.setAdUnitId(mPid);
            // The size is fixed to the standard banner; position is set later by showBanner.
            mBanner.setAdSize(AdSize.BANNER);
            mBanner.setAdListener(adListener);
            mBanner.loadAd(getRequest(ctx));
            reportRequestAd(0, mBannerAdzId);
        }
    }


    @Override
    public void showBanner(int pos, boolean isHighSDK) {
        // Stores the flag and then follows the same path as the single-argument overload.
        isHighMemorySDK = isHighSDK;
        showBanner(pos);
    }

    @Override
    public void showBanner(int pos) {
        //1:1表示Bottom(默认bottom) =2表示top
        DAULogger.LogE("showBanner");
        if (mBanner == null) {
            DAULogger.LogE("No init Banner");
        } else {
            // The position is stored before the loaded check so a deferred show uses the latest
            // request.
            mAdPos = pos;
            if (!mBannerLoaded) {
                DAULogger.LogDByDebug("Admob banner没有loaded，延迟显示");
                // Defers the show. The onAdLoaded callback reads this flag and calls showBanner
                // with the position kept in mAdPos once the ad is ready.
                UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "1");
                return;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom is the default: pos 1 and any value other than 2 keep ALIGN_PARENT_BOTTOM,
            // while pos 2 switches to ALIGN_PARENT_TOP; CENTER_IN_PARENT is added in every case.
            // For pos 2 the rules are ALIGN_PARENT_TOP and CENTER_IN_PARENT.
            int adpos = RelativeLayout.ALIGN_PARENT_BOTTOM;
            int adpos2 = RelativeLayout.CENTER_IN_PARENT;
            if (pos == 1) {
                adpos = RelativeLayout.ALIGN_PARENT_BOTTOM;
            } else if (pos == 2) {
                adpos = RelativeLayout.ALIGN_PARENT_TOP;
            }
            layoutParams.addRule(adpos, RelativeLayout.TRUE);
            layoutParams.addRule(adpos2, RelativeLayout.TRUE);
            mBanner.setLayoutParams(layoutParams);

            // A View can have only one parent, so the banner is added to the container only the
            // first time; later calls just change its layout params and visibility.
            ViewGroup parent = (ViewGroup) mBanner.getParent();
            DAULogger.LogD("showBanner parent : " + parent);
            if (parent == null) {
                this.mBannerContainer.addView(mBanner);
            }

            // hiddenBanner pauses the banner, so it is resumed here before it becomes visible
            // again.
            mBanner.resume();
            mBanner.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void hiddenBanner() {
        DAULogger.LogDByDebug("Admob广告隐藏了");
        // Pauses and hides the banner without detaching it, so showBanner can bring it back
        // without adding it again.
        if (mBanner != null) {
            mBanner.pause();
            mBanner.setVisibility(View.GONE);
        }
        // Clearing the flag cancels a deferred show, so a load that finishes after hiding does not
        // display the banner.
        UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "0");

    }


    @Override
    public void initInterstitial(DAUInterstitialConfig config, Context ctx,
                                 final DAUInterstitialListener listener) {
        mContext = ctx;
        DAULogger.LogDByDebug("Admob Interstitial Loaded config :" +config);
        DAULogger.LogDByDebug("初始化Interstitial");
        // adzCode picks the slot: "INTERSTITAL" fills the main slot and "INTERSTITAL2" the home
        // slot; any other code creates nothing.
        if(TextUtils.equals("INTERSTITAL",config.adzCode)){
            boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
            if (hasRightId) {
                MobileAds.initialize(ctx, mAppid);
                mInterAdzId = config.adzId;
                mInterstitialAd = new InterstitialAd(ctx);
                mInterstitialAd.setAdUnitId(mPid);
                // The listener keeps ctx and this slot's ad object so its reload runnables reload
                // the right slot.
                AdListener adListener = addAdListener(ctx, listener,mInterstitialAd);
                mInterstitialAd.setAdListener(adListener);
                mInterstitialAd.loadAd(getRequest(ctx));
                reportRequestAd(1, mInterAdzId);
            }
        }else if(TextUtils.equals("INTERSTITAL2",config.adzCode)){
            boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
            if(hasRightId) {
                MobileAds.initialize(ctx, mAppid);
                mInterHomeAdzId = config.adzId;
                mInterstitialAd2 = new InterstitialAd(ctx);
                mInterstitialAd2.setAdUnitId(mPid);
                AdListener adListener = addHomeAdListener(ctx, listener,mInterstitialAd2);
                mInterstitialAd2.setAdListener(adListener);
                mInterstitialAd2.loadAd(getRequest(ctx));
                reportRequestAd(1, mInterHomeAdzId);
            }
        }

    }

    /**
     * Forwards SDK events for the main slot and reports them with adzType 1 under mInterAdzId.
     * After a failed load it reloads in 30 s; after a close it reloads in 3 s so the next show has
     * an ad ready.
     */
    private AdListener addAdListener(final Context ctx, final DAUInterstitialListener listener, final InterstitialAd interstitialAd) {
        AdListener adListener = new AdListener() {


            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                DAULogger.LogDByDebug("Admob Interstitial Loaded");
                listener.onReceiveAdSuccess();

                reportRequestAdSuccess(1, mInterAdzId);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // Code to be executed when an ad request fails.

                DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = " + error);
                listener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + error);

                //reload
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.loadAd(getRequest(ctx));
                            reportRequestAd(1, mInterAdzId);
                        }
                    }
                }, 30000);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                DAULogger.LogDByDebug("Admob Interstitial Opened");
                listener.onShowAd();

                reportShowAd(1, mInterAdzId);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                DAULogger.LogDByDebug("Admob Interstitial Closed");
                // Stored before the listener runs, so a showInterstitial made while handling the
                // close falls inside the 2000 ms guard.
                mIntersCloseTime = System.currentTimeMillis();
                listener.onCloseAd();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.loadAd(getRequest(ctx));
                            reportRequestAd(1, mInterAdzId);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                DAULogger.LogDByDebug("Admob Interstitial LeftApplication");
                listener.onClickAd();
                reportClickAd(1, mInterAdzId);
            }
        };

        return adListener;
    }

    /**
     * Same flow as addAdListener, but the reports use mInterHomeAdzId; a close here also sets
     * mIntersCloseTime, so the 2000 ms guard covers both slots.
     */
    private AdListener addHomeAdListener(final Context ctx, final DAUInterstitialListener listener, final InterstitialAd interstitialAd) {
        AdListener adListener = new AdListener() {


            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                DAULogger.LogDByDebug("Admob Interstitial Loaded");
                listener.onReceiveAdSuccess();

                reportRequestAdSuccess(1, mInterHomeAdzId);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // Code to be executed when an ad request fails.

                DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = " + error);
                listener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + error);

                //reload
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.loadAd(getRequest(ctx));
                            reportRequestAd(1, mInterHomeAdzId);
                        }
                    }
                }, 30000);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                DAULogger.LogDByDebug("Admob Interstitial Opened");
                listener.onShowAd();

                reportShowAd(1, mInterHomeAdzId);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                DAULogger.LogDByDebug("Admob Interstitial Closed");
                mIntersCloseTime = System.currentTimeMillis();
                listener.onCloseAd();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.loadAd(getRequest(ctx));
                            reportRequestAd(1, mInterHomeAdzId);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                DAULogger.LogDByDebug("Admob Interstitial LeftApplication");
                listener.onClickAd();
                reportClickAd(1, mInterHomeAdzId);
            }
        };

        return adListener;
    }


    @Override
    public void loadInterstitial() {

        // Reloads only the main slot, using mContext from the last init; no request report is sent
        // from here.
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(getRequest(mContext));

        } else {
            DAULogger.LogE("No init Interstitial");

        }

    }

    @Override
    public void showInterstitial(String location) {
        // Example: with a close at time 10000 and a call at 11500, the gap of 1500 is under 2000,
        // so nothing is shown.
        if (System.currentTimeMillis() - mIntersCloseTime < 2000) {
            return;
        }

        boolean isShow = false;
        // TextUtils.equals accepts null, so a null or any other location goes to the main slot.
        if(TextUtils.equals("home",location)){
            if (mInterstitialAd2 != null) {
                if (mInterstitialAd2.isLoaded()) {
                    DAULogger.LogDByDebug("mInterstitialAd2 show");
                    mInterstitialAd2.show();
                    isShow = true;
                } else {
                    DAULogger.LogDByDebug("admob The interstitial2 wasn't loaded yet.");
                }

            } else {
                DAULogger.LogE("No init Interstitial2");
            }
        }else{
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    DAULogger.LogDByDebug("mInterstitialAd show");
                    mInterstitialAd.show();
                    isShow = true;
                } else {
                    DAULogger.LogDByDebug("admob The interstitial wasn't loaded yet.");
                }

            } else {
                DAULogger.LogE("No init Interstitial");
            }
        }
        DAULogger.LogDByDebug("showInterstitial isShow : " + isShow);

    }

    @Override
    public boolean isInterstitialReady(String location) {
        boolean available = false;
        // Uses the same location rule as showInterstitial, so a ready check and a later show look
        // at the same slot.
        if(TextUtils.equals("home",location)){
            if (mInterstitialAd2 != null) {
                available = mInterstitialAd2.isLoaded();

            }
        }else{
            if (mInterstitialAd != null) {
                available = mInterstitialAd.isLoaded();

            }
        }

        return available;
    }


    @Override
    public void initVideo(DAUVideoConfig config,Context ctx, final DAUVideoListener listener) {
        mContext = ctx;
        boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
        if (hasRightId) {
            mVideoAdzId = config.adzId;
            MobileAds.initialize(ctx, mAppid);
            DAULogger.LogDByDebug("initVideo");
            // mHandler is created here and used by reloadVideoDelay, so the failure retry path
            // depends on initVideo having run.
            mHandler = new Handler();
            mVideoIds = mPid;
            mVideoLoaded = false;
            // The SDK returns its rewarded video object for this context; the listener and loads
            // below go through that object.
            mVideoAd = MobileAds.getRewardedVideoAdInstance(ctx);
            this.mDAUVideoListener = listener;
            RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoStarted() {
                    DAULogger.LogDByDebug("admob RewardedVideoStarted");
                    listener.onVideoStarted();
                    reportShowAd(4, mVideoAdzId);
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    DAULogger.LogDByDebug("admob RewardedVideoOpened");
                    listener.onVideoCompleted();
                    reportClickAd(4, mVideoAdzId);
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    mVideoLoaded = true;
                    DAULogger.LogDByDebug("admob RewardedVideoLoaded");
                    listener.onVideoAdLoaded();
                    reportRequestAdSuccess(4, mVideoAdzId);
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    DAULogger.LogDByDebug("admob RewardedVideoAdLeftApplication");

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int error) {
                    // A failure clears the ready flag and schedules a retry through
                    // reloadVideoForFailed with a 5 s or 60 s delay.
                    mVideoLoaded = false;

                    DAULogger.LogDByDebug("RewardedVideoAdFailedToLoad = " + error);
                    listener.onVideoAdFailedToLoad("RewardedVideoAdFailedToLoad = " + error);
                    reloadVideoForFailed();
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // After a close the next video is requested straight away so another one can
                    // be ready.
                    mVideoLoaded = false;

                    DAULogger.LogDByDebug("admob RewardedVideoAdClosed");
                    listener.onVideoAdClosed();
                    loadVideo();
                }

                @Override
                public void onRewarded(RewardItem reward) {
                    DAULogger.LogDByDebug("admob Rewarded");
                    listener.onVideoRewarded(reward.getType());
                }
            };
            mVideoAd.setRewardedVideoAdListener(videoAdListener);
            mVideoAd.loadAd(mVideoIds, getRequest(ctx));
            reportRequestAd(4, mVideoAdzId);
        }
    }

    @Override
    public void loadVideo() {
        DAULogger.LogDByDebug("loadVideo");
        // Needs both the ad object and a non-empty unit id, which only initVideo sets.
        if (mVideoAd != null && !TextUtils.isEmpty(mVideoIds)) {
            mVideoAd.loadAd(mVideoIds, getRequest(mContext));
            reportRequestAd(4, mVideoAdzId);
        } else {
            DAULogger.LogE("No init Video");
        }

    }

    @Override
    public void showVideo() {

        if (mVideoAd != null && mVideoLoaded) {
            // mContext must be an Activity; show runs on its UI thread, and the ready flag is
            // cleared there so a second call cannot show the same video again. Nothing happens if
            // the Activity is finishing.
            if (mContext != null && !((Activity)mContext).isFinishing()) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoAd.show();
                        mVideoLoaded = false;
                    }
                });
            }
        } else {
            // With no loaded video, the failure callback tells the caller at once instead of
            // waiting.
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public boolean isVideoReady() {
        boolean available = false;
        if (mVideoAd != null) {
            available = mVideoLoaded;
        } else {
            DAULogger.LogE("No init Video");
        }
        return available;
    }

    @Override
    public void requestNativeAds(DAUNativeConfig config, final int count, final Context ctx, final DAUNativeListener listener) {
        DAULogger.LogE("requestNativeAds Admob信息流广告");
        boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
        // Each ad the loader returns is checked, wrapped in its own DAUNativeAdsInfo and sent as a
        // one-item list; an ad that misses a required asset or whose new view is GONE is dropped
        // without a listener call. No request reports are sent for native ads.
        if (hasRightId) {

            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);

            NativeAppInstallAd.OnAppInstallAdLoadedListener installAdLoadedListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded ");

                    if (ctx != null && !((Activity) ctx).isFinishing()) {

                        // Install ads need images, headline, icon, call to action and body,
                        // because setNativeInstallAdInfo reads the icon, headline and body
                        // directly.
                        if (appInstallAd != null && appInstallAd.getImages() != null && appInstallAd.getHeadline() != null
                                && appInstallAd.getIcon() != null && appInstallAd.getCallToAction() != null && appInstallAd.getBody() != null) {
                            NativeAppInstallAdView nativeInstallAdview = new NativeAppInstallAdView(ctx);
                            DAULogger.LogDByDebug("onAppInstallAdLoaded nativeInstallAdview getVisibility : " + nativeInstallAdview.getVisibility());
                            if (nativeInstallAdview.getVisibility() == View.GONE) {
                                return;
                            }
                            DAUNativeAdsInfo dauAdsInfo = setNativeInstallAdInfo(ctx, appInstallAd, nativeInstallAdview);
                            List<DAUNativeAdsInfo> infos = new ArrayList<>();
                            infos.add(dauAdsInfo);
                            DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded  request success");
                            listener.onReceiveNativeAdSuccess(infos);
                        } else {
                            DAULogger.LogDByDebug("requestNativeAds appInstallAd is null ");

                        }
                    }
                }
            };

            NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener = new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    DAULogger.LogDByDebug("requestNativeAds onContentAdLoaded ");
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        // Content ads need images, headline and body; no icon is used in this
                        // layout.
                        if (contentAd != null && contentAd.getImages() != null && contentAd.getHeadline() != null
                                && contentAd.getBody() != null) {

                            NativeContentAdView nativeAdview = new NativeContentAdView(ctx);
                            DAULogger.LogDByDebug("onContentAdLoaded nativeAdview getVisibility : " + nativeAdview.getVisibility());
                            if (nativeAdview.getVisibility() == View.GONE) {
                                return;
                            }
                            DAUNativeAdsInfo dauAdsInfo = setNativeContentAdInfo(ctx, contentAd, nativeAdview);
                            List<DAUNativeAdsInfo> infos = new ArrayList<>();
                            infos.add(dauAdsInfo);
                            DAULogger.LogDByDebug("requestNativeAds onContentAdLoaded  request success");
                            listener.onReceiveNativeAdSuccess(infos);
                        } else {
                            DAULogger.LogDByDebug("requestNativeAds contentAd is null ");
                        }
                    }

                }
            };

            builder.forAppInstallAd(installAdLoadedListener).forContentAd(contentAdLoadedListener).withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    DAULogger.LogDByDebug("requestNativeAds onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    DAULogger.LogDByDebug("requestNativeAds onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    DAULogger.LogDByDebug("requestNativeAds onAdClosed");
                }

                @Override
                public void onAdLeftApplication() {
                    DAULogger.LogDByDebug("requestNativeAds onAdLeftApplication");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Only load failures reach the caller; the other loader events are just
                    // logged.
                    DAULogger.LogDByDebug("requestNativeAds onAdFailedToLoad" + errorCode);
                    listener.onReceiveNativeAdFailed("requestNativeAds onAdFailedToLoad" + errorCode);
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(false).setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                    .setRequestMultipleImages(true)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build());


            AdLoader adLoader = builder.build();
            adLoader.loadAd(getRequest(ctx));
        }
    }

    /**
     * Builds the ad's child views in a fixed order, registers each as an asset of the install ad
     * view, then passes the views to the host in a map under fixed keys, with "type" marking them
     * as AdMob data views.
     */
    private DAUNativeAdsInfo setNativeInstallAdInfo(Context ctx, NativeAppInstallAd appInstallAd, NativeAppInstallAdView adAppInsView) {
        ViewGroup viewGroup = adAppInsView;
        addAdText(ctx, viewGroup);
        // The drawable is looked up by name in the app package; getIdentifier returns 0 when no
        // such resource exists, so the app must ship it.
        ImageView actView = getImageView(ctx, "admob_native_install");
        viewGroup.addView(actView);
        MediaView mediaView = new MediaView(ctx);
        FrameLayout mediaLayout = getMediaLayoutView(ctx, mediaView);
        viewGroup.addView(mediaLayout);
        ImageView icon = getImageView(ctx, appInstallAd.getIcon().getDrawable());
        viewGroup.addView(icon);
        TextView title = getTextView(ctx, appInstallAd.getHeadline().toString());
        viewGroup.addView(title);
        TextView text = getTextView(ctx, appInstallAd.getBody().toString());
        viewGroup.addView(text);

        adAppInsView.setCallToActionView(actView);
        adAppInsView.setMediaView(mediaView);
        adAppInsView.setIconView(icon);
        adAppInsView.setHeadlineView(title);
        adAppInsView.setBodyView(text);
        // The asset views are registered before the ad is bound so the SDK knows which views
        // belong to it.
        adAppInsView.setNativeAd(appInstallAd);

        HashMap<String, Object> content = new HashMap<>();
        content.put("parent_view", viewGroup);
        content.put("active_view", actView);
        content.put("media_view", mediaLayout);
        content.put("icon_view", icon);
        content.put("title_view", title);
        content.put("text_view", text);
        content.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View v) {
            }

            @Override
            public void onClickNativeAd(View v) {
            }

            @Override
            public void onRemoveNativeAd(View v) {
            }
        });
        dauAdsInfo.setContent(content);
        return dauAdsInfo;
    }

    /**
     * Same process as setNativeInstallAdInfo but for content ads: a different button drawable, no
     * icon view and no "icon_view" key.
     */
    private DAUNativeAdsInfo setNativeContentAdInfo(Context ctx, NativeContentAd contentAd, NativeContentAdView adView) {
        ViewGroup viewGroup = adView;
        addAdText(ctx, viewGroup);
        ImageView actView = getImageView(ctx, "admob_native_go");
        viewGroup.addView(actView);
        MediaView mediaView = new MediaView(ctx);
        FrameLayout mediaLayout = getMediaLayoutView(ctx, mediaView);
        viewGroup.addView(mediaLayout);
        TextView title = getTextView(ctx, contentAd.getHeadline().toString());
        viewGroup.addView(title);
        TextView text = getTextView(ctx, contentAd.getBody().toString());
        viewGroup.addView(text);

        adView.setCallToActionView(actView);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(title);
        adView.setBodyView(text);
        adView.setNativeAd(contentAd);

        HashMap<String, Object> content = new HashMap<>();
        content.put("parent_view", viewGroup);
        content.put("active_view", actView);
        content.put("media_view", mediaLayout);
        content.put("title_view", title);
        content.put("text_view", text);
        content.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View v) {
            }

            @Override
            public void onClickNativeAd(View v) {
            }

            @Override
            public void onRemoveNativeAd(View v) {
            }
        });
        dauAdsInfo.setContent(content);
        return dauAdsInfo;
    }

    /**
     * Adds a small "Ad" label, grey on a translucent dark background, placed at the right by its
     * FrameLayout params.
     */
    private void addAdText(Context ctx, ViewGroup viewGroup) {
        TextView adText = new TextView(ctx);
        adText.setText("Ad");
        adText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adText.setTextColor(Color.rgb(180, 180, 180));
        adText.setTextSize(9);
        FrameLayout.LayoutParams adTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adTextParams.gravity = Gravity.RIGHT;
        viewGroup.addView(adText, adTextParams);
    }

    private ImageView getImageView(Context ctx, String drawablename) {
        ImageView buttonView = new ImageView(ctx);
        int drawableID = getResourcesID(ctx, "drawable", drawablename);
        Drawable drawable = ctx.getResources().getDrawable(drawableID);
        buttonView.setImageDrawable(drawable);
        return buttonView;
    }

    /**
     * Wraps the MediaView in a FrameLayout that it fills, and the wrapper is what the host gets as
     * "media_view".
     */
    private FrameLayout getMediaLayoutView(Context ctx, MediaView mediaView) {
        FrameLayout mediaLayout = new FrameLayout(ctx);
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaLayout.addView(mediaView, mediaLayoutParams);
        return mediaLayout;
    }

    private ImageView getImageView(Context ctx, Drawable drawable) {
        ImageView imageView = new ImageView(ctx);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    private TextView getTextView(Context ctx, String text) {
        TextView textView = new TextView(ctx);
        textView.setText(text);
        return textView;
    }

    /**
     * Resolves a resource id from its type and name within the app's own package name.
     */
    private int getResourcesID(Context ctx, String resourcesType, String resourcesName) {
        ApplicationInfo applicationInfo = ctx.getApplicationInfo();
        return ctx.getResources().getIdentifier(resourcesName, resourcesType, applicationInfo.packageName);
    }


    @Override
    public void showSplash(final ViewGroup container, DAUSplashConfig splashConfig, final Context ctx, final DAUSplashListener listener) {
        boolean hasRightId = getAppIdPid(splashConfig.adzUnionIdVals);
        // Without valid ids nothing is requested and the splash listener is not called, not even
        // by the timeout.
        if (hasRightId) {
            mSplashAdzId = splashConfig.adzId;
            // The timeout is armed first, then mSplashLoad is reset; a result arriving within 3000
            // ms sets mSplashLoad so the timeout stays quiet.
            setTimeOut(ctx, listener);
            mSplashLoad = false;
            DAULogger.LogDByDebug("showSplash loadAd isTimeOut : " + isTimeOut);
            MobileAds.initialize(ctx, mAppid);

            // The loader gets the application context, while the views below are built on ctx,
            // which must be an Activity for addContentView.
            AdLoader.Builder builder = new AdLoader.Builder(ctx.getApplicationContext(), mPid);

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            DAULogger.LogDByDebug("showSplash onAppInstallAdLoaded isTimeOut : " + isTimeOut);
                            // Results that arrive after the timeout are dropped, so the caller
                            // never hears both a timeout failure and a late success.
                            if (!isTimeOut) {
                                mSplashLoad = true;
                                if (appInstallAd != null && appInstallAd.getImages() != null
                                        && appInstallAd.getPrice() != null) {
                                    NativeAppInstallAdView adAppInsView = new NativeAppInstallAdView(ctx);
                                    DAULogger.LogDByDebug("onAppInstallAdLoaded adAppInsView getVisibility : " + adAppInsView.getVisibility());
                                    // A view that is GONE right after construction is reported as
                                    // a failure instead of being added.
                                    if (adAppInsView.getVisibility() == View.GONE) {
                                        listener.onReceiveAdFailed("showSplash 广告被屏蔽");
                                    } else {
                                        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                        ((Activity) ctx).addContentView(adAppInsView, adViewParams);
                                        createShowView(ctx, listener, adAppInsView, appInstallAd);
                                        // Bound after createShowView has registered the asset
                                        // views and filled their text.
                                        adAppInsView.setNativeAd(appInstallAd);
                                        listener.onReceiveAdSuccess();
                                        listener.onShowAd();
                                        reportRequestAdSuccess(2, mSplashAdzId);
                                        reportShowAd(2, mSplashAdzId);
                                    }
                                } else {
                                    listener.onReceiveAdFailed("showSplash 请求到广告信息异常");
                                }
                            }
                        }
                    }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    DAULogger.LogDByDebug("showSplash onContentAdLoaded isTimeOut : " + isTimeOut);
                    if (!isTimeOut) {
                        mSplashLoad = true;
                        // Content ads for the splash need images and a logo, which fills the logo
                        // view at the top.
                        if (contentAd != null && contentAd.getImages() != null && contentAd.getLogo() != null) {
                            NativeContentAdView adView = new NativeContentAdView(ctx);
                            DAULogger.LogDByDebug("onContentAdLoaded adView getVisibility : " + adView.getVisibility());
                            if (adView.getVisibility() == View.GONE) {
                                listener.onReceiveAdFailed("showSplash 广告被屏蔽");
                            } else {
                                RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                ((Activity) ctx).addContentView(adView, adViewParams);
                                createShowView(ctx, listener, adView, contentAd);
                                adView.setNativeAd(contentAd);
                                listener.onReceiveAdSuccess();
                                listener.onShowAd();
                                reportRequestAdSuccess(2, mSplashAdzId);
                                reportShowAd(2, mSplashAdzId);

                            }

                        } else {
                            listener.onReceiveAdFailed("showSplash 请求到广告信息异常");
                        }
                    }
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    DAULogger.LogDByDebug("showSplash onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    DAULogger.LogDByDebug("showSplash onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    DAULogger.LogDByDebug("showSplash onAdClosed");
                }

                @Override
                public void onAdLeftApplication() {
                    DAULogger.LogDByDebug("showSplash onAdLeftApplication");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    DAULogger.LogDByDebug("showSplash onAdFailedToLoad" + errorCode);
                    // Marking mSplashLoad stops the timeout from reporting a second failure for
                    // the same request.
                    if (!isTimeOut) {
                        listener.onReceiveAdFailed("Admob SplashAdFailedToLoad" + errorCode);
                        mSplashLoad = true;
                    }
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(false).setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                    .setRequestMultipleImages(false)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build());


            AdLoader adLoader = builder.build();
            adLoader.loadAd(getRequest(ctx));
            reportRequestAd(2, mSplashAdzId);
        }
    }

    /**
     * Example: a load started at t0 with no result by t0+3000 sets isTimeOut and calls
     * onReceiveAdFailed; a result at t0+2000 instead sets mSplashLoad first, so the timeout only
     * sets isTimeOut. The callback runs on the executor's thread, not the UI thread.
     */
    private void setTimeOut(final Context ctx, final DAUSplashListener listener) {
        isTimeOut = false;
        DAULogger.LogDByDebug("setTimeOut isTimeOut : " + isTimeOut);
        // A new single-thread pool is made for each splash, so each call has its own timeout task.
        ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                DAULogger.LogDByDebug("setTimeOut mSplashLoad :" + mSplashLoad);
                if (!mSplashLoad) {
                    listener.onReceiveAdFailed("Splash请求超时");
                }
            }
        }, TIME_OUT, TimeUnit.MILLISECONDS);
        // The pending timeout still runs; the pool's thread ends after it.
        timer.shutdown();
    }

    /**
     * Stops the splash countdown. The rewarded video ad is left as it is.
     */
    @Override
    public void removeSplash(Context ctx) {
        // Both timer fields are cleared, so no later tick can call onCloseAd; the splash views
        // stay where they are.
        cancelTimer();
    }


    /**
     * Builds the layout, then maps its ids to asset roles: logo id to icon, info id to headline,
     * content id to both store and price, imageInfo to body, image to image and buttonView to call
     * to action. The casts depend on the view types built by initSplashView.
     */
    private void createShowView(Context ctx, DAUSplashListener listener, NativeAppInstallAdView adAppInsView, NativeAppInstallAd appInstallAd) {
        initSplashView(ctx, listener, adAppInsView);
        adAppInsView.setIconView(adAppInsView.findViewById(titleLogoView));
        adAppInsView.setHeadlineView(adAppInsView.findViewById(titleInfoView));
        adAppInsView.setStoreView(adAppInsView.findViewById(titleContentView));
        adAppInsView.setPriceView(adAppInsView.findViewById(titleContentView));
        adAppInsView.setBodyView(adAppInsView.findViewById(imageInfo));
        adAppInsView.setImageView(adAppInsView.findViewById(image));
        adAppInsView.setCallToActionView(adAppInsView.findViewById(buttonView));
        ((TextView) adAppInsView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) adAppInsView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) adAppInsView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        NativeAd.Image logoImage = appInstallAd.getIcon();
        if (logoImage != null) {
            ((ImageView) adAppInsView.getIconView()).setImageDrawable(logoImage.getDrawable());
        }
        adAppInsView.setMediaView(adAppInsView.findViewById(media));
        // Example: price "$0.99" with store null becomes "$0.99 " and trims to "$0.99"; the text
        // is set only if one of them exists.
        if (appInstallAd.getPrice() != null
                || appInstallAd.getStore() != null) {
            CharSequence price = appInstallAd.getPrice() != null ? appInstallAd.getPrice() : "";
            CharSequence store = appInstallAd.getStore() != null ? appInstallAd.getStore() : "";
            ((TextView) adAppInsView.getStoreView()).setText((price + " " + store).trim());
        }
        Bundle extras = appInstallAd.getExtras();
        // If the ad's extras hold this key, its string fills the extra text line under the image.
        if (extras.containsKey("DegreeOfAwesomeness")) {
            TextView extraText = adAppInsView.findViewById(imageContent);
            extraText.setText(extras.getString("DegreeOfAwesomeness"));
        }
    }

    /**
     * Same layout as the install version, but the top image is registered as the logo and the
     * content id as the advertiser line; a Button is a TextView, so the call-to-action cast holds.
     */
    private void createShowView(Context ctx, DAUSplashListener listener, NativeContentAdView adView, NativeContentAd contentAd) {
        initSplashView(ctx, listener, adView);
        adView.setHeadlineView(adView.findViewById(titleInfoView));
        adView.setLogoView(adView.findViewById(titleLogoView));
        adView.setAdvertiserView(adView.findViewById(titleContentView));
        adView.setBodyView(adView.findViewById(imageInfo));
        adView.setImageView(adView.findViewById(image));
        adView.setCallToActionView(adView.findViewById(buttonView));
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());
        adView.setMediaView(adView.findViewById(media));


        NativeAd.Image logoImage = contentAd.getLogo();
        if (logoImage != null) {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
        }

        //Populate the Feature placement
        Bundle extras = contentAd.getExtras();
        if (extras.containsKey("DegreeOfAwesomeness")) {
            TextView extraText = adView.findViewById(imageContent);
            extraText.setText(extras.getString("DegreeOfAwesomeness"));
        }

    }

    /**
     * Paints the ad view white, adds a full-size RelativeLayout, centres a vertical info column in
     * it and puts the skip button at the top right.
     */
    private void initSplashView(Context ctx, final DAUSplashListener listener, ViewGroup gp) {
        //上，中，下
        RelativeLayout parentLayout = new RelativeLayout(ctx);
        gp.setBackgroundColor(Color.WHITE);

        gp.addView(parentLayout, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //info view
        LinearLayout infoBackLayout = new LinearLayout(ctx);
        infoBackLayout.setOrientation(LinearLayout.VERTICAL);
        int pwidth = CommonUtil.getScreenWidth(ctx);
        // Side padding is 5% of the screen width; for a 1080 px wide screen that is 54 px on each
        // side.
        infoBackLayout.setPadding((int) (pwidth * 0.05), CommonUtil.dip2px(ctx, 10), (int) (pwidth * 0.05), CommonUtil.dip2px(ctx, 5));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parentLayout.addView(infoBackLayout, layoutParams);
        initInfoView(ctx, infoBackLayout);
        int drawableID = R.drawable.ic_ad_skip;
        if (drawableID != -1) {
            Drawable drawable = ctx.getResources().getDrawable(drawableID);
            // Building the skip button also starts the countdown, so the countdown starts when the
            // splash layout is built.
            RelativeLayout skip_layout = addSkipButton(ctx, listener, drawable);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Margins are raw pixels: 20 at the top and 40 at the right.
            params.setMargins(0, 20, 40, 0);
            parentLayout.addView(skip_layout, params);
        }
    }

    private void initInfoView(Context ctx, LinearLayout infoBackLayout) {
        // Children stack from top to bottom: title row, body text, image, extras text, media view
        // and the button row; createShowView finds them by id, not by position.
        ViewGroup titleLayout = titleView(ctx, infoBackLayout);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, CommonUtil.dip2px(ctx, 5));
        infoBackLayout.addView(titleLayout, titleParams);

        TextView loadTitleView = loadTitleView(ctx);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyParams.setMargins(0, 0, 0, CommonUtil.dip2px(ctx, 5));
        infoBackLayout.addView(loadTitleView, bodyParams);

        //content
        View imageView = loadImageView(ctx);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageParams.setMargins(0, CommonUtil.dip2px(ctx, 5), 0, 0);
        infoBackLayout.addView(imageView, imageParams);

        TextView addImageText = addText(ctx, 6, 1);
        addImageText.setId(imageContent);
        LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addImageText.setGravity(Gravity.CENTER_VERTICAL);
        infoBackLayout.addView(addImageText, tp2);

        MediaView mediaView = loadMediaView(ctx);
        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER_VERTICAL;
        mediaParams.setMargins(0, dpTopx(ctx, 5), 0, dpTopx(ctx, 10));
        infoBackLayout.addView(mediaView, mediaParams);

        RelativeLayout loadInfoView = loadInfoView(ctx);
        loadInfoView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoBackLayout.addView(loadInfoView, infoParams);
    }

    /**
     * The grey background and 1 px padding show a thin frame around the media.
     */
    private MediaView loadMediaView(Context ctx) {
        DAULogger.LogDByDebug("富媒体请求开始请求");
        MediaView mediaView = new MediaView(ctx);
        mediaView.setId(media);
        mediaView.setPadding(1, 1, 1, 1);
        mediaView.setBackgroundColor(Color.parseColor("#CACDD6"));
        return mediaView;
    }


    public RelativeLayout addSkipButton(final Context ctx, final DAUSplashListener listener, Drawable drawable) {
        // Any countdown from an earlier splash is stopped before the new one starts.
        cancelTimer();
        downNumber = 5;

        RelativeLayout skip_layout = new RelativeLayout(ctx);
        skip_layout.setBackgroundDrawable(drawable);
        skip_layout.setPadding(0, 0, 0, 0);
        skip_layout.setId(skipbutton);


        int width = drawable.getIntrinsicWidth();
        RelativeLayout.LayoutParams params_countDown = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_countDown.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params_countDown.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The number sits 15% of the drawable width from the left and "Close" 22% from the right,
        // so both stay inside the button image.
        params_countDown.setMargins((int) (width * 0.15f), 0, 0, 0);


        final TextView tv_countDown = new TextView(ctx);
        tv_countDown.getPaint().setFakeBoldText(true);
        tv_countDown.setTextColor(Color.WHITE);
        tv_countDown.setText("" + downNumber);
        skip_layout.addView(tv_countDown, params_countDown);

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread cannot touch views, so each tick is posted to the UI thread.
                // Once the Activity is finishing, the countdown is cancelled instead.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        public void run() {
                            // downNumber is reset when the button is built, so each splash counts
                            // down from 5.
                            if (downNumber <= 0) {
                                cancelTimer();
                                listener.onCloseAd();
                            } else {
                                downNumber--;
                                if (tv_countDown != null) {
                                    tv_countDown.setText("" + downNumber);
                                }
                            }
                        }
                    });
                } else {
                    cancelTimer();
                }

            }
        };
        mTimer = new Timer();
        // The first tick is after 1000 ms and then every 1000 ms. Trace: the label shows 5, then 4
        // at 1 s, 3, 2, 1 and 0 at 5 s, and the tick at 6 s sees 0, stops the timer and calls
        // onCloseAd.
        mTimer.schedule(mTimerTask, 1000, 1000);

        RelativeLayout.LayoutParams params_skip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_skip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params_skip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_skip.setMargins(0, 0, (int) (width * 0.22f), 0);

        TextView tv_skip = new TextView(ctx);
        tv_skip.setText("Close");
        tv_skip.setTextColor(Color.WHITE);
        tv_skip.getPaint().setFakeBoldText(true);
        skip_layout.addView(tv_skip, params_skip);

        // Only the "Close" text reacts to taps; it stops the countdown and closes at once.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelTimer();
                listener.onCloseAd();
            }
        });
        return skip_layout;
    }


    /**
     * Safe to call repeatedly. It is also called from resume, removeSplash, the close paths, a new
     * skip button and a tick after the Activity finishes, to stop any running countdown.
     */
    private void cancelTimer() {
        // Both the task and the Timer are cancelled so the Timer thread ends and no queued tick
        // runs again.
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Row of a 60 dp square logo (id titleLogoView) next to a column with a one-line headline
     * (size 11, id titleInfoView) and a one-line subtitle (size 8, id titleContentView), each 20
     * px from the logo.
     */
    public ViewGroup titleView(Context ctx, ViewGroup gp) {
        LinearLayout linearLayout = new LinearLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(ctx, 60), CommonUtil.dip2px(ctx, 60));
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setPadding(1, 1, 1, 1);
        imageView.setBackgroundColor(Color.parseColor("#CACDD6"));
        imageView.setId(titleLogoView);
        linearLayout.addView(imageView, imageParams);

        LinearLayout textLinear = new LinearLayout(ctx);
        textLinear.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(textLinear, textParams);

        TextView addText = addText(ctx, 11, 1);
        addText.setId(titleInfoView);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tp.leftMargin = 20;
        addText.setGravity(Gravity.CENTER_VERTICAL);
        textLinear.addView(addText, tp);

        TextView addText2 = addText(ctx, 8, 1);
        addText2.setId(titleContentView);
        LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tp2.leftMargin = 20;
        addText2.setGravity(Gravity.CENTER_VERTICAL);
        textLinear.addView(addText2, tp2);


        return linearLayout;
    }


    /**
     * adjustViewBounds keeps the image's aspect ratio while its height is capped at half the
     * screen height.
     */
    public View loadImageView(Context ctx) {
        DAULogger.LogDByDebug("图片请求开始请求");
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(image);
        imageView.setPadding(1, 1, 1, 1);
        imageView.setBackgroundColor(Color.parseColor("#CACDD6"));
        imageView.setAdjustViewBounds(true);

        imageView.setMaxHeight(CommonUtil.getScreenHeight(ctx) / 2);

        return imageView;
    }

    /**
     * A bold, black, fixed-line TextView that is truncated with an ellipsis at the end. The size
     * argument is passed through dip2px and set in pixels.
     */
    private TextView addText(Context ctx, int textSize, int lines) {
        TextView titleView = new TextView(ctx);
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setLines(lines);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(ctx, textSize));
        // Text that does not fit in the set number of lines ends in an ellipsis.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        return titleView;
    }

    /**
     * The call-to-action button is centred in its row with 30 dp side and 8 dp vertical padding;
     * its id is how createShowView finds it.
     */
    public RelativeLayout loadInfoView(Context ctx) {
        RelativeLayout infoLayout = new RelativeLayout(ctx);
        infoLayout.setBackgroundColor(Color.parseColor("#55eeeeee"));
        infoLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));

        Button button = addButton(ctx, 11, 25, 2, "#7A7B7B");

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setPadding(CommonUtil.dip2px(ctx, 30), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 30), CommonUtil.dip2px(ctx, 8));
        button.setId(buttonView);
        infoLayout.addView(button, buttonParams);

        return infoLayout;
    }

    /**
     * Example: addButton(ctx, 11, 25, 2, "#7A7B7B") gives 11 dp text, a 25 dp corner radius and a
     * 2 dp border, both in that grey, on a rectangle shape.
     */
    private Button addButton(Context ctx, int textSize, int cornerRadius, int strokeWidth, String color) {
        Button button = new Button(ctx);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(ctx, textSize));
        button.setId(buttonView);
        button.setGravity(Gravity.CENTER);
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(Color.parseColor(color));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(CommonUtil.dip2px(ctx, cornerRadius));
        drawable.setStroke(CommonUtil.dip2px(ctx, strokeWidth), Color.parseColor(color));
        button.setBackgroundDrawable(drawable);
        return button;
    }

    /**
     * Two-line body text at size 7, registered as the ad body through the imageInfo id.
     */
    public TextView loadTitleView(Context ctx) {
        TextView titleView = addText(ctx, 7, 2);
        titleView.setId(imageInfo);

        return titleView;
    }

    /**
     * Rounds to the nearest pixel: with density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, which casts
     * to 14.
     */
    private int dpTopx(Context ctx, int data) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (data * scale + 0.5f);
    }


    /**
     * Sent as platformId in every report; the fields below cache the other report values and are
     * filled by setParam.
     */
    private static int platformId = 108;
    String appId;
    String appVer;
    String osVer;
    String pkg;
    String chnl;
    String deviceId;
    String isbroken;
    String moreParam;
    /**
     * Set in initVideo so showVideo can report a failure when no video is ready.
     */
    private DAUVideoListener mDAUVideoListener;
    private Handler mHandler;
    private String mVideoIds = "";

    private void setParam() {
        // Values are recomputed only when the app object exists and the cached appId is empty or
        // differs from DAUAdzManager's; otherwise the cached strings are reused.
        if (UserApp.curApp() != null &&
                (TextUtils.isEmpty(appId) || !TextUtils.equals(appId, DAUAdzManager.getInstance().appId))) {
            appId = DAUAdzManager.getInstance().appId;
            appVer = UserApp.getVersionName(null);
            osVer = String.valueOf(Build.VERSION.SDK_INT);
            pkg = UserApp.getAppPkgName(null);
            chnl = UserApp.getAppChannelStatic();
            deviceId = UserApp.getDeviceId(false);
            if (UserApp.isRootSystem()) {
                isbroken = String.valueOf(1);
            } else {
                isbroken = String.valueOf(0);
            }

            // Only the model is URL-encoded; the idfa, idfv and ouid keys are sent with empty
            // values.
            moreParam = "&aid=" + UserApp.getAndroidId() +
                    "&model=" + ClassUtil.toURLEncoded(UserApp.getModel()) +
                    "&imei=" + UserApp.getIMEI() +
                    "&imsi=" + UserApp.getIMSI() +
                    "&idfa=" +
                    "&idfv=" +
                    "&ouid=" +
                    "&mac=" + UserApp.getLocalMacAddress(UserApp.curApp());
        }
    }

    /**
     * Builds the query fragment that DAUConstant.reportServer receives. It starts with "&" so the
     * caller can append more keys such as upType. Only the model value is URL-encoded here.
     */
    private String getParam(int adzType, String adzId) {
        setParam();
        String more = "";
        // The device details in moreParam are appended only when adsUpMoreDtl equals "1".
        if(TextUtils.equals(DAUAdzManager.getInstance().adsUpMoreDtl,"1")){
            more = moreParam;
        }
        String param = "&appVer=" + appVer +
                "&adzType=" + adzType +
                "&osVer=" + osVer +
                "&platformId=" + platformId +
                "&adzId=" + adzId +
                "&devType=1" +
                "&appId=" + appId +
                "&pkg=" + pkg +
                "&chnl=" + chnl +
                "&deviceId=" + deviceId +
                "&isbroken=" + isbroken  +  more;

        return param;
    }

    protected void reportRequestAd(int adzType, String adzId) {
        // upType numbers the event: 1 request here, 2 fill, 3 show and 4 click in the methods
        // below. Example: reportRequestAd(1, id) sends the getParam string for adzType 1 plus
        // "&upType=1".
        String param = getParam(adzType, adzId);
        param += "&upType=" + 1;
        DAULogger.LogDByDebug("DAUAdapter reportRequestAd " + 1 + " param : " + param);
        DAUConstant.reportServer(param);
    }

    protected void reportRequestAdSuccess(int adzType, String adzId) {
        String param = getParam(adzType, adzId);
        param += "&upType=" + 2;
        DAULogger.LogDByDebug("DAUAdapter reportRequestAdSuccess " + 2 + " param : " + param);
        DAUConstant.reportServer(param);
    }

    protected void reportShowAd(int adzType, String adzId) {
        // Arms a single click report for whichever format reports a click next.
        canReportClick = true;
        String param = getParam(adzType, adzId);
        param += "&upType=" + 3;
        DAULogger.LogDByDebug("DAUAdapter reportShowAd " + 3 + " param : " + param);
        DAUConstant.reportServer(param);
    }

    protected void reportClickAd(int adzType, String adzId) {
        // Example: a show then two clicks sends one click report; the second click finds the flag
        // cleared and sends nothing until another show.
        if(canReportClick) {
            canReportClick = false;
            String param = getParam(adzType, adzId);
            param += "&upType=" + 4;
            DAULogger.LogDByDebug("DAUAdapter reportClickAd " + 4 + " param : " + param);
            DAUConstant.reportServer(param);
        }
    }
    @Override
    public void resume(Context ctx) {
        // Stops any splash countdown, then resumes the banner and the rewarded video with the
        // Activity.
        cancelTimer();
        if (this.mBanner != null) {
            this.mBanner.resume();
        }

        if (this.mVideoAd != null) {
            this.mVideoAd.resume(ctx);
        }
    }

    @Override
    public void pause(Context ctx) {
        // Pauses the banner and the rewarded video while the Activity is paused.
        if (this.mBanner != null) {
            this.mBanner.pause();
        }
        if (this.mVideoAd != null) {
            this.mVideoAd.pause(ctx);
        }
    }

    @Override
    public void stop(Context ctx) {
        // Destroys the banner and the rewarded video; the fields keep their references.
        if (this.mBanner != null) {
            this.mBanner.destroy();
        }
        if (this.mVideoAd != null) {
            this.mVideoAd.destroy(ctx);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so this manager never consumes the back press.
        return false;
    }

    @Override
    public void onConfigurationChanged(Context ctx, Configuration newConfig) {
        DAULogger.LogDByDebug("admob 横竖屏切换了，广告切换 ，" + newConfig.orientation);
    }

    /**
     * Splits on commas: "a,b" gives app id a and unit b, "b" alone gives an empty app id and unit
     * b, and extra parts after the second are ignored. A string of commas only, such as ",",
     * splits to no parts and returns false, as does null.
     */
    private boolean getAppIdPid(String pidStr) {
        boolean ret = false;
        if (pidStr != null) {
            String[] ids = pidStr.split(",");
            if (ids.length == 0) {
                DAULogger.LogE("服务器配置Admob ID 异常");
            } else {
                if (ids.length == 1) {
                    mAppid = "";
                    mPid = ids[0];
                } else if (ids.length > 1) {
                    mAppid = ids[0];
                    mPid = ids[1];
                }
                DAULogger.LogDByDebug("初始化 Admob appid : " + mAppid);
                DAULogger.LogDByDebug("初始化 Admob pid : " + mPid);
                ret = true;
            }
        }
        return ret;
    }

    private AdRequest getRequest(Context ctx) {
        Bundle extras = new Bundle();
        // When the GDPR helper's needInitSDK returns false, the request carries npa=1, the AdMob
        // extra for non-personalized ads.
        if (!GDPRHelperTemplate.getInstance().needInitSDK(ctx)) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * Counts consecutive quick video retries for reloadVideoForFailed.
     */
    int reloadCount = 0;

    private void reloadVideoForFailed() {
        long delaytime = 60 * 1000;
        // While a network is connected, up to five retries wait 5 s each; the sixth failure resets
        // the count and waits 60 s, and a failure with no network waits 60 s and resets the count
        // too. Example: failures one to five give 5 s delays with counts 1 to 5, then 60 s with
        // the count back to 0.
        if (isNetworkAvailable(mContext) && reloadCount < 5) {
            delaytime = 5 * 1000;
            reloadCount++;
        } else {
            reloadCount = 0;
            delaytime = 60 * 1000;
        }
        reloadVideoDelay(delaytime);
    }

    private void reloadVideoDelay(long delaytime) {
        // Needs mHandler from initVideo; the delayed loadVideo also sends a new request report.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideo();
            }
        }, delaytime);

    }

    private static boolean isNetworkAvailable(Context context) {
        boolean res = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true if any network the system lists is CONNECTED, and false when the service or
        // the list is missing.
        if (cm == null) {
            res = false;
        } else {
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            if (netinfo == null) {
                res = false;
            } else {
                for (int i = 0; i < netinfo.length; i++) {
                    if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        res = true;
                        break;
                    }
                }
            }
        }
        return res;
    }
}
