/*
 * Shows an AdMob native ad as a full-screen splash with a countdown and a skip badge, and reports
 * each outcome to the splash core through the inherited notify methods. startRequestAd takes the
 * ad unit id from the platform config, builds an AdLoader wired to two native-format listeners and
 * one lifecycle listener, and starts an asynchronous load. When an install or content ad arrives
 * after loading has finished, its listener adds a full-screen ad view to the activity.
 * createShowView then has initSplashView build a layout tagged with fixed view ids, looks those
 * views up, registers them as asset views and fills in the ad's text and images. The countdown and
 * the skip click both end the splash with notifyCloseAd, and onFinishClearCache drops the loader
 * and listeners and cancels the timer.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.listenser.DAUSplashCoreListener;
import com.lorlatra.adsjh.utils.DAULogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * desc   :  开屏广告
 */
public class AdmobSplashAdapter extends DAUSplashAdapter {
    /**
     * Set in startRequestAd once the context passes the Activity check, and used only by the load
     * listeners to attach the ad view to the activity's content.
     */
    private Activity mActivity;
    /**
     * Builds nothing and loads nothing; the inherited fields are set by the base class, and the
     * request waits for startRequestAd.
     */
    public AdmobSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig
            , DAUSplashCoreListener coreListener) {
        super(rootView, ctx, adzConfig, adPlatConfig, coreListener);
    }
    /**
     * Platform number that also forms the start of TAG, so every log line from this adapter
     * carries it.
     */
    public static final int ADPLAT_ID = 110;
    private String mPid;
    /**
     * Built once from ADPLAT_ID, so it reads "110------Admob Splash " and log prefixes every
     * message with it.
     */
    private static String TAG = ADPLAT_ID + "------Admob Splash ";
    /**
     * 广告开始
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals is "appId,unitId". A request starts only when it has at least two
        // entries, and the second entry is used as the ad unit id.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            mPid = ids[1];
            log("pid : " + mPid );
            if (!TextUtils.isEmpty(mPid)) {
                // ctx is cast to Activity here and again for addContentView and runOnUiThread, so
                // this adapter needs an Activity context; the finishing check keeps a closing
                // screen from starting a load.
                if(ctx !=null && !((Activity) ctx).isFinishing()){
                    log("开始初始化");
                    // Saved so the load listeners, which run later, can add the ad view to this
                    // activity.
                    mActivity = (Activity)ctx;
                    // Both native formats are requested on one loader: an install ad reaches
                    // installAdLoadedListener and a content ad reaches contentAdLoadedListener,
                    // while adListener receives load, click and close events for either.
                    adLoader = new AdLoader.Builder(ctx, mPid)
                            .forAppInstallAd(installAdLoadedListener)
                            .forContentAd(contentAdLoadedListener)
                            .withAdListener(adListener)
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setReturnUrlsForImageAssets(false)
                                    .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                                    .setRequestMultipleImages(false)
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                                    .setVideoOptions(new VideoOptions.Builder()
                                            .setStartMuted(true)
                                            .build())
                                    .build())
                            .build();
                    // loadAd returns at once and the result arrives through the listeners, so true
                    // here means only that a request was sent, not that an ad is ready.
                    adLoader.loadAd(new AdRequest.Builder().build());
                    log("return true");
                    return true;
                }
            }
        }
        // Reached on fewer than two ids, an empty unit id, or a missing or finishing activity.
        return false;
    }
    /**
     * 动态释放内存
     */
    @Override
    public void onFinishClearCache() {
        // Drops the loader and listener references. An ad that arrives later finds no loader and
        // is reported as a failure, which the splash core no longer awaits.
        log("onFinishClearCache");
        // Each field is set to null so the listeners see no loader and a later close or failure
        // callback has no listener object to call into.
        if(adLoader != null){
            adLoader = null;
        }

        if(adListener != null){
            adListener = null;
        }

        if(installAdLoadedListener != null){
            installAdLoadedListener = null;
        }

        if(contentAdLoadedListener != null){
            contentAdLoadedListener = null;
        }

        // The countdown ends with the splash, so no later tick sends a second close.
        if(timer != null){
            timer.cancel();
        }
    }
    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout is treated the same as any other end of this splash and is handed to the
        // inherited finish.
        finish();
    }
    /**
     * Shared by both native listeners, which call isLoading on it to decide whether to show an ad,
     * and nulled by onFinishClearCache.
     */
    private AdLoader adLoader;
    /**
     * Lifecycle callbacks for the whole loader; each one maps an SDK event onto one notify call on
     * the splash core.
     */
    private AdListener adListener  = new AdListener() {
        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
            // Success is reported here from the lifecycle listener, separately from the format
            // listeners that build and show the view.
            notifyRequestAdSuccess();
        }

        public void onAdOpened() {
            log("onAdOpened");
        }

        public void onAdClosed() {
            log("onAdClosed");
            // Closing the ad ends the splash through the same notifyCloseAd call that the
            // countdown and the skip button use.
            notifyCloseAd();
        }

        public void onAdLeftApplication() {
            log("onAdLeftApplication");
            // Leaving the app, for example after a click opens a store page, is handled exactly
            // like a close, so the splash ends.
            onAdClosed();
        }

        public void onAdFailedToLoad(int error) {
            log("onAdFailedToLoad"+error);
            // The numeric error code is appended to the message, so code 3 is reported as
            // "onAdFailedToLoad3".
            notifyRequestAdFail("onAdFailedToLoad"+error);
        }
    };

    private NativeAppInstallAd.OnAppInstallAdLoadedListener installAdLoadedListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
            // While the loader is still busy, or after it was dropped, this ad is reported as a
            // failure instead of being shown. Only an ad that arrives after loading has finished
            // gets displayed.
            if (adLoader == null || adLoader.isLoading()) {
                log("install is loading" );
                // The AdLoader is still loading ads. Expect more adLoaded or onAdFailedToLoad callbacks.
                // appInstallAd 没有填充完
                notifyRequestAdFail("Install ads还未填充");
            } else {
                // The AdLoader has finished loading ads and requires no more requests.
                // All ads有满了
                log("Install ads准备完成" + appInstallAd );
                // The ad view is sized MATCH_PARENT and added over the whole activity
                // content. It must be attached before createShowView fills it.
                NativeAppInstallAdView adAppInsView = new NativeAppInstallAdView(ctx);
                RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The view is attached before it is filled, so the fixed ids built by
                // initSplashView can be found inside it.
                mActivity.addContentView(adAppInsView,adViewParams);
                createShowView(adAppInsView, appInstallAd);
                // Called after createShowView has registered every asset view, so the ad is bound
                // to the views already in place.
                adAppInsView.setNativeAd(appInstallAd);
            }
        }
    };

    private NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener= new NativeContentAd.OnContentAdLoadedListener() {
        @Override
        public void onContentAdLoaded(NativeContentAd contentAd) {
            // Same rule as the install listener: an ad that arrives while the loader is still busy,
            // or after it was dropped, counts as a failure.
            if (adLoader == null || adLoader.isLoading()) {
                // The AdLoader is still loading ads. Expect more adLoaded or onAdFailedToLoad callbacks.
                // contentAd 没有填充完
                notifyRequestAdFail("Content ads还未填充");
            } else {
                // The AdLoader has finished loading ads and requires no more requests.
                if (contentAd != null &&
                        contentAd.getImages() != null &&
                        contentAd.getImages().size() >= 1 &&
                        contentAd.getLogo() != null) {
                    // Content
                    log("Content 准备完成:" + contentAd);
                    // These two blocks only log details of the first image and of the logo and
                    // change no state; the outer condition already guarantees both are present.
                    if (contentAd.getImages() != null) {
                        NativeAd.Image image = contentAd.getImages().get(0);
                        Uri uri =  image.getUri();
                        Drawable drawable =  image.getDrawable();
                        double scale = image.getScale();
                        log("内容广告准备完成getImages----"+uri + "/" + drawable + "/" + scale);
                    }
                    if (contentAd.getLogo() != null) {
                        NativeAd.Image image = contentAd.getLogo();
                        log("内容广告准备完成getLogo"+image.getUri() + "/" + image.getDrawable() + "/" + image.getScale());
                    }
                    // Show the ad.
                    NativeContentAdView adView = new NativeContentAdView(ctx);
                    RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mActivity.addContentView(adView,adViewParams);
                    createShowView(adView, contentAd);
                    adView.setNativeAd(contentAd);
                } else {
                    // The AdLoader has finished loading ads and requires no more
                    // requests.
                    notifyRequestAdFail("content未准备完成");
                }
            }
        }
    };

    /**
     * 倒计时秒数
     */
    private int downNumber = 5;
    /**
     * Created fresh by addSkipButton each time a splash view is built; the tick, the skip click
     * and onFinishClearCache may cancel it.
     */
    private Timer timer;
    /**
     * These fixed ids tag the views built in initSplashView. createShowView finds them with
     * findViewById, so each id must stay unique within the ad view and must match the one set on
     * the view.
     */
    private int titleLogoView = 10000;
    private int titleInfoView = 10001;
    private int titleContentView = 10002;
    private int imageInfo = 10003;
    private int imageContent = 10005;
    private int buttonView = 10006;
    private int media = 10007;
    private int skipbutton = 10008;
    /**
     * 创建View
     */
    private void createShowView(NativeAppInstallAdView adAppInsView,NativeAppInstallAd appInstallAd){
        //内容整个布局
        initSplashView(adAppInsView);

        //标题图片背景icon
        adAppInsView.setIconView(adAppInsView.findViewById(titleLogoView));

        //标题内容
        adAppInsView.setHeadlineView(adAppInsView.findViewById(titleInfoView));
        // Store and price share one TextView. createShowView writes both into it as "price store".
        adAppInsView.setStoreView(adAppInsView.findViewById(titleContentView));
        // Store and price are registered on the same TextView, so the SDK sees one view for both
        // assets.
        adAppInsView.setPriceView(adAppInsView.findViewById(titleContentView));

        //内容
        adAppInsView.setBodyView(adAppInsView.findViewById(imageInfo));

        //Call to Action
        adAppInsView.setCallToActionView(adAppInsView.findViewById(buttonView));

        //标题
        ((TextView) adAppInsView.getHeadlineView()).setText(appInstallAd.getHeadline());
        //内容
        ((TextView) adAppInsView.getBodyView()).setText(appInstallAd.getBody());
        //buttonText
        ((Button) adAppInsView.getCallToActionView()).setText(appInstallAd.getCallToAction());

        //标题图片背景
        NativeAd.Image logoImage = appInstallAd.getIcon();
        // With no icon the image view keeps only its grey background from titleView.
        if(logoImage != null){
            ((ImageView) adAppInsView.getIconView()).setImageDrawable(logoImage.getDrawable());
        }
        // Assign native ad object to the native view.
        // MediaView
        MediaView media = adAppInsView.findViewById(this.media);
        // The MediaView built in initInfoView is registered so the SDK can render the ad's main
        // image or video into it.
        adAppInsView.setMediaView(media);

        // The combined text is written when either value is present; a missing one is left out.
        if((appInstallAd.getPrice() != null)||(appInstallAd.getStore() != null)){
            CharSequence price = appInstallAd.getPrice() != null ? appInstallAd.getPrice() : "";
            CharSequence store = appInstallAd.getStore() != null ? appInstallAd.getStore() : "";
            ((TextView)adAppInsView.getStoreView()).setText((price + " " + store).trim());
        }

        // Get the extras Bundle for this ad.
        Bundle extras = appInstallAd.getExtras();

        // Show the extra text if the ad carries it.
        if (extras.containsKey("DegreeOfAwesomeness")) {
            // Only when the extras carry this key is the extra text line filled; otherwise it
            // stays empty but keeps its place in the layout.
            TextView sideBonus = adAppInsView.findViewById(imageContent);
            sideBonus.setText(extras.getString("DegreeOfAwesomeness"));
        }
    }

    /**
     * 创建View
     */
    private void createShowView(NativeContentAdView adView,NativeContentAd contentAd){
        //内容整个布局
        initSplashView(adView);

        //标题
        adView.setHeadlineView(adView.findViewById(titleInfoView));

        //标题图片背景
        adView.setLogoView(adView.findViewById(titleLogoView));
        // The advertiser name goes into the second title line, the slot the install layout uses
        // for price and store.
        adView.setAdvertiserView(adView.findViewById(titleContentView));

        //内容
        adView.setBodyView(adView.findViewById(imageInfo));

        //Call to Action
        adView.setCallToActionView(adView.findViewById(buttonView));

        //标题
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        //内容
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        //buttonText
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());
        // Assign native ad object to the native view.
        MediaView media = adView.findViewById(this.media);
        // Registered before setNativeAd runs in the listener, so the content ad's media is drawn
        // into the view from initInfoView.
        adView.setMediaView(media);
        //标题图片背景
        NativeAd.Image logoImage = contentAd.getLogo();
        // Content ads show their logo in the square slot that install ads use for their icon;
        // without a logo only the grey background shows.
        if (logoImage != null) {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
        }
        // Get the extras Bundle for this ad.
        Bundle extras = contentAd.getExtras();
        // Show the extra text if the ad carries it.
        if (extras.containsKey("DegreeOfAwesomeness")) {
            TextView sideBonus = adView.findViewById(imageContent);
            sideBonus.setText(extras.getString("DegreeOfAwesomeness"));
        }
    }

    /**
     * 设置广告内容
     */
    private void initSplashView(ViewGroup gp) {
        // Builds a RelativeLayout filling the ad view; the info column is centred vertically
        // inside it and the skip badge is pinned to the top right.
        RelativeLayout parentLayout = new RelativeLayout(ctx);
        gp.setBackgroundColor(Color.WHITE);
        gp.addView(parentLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout infoBackLayout = new LinearLayout(ctx);
        infoBackLayout.setOrientation(LinearLayout.VERTICAL);
        int pwidth = getDeviceScreenWidth(ctx);
        // Side padding is 5% of the full screen width, so a 1080 px wide screen gives 54 px on
        // each side.
        infoBackLayout.setPadding((int)(pwidth*0.05),dpTopx(ctx,10),(int)(pwidth*0.05),dpTopx(ctx,5));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        parentLayout.addView(infoBackLayout,lp);
        initInfoView( infoBackLayout);

        // The skip badge background comes from the app's ic_ad_skip drawable, and its intrinsic
        // size sets both the badge's size and the text margins inside it.
        int drawableID = getIdByName(ctx);
        Drawable drawable = ctx.getResources().getDrawable(drawableID);
        RelativeLayout skip_layout = addSkipButton(drawable);

        // 设置图片长度宽度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        // 位于顶部
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        // 位于右侧
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        // 距离顶部和右边间距
        params.setMargins(0, 20, 40, 0);
        // Added after the info column, so the badge is drawn on top of it.
        parentLayout.addView(skip_layout,params);
    }
    private void initInfoView(LinearLayout infoBackLayout){
        // Children are added top to bottom: title row, two-line body text, extra text line, media
        // view, then the call-to-action row.
        ViewGroup titleLayout = titleView();
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, dpTopx(ctx,5));
        infoBackLayout.addView(titleLayout,titleParams);
        TextView loadTitleView = loadTitleView();
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bodyParams.setMargins(0, 0, 0, dpTopx(ctx,5));
        infoBackLayout.addView(loadTitleView,bodyParams);
        // A single-line text at 6 dp that holds the extra text set from the ad's extras.
        TextView addImageText = addText(6,1);
        addImageText.setId(imageContent);
        LinearLayout.LayoutParams tp2=new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addImageText.setGravity(Gravity.CENTER_VERTICAL);
        infoBackLayout.addView(addImageText,tp2);
        MediaView mediaView = new MediaView(ctx);
        mediaView.setId(media);
        mediaView.setPadding(1, 1, 1, 1);
        int height = getDeviceScreenHeight(ctx);
        // The media view height is 60% of the full screen height, so a 1920 px tall screen gives
        // 1152 px.
        LinearLayout.LayoutParams mediaView_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)(height*0.6));
        mediaView_p.gravity = Gravity.CENTER_VERTICAL;
        mediaView_p.setMargins(0, dpTopx(ctx,5),0,dpTopx(ctx,10));
        infoBackLayout.addView(mediaView,mediaView_p);
        RelativeLayout loadInfoView = loadInfoView();
        loadInfoView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams loadInfoView_p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoBackLayout.addView(loadInfoView,loadInfoView_p);
    }
    private RelativeLayout addSkipButton(Drawable drawable){
        // A new timer is created each time a splash view is built. The skip click, the
        // countdown and onFinishClearCache cancel it.
        timer = new Timer();
        // next,SkipButton
        RelativeLayout skip_layout = new RelativeLayout(ctx);
        skip_layout.setBackgroundDrawable(drawable);
        skip_layout.setPadding(0, 0, 0, 0);
        skip_layout.setId(skipbutton);
        // Text margins inside the badge scale with its width: at 200 px the countdown sits 30 px
        // from the left and the skip text 44 px from the right.
        int width = drawable.getIntrinsicWidth();
        // 设置倒计时文字信息
        RelativeLayout.LayoutParams params_countDown = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置位于左侧
        params_countDown.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // 设置文字垂直居中
        params_countDown.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        // 设置距离左侧位置
        params_countDown.setMargins((int)(width*0.15f), 0, 0, 0);
        // 创建倒计时组件
        final TextView tv_countDown = new TextView(ctx);
        // 加粗字体
        tv_countDown.getPaint().setFakeBoldText(true);
        tv_countDown.setTextColor(Color.WHITE);
        tv_countDown.setText(String.valueOf(downNumber));
        skip_layout.addView(tv_countDown, params_countDown);
        // The first tick comes after one second and then one each second, taking downNumber from 5
        // down to 0 over five ticks; the sixth tick, at about six seconds, finds 0, cancels the
        // timer and closes the splash.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the countdown text and the close are
                // posted to the UI thread, and only while the activity is not finishing.
                if(ctx !=null && !((Activity) ctx).isFinishing()){
                    ((Activity)ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The number shown reaches 0 one tick before the close, so the badge
                            // reads 0 for a full second.
                            if(downNumber <= 0){
                                if(timer != null){
                                    timer.cancel();
                                }
                                notifyCloseAd();
                            }else{
                                downNumber--;
                                tv_countDown.setText(String.valueOf(downNumber));
                            }
                        }
                    });
                }
            }
        },1000,1000);
        RelativeLayout.LayoutParams params_skip = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置位于右边
        params_skip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // 设置文字垂直居中
        params_skip.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        // 设置距离右侧位置
        params_skip.setMargins(0, 0,(int)(width*0.22f), 0);
        // 创建‘跳过文本组建’
        TextView tv_skip = new TextView(ctx);
        tv_skip.setText("跳过");
        tv_skip.setTextColor(Color.WHITE);
        // 加粗字体
        tv_skip.getPaint().setFakeBoldText(true);
        skip_layout.addView(tv_skip, params_skip);

        // Clicking the skip text cancels the countdown first, so a pending tick cannot send a
        // second close after this one.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(timer != null){
                    timer.cancel();
                }

                if(ctx !=null && !((Activity) ctx).isFinishing()){
                    ((Activity)ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyCloseAd();
                        }
                    });
                }
            }
        });

        return skip_layout;
    }
    /**
     * 创建TitleView
     */
    private ViewGroup titleView(){
        // Title row: a 60 dp square image with a grey background next to a vertical pair of text
        // lines.
        LinearLayout linearLayout = new LinearLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imageParams =
                new LinearLayout.LayoutParams(dpTopx(ctx,60),dpTopx(ctx,60));
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setPadding(1, 1, 1, 1);
        imageView.setBackgroundColor(Color.parseColor("#CACDD6"));
        imageView.setId(titleLogoView);
        linearLayout.addView(imageView, imageParams);
        LinearLayout textLinear = new LinearLayout(ctx);
        textLinear.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(textLinear,textParams);
        // The headline line is 11 dp and the second line, which holds store and price or the
        // advertiser, is 8 dp; both are limited to one line.
        TextView addText = addText(11,1);
        addText.setId(titleInfoView);
        LinearLayout.LayoutParams tp=new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tp.leftMargin = 20;
        addText.setGravity(Gravity.CENTER_VERTICAL);
        textLinear.addView(addText,tp);
        TextView addText2 = addText(8,1);
        addText2.setId(titleContentView);
        LinearLayout.LayoutParams tp2=new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tp2.leftMargin = 20;
        addText2.setGravity(Gravity.CENTER_VERTICAL);
        textLinear.addView(addText2,tp2);
        return linearLayout;
    }
    /**
     * Shared text factory: black bold text limited to the given number of lines and ended with an
     * ellipsis when it overflows.
     */
    private TextView addText(int textSize,int lines){
        TextView titleView = new TextView(ctx);
        titleView.setTextColor(Color.BLACK);
        // 加粗字体
        titleView.getPaint().setFakeBoldText(true);
        titleView.setLines(lines);
        // The size is converted from dp to px and set in pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpTopx(ctx,textSize));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        return titleView;
    }
    private RelativeLayout loadInfoView(){
        RelativeLayout infoLayout = new RelativeLayout(ctx);
        infoLayout.setBackgroundColor(Color.parseColor("#55eeeeee"));
        // This second call replaces the colour set on the line above, so the row ends up with the
        // solid light grey background.
        infoLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
        Button button = addButton();
        RelativeLayout.LayoutParams button_p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        button_p.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Gives the call-to-action button 30 dp of padding on the sides and 8 dp above and below,
        // so the text sits clear of the rounded outline.
        button.setPadding(dpTopx(ctx,30),dpTopx(ctx,8),dpTopx(ctx,30),dpTopx(ctx,8));
        button.setId(buttonView);
        infoLayout.addView(button,button_p);
        return infoLayout;
    }
    private Button addButton(){
        Button button = new Button(ctx);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpTopx(ctx,11));
        button.setId(buttonView);
        button.setGravity(Gravity.CENTER);
        // 加粗字体
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(Color.parseColor("#7A7B7B"));
        //圆角背景
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        // Rounded outline: a 25 dp corner radius and a 2 dp stroke in the same grey as the button
        // text.
        bgShape.setCornerRadius(dpTopx(ctx,25));
        bgShape.setStroke(dpTopx(ctx,2),Color.parseColor("#7A7B7B"));
        button.setBackgroundDrawable(bgShape);
        return button;
    }
    private TextView loadTitleView(){
        // Body text at 7 dp, allowed two lines, tagged with imageInfo so both createShowView
        // variants register it as the body view.
        TextView titleView = addText(7,2);
        titleView.setId(imageInfo);
        return titleView;
    }
    /**
     * 获取屏幕的宽度（px）
     */
    private int getDeviceScreenWidth(Context ctx){
        // The size is read with getRealMetrics, called by reflection, which gives the whole
        // display including system bars; if the call throws, the value from the unfilled
        // DisplayMetrics is returned.
        WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        assert windowManager != null;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return screenWidth;
    }

    /**
     * 获取屏幕的好高度（px）
     */
    private int getDeviceScreenHeight(Context ctx){
        // Same approach as the width: getRealMetrics is called by reflection, and if it throws,
        // the height from the unfilled DisplayMetrics is returned.
        WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        assert windowManager != null;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return screenHeight;
    }

    /**
     * dp转px
     */
    private int dpTopx(Context ctx,int data){
        // Scales by screen density and rounds to the nearest pixel: at density 2.0, 10 dp gives
        // 20.5 and truncates to 20; at density 1.5, 5 dp gives 8.
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (data * scale + 0.5f);
    }

    /**
     * 根据名字获取
     */
    private int getIdByName(Context context) {
        // Looks up the ic_ad_skip drawable id by reflection on the app's generated R class, and
        // returns -1 when the class, the drawable group or the field can't be found.
        int id = -1;
        try {
            String pkgName = context.getPackageName();
            Class rClass = Class.forName(pkgName + ".R");
            Class<?>[] classes = rClass.getClasses();
            Class drawableClass = null;
            for (Class cla : classes) {
                // Nested class names have the form pkg.R$drawable, so the part after the dollar
                // sign names the resource group.
                String[] name = cla.getName().split("\\$");
                if ((name[1]).equals("drawable")) {
                    drawableClass = cla;
                    break;
                }
            }
            if (drawableClass != null)
                id = drawableClass.getField("ic_ad_skip").getInt(drawableClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    private void log(String msg){
        // Every message gets the TAG prefix and goes through DAULogger's debug call.
        DAULogger.LogDByDebug(TAG + msg);
    }
}
