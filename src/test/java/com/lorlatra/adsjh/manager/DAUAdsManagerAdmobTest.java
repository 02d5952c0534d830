/*
 * Drives the AdMob ads manager on a Robolectric activity. It checks what the game hears through
 * Heard, the views added under android.R.id.content, retry timing on the main looper, and the
 * reports sent to a stats server started at the StatsReportUrl constant. The singleton is reset
 * for each test, and every zone gets a fresh adzId from a static counter, so filtering reports by
 * adzId never mixes tests. idle() runs posted work now, and idleFor advances the looper clock so
 * delays pass without real waiting. The splash timeout and the interstitial gap are tested with
 * wall-clock sleeps.
 */
package com.lorlatra.adsjh.manager;

import static com.lorlatra.adsjh.Heard.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lorlatra.adsjh.Heard;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUInterstitialConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.stub.StatsServerStub;
import com.lorlatra.adsjh.utils.DAULogger;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DAUAdsManagerAdmobTest {
	/**
	 * The app id, then the ad unit id, comma-separated.
	 */
	private static final String IDS = "ca-app-pub-1~2,ca-app-pub-1/3";
	/**
	 * An empty unit id; the loads in the retry test fail with code 3.
	 */
	private static final String NO_FILL = "ca-app-pub-1~2,,unused";
	/**
	 * A unit id without the ad-unit shape; the video loads with it fail with code 1.
	 */
	private static final String MALFORMED = "ca-app-pub-1~2,not-an-ad-unit";
	/**
	 * Static, so ids stay unique across every test in the run and one test's reports never match
	 * another's filter.
	 */
	private static int zones;

	private DAUAdsManagerAdmob manager;
	private Activity activity;
	private StatsServerStub stats;
	private final Heard heard = new Heard();

	@Before
	public void setUp() throws Exception {
		// Clearing the singleton makes getInstance build a new manager, so no zone, banner or
		// splash from a previous test remains.
		DAUAdsManagerAdmob.instance = null;
		manager = (DAUAdsManagerAdmob) DAUAdsManagerAdmob.getInstance();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DAUAdzManager.getInstance().appId = "10001";
		DAUAdzManager.getInstance().adsUpMoreDtl = "1";
		// The stats server listens at the URL read from the ads constants asset; reported() reads
		// the manager's reports from it.
		stats = StatsServerStub.start(ContantReader.getAdsContantValue("StatsReportUrl", ""));
	}

	private static <T extends DAUAdzBaseConfig> T zone(T config, String code, String ids) {
		// adzId is the code plus the counter, such as BANNER-7, so zones with the same code remain
		// distinct.
		config.adzId = code + "-" + (++zones);
		config.adzCode = code;
		config.adzUnionIdVals = ids;
		return config;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Advances the looper clock and runs whatever falls due, so delayed retries fire at once in
	 * test time.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int count(String call) {
		return Collections.frequency(heard.calls, call);
	}

	/** The upTypes reported for the zone, after waiting for the expected count. */
	private List<String> reported(String adzId, int expected) throws InterruptedException {
		List<String> upTypes = new ArrayList<>();
		long end = System.currentTimeMillis() + 5000;
		do {
			upTypes.clear();
			for (String report : stats.getReports()) {
				// Delimited by & on both sides, so adzId BANNER-1 does not also match BANNER-10.
				if (report.contains("&adzId=" + adzId + "&")) {
					// Keeps the text from upType= to the end, so the assertions compare upType
					// values in the order they were sent.
					upTypes.add(report.substring(report.indexOf("upType=")));
				}
			}
		} while (upTypes.size() < expected && System.currentTimeMillis() < end && sleep());
		return upTypes;
	}

	private static boolean sleep() throws InterruptedException {
		Thread.sleep(20);
		return true;
	}

	private AdView banner() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			// Each child of content is a container whose first child may be the AdView; null means
			// no banner has been added yet.
			View child = ((ViewGroup) content.getChildAt(i)).getChildAt(0);
			if (child instanceof AdView) {
				return (AdView) child;
			}
		}
		return null;
	}

	private ViewGroup lastSplash() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The splash is the last view added to content.
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	private static TextView countDown(ViewGroup splash) {
		// The view with id 10008 holds the countdown text as child 0 and the close button as child
		// 1.
		return (TextView) ((ViewGroup) splash.findViewById(10008)).getChildAt(0);
	}

	private static TextView closeButton(ViewGroup splash) {
		return (TextView) ((ViewGroup) splash.findViewById(10008)).getChildAt(1);
	}

	private static List<NativeAd.Image> images() {
		// One image, because the native ad constructors take a list of images.
		return Collections.singletonList(new NativeAd.Image(new ColorDrawable(0xFF00FF00)));
	}

	@Test
	public void appInitStartsAnalytics() {
		ShadowLog.clear();
		manager.initApplication(UserApp.curApp());
		// initApplication logs the analytics start with the app's package name under the
		// FirebaseAnalytics tag.
		assertEquals("analytics of com.weltaria.game", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
	}

	@Test
	public void bannerLoadsShowsAndHides() {
		manager.initBanner(zone(new DAUBannerConfig(), "BANNER", IDS), activity, heard);
		idle();
		assertEquals(List.of("success"), heard.calls);
		// Position 1 is the bottom, as the ALIGN_PARENT_BOTTOM rule checked below shows; the next
		// test uses 2 for the top.
		manager.showBanner(1);
		AdView adView = banner();
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		manager.hiddenBanner();
		assertEquals(View.GONE, adView.getVisibility());
	}

	@Test
	public void aTopBannerAskedBeforeItsLoadShowsAtTheTop() {
		manager.initBanner(zone(new DAUBannerConfig(), "BANNER", IDS), activity, heard);
		// Asked before the load has been delivered, so no view exists yet; the top position
		// requested here is applied once idle() delivers the load.
		manager.showBanner(2);
		assertNull(banner());
		idle();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void failedLoadsRetryAfterTheirDelays() {
		manager.initBanner(zone(new DAUBannerConfig(), "BANNER", NO_FILL), activity, heard);
		manager.initInterstitial(zone(new DAUInterstitialConfig(), "INTERSTITAL", NO_FILL), activity, heard);
		idle();
		assertEquals(1, count("failed Admob Banner FailedToLoad = 3"));
		assertEquals(1, count("failed Admob Interstitial FailedToLoad = 3"));
		// NO_FILL makes both zones fail at once. The banner retries after 15 seconds and the
		// interstitial only after 30, so at 15 s only the banner has a second failure.
		idleFor(15000);
		assertEquals(2, count("failed Admob Banner FailedToLoad = 3"));
		assertEquals(1, count("failed Admob Interstitial FailedToLoad = 3"));
		idleFor(15000);
		assertEquals(2, count("failed Admob Interstitial FailedToLoad = 3"));
	}

	@Test
	public void unionIdsGiveTheAppAndUnitIds() {
		ShadowLog.clear();
		// A union id with two parts gives "app" as the app id. One with a single part initializes
		// with an empty app id and still loads its unit. A null one loads nothing and adds no
		// banner view, so there are two initializations and two successes for three zones.
		manager.initInterstitial(zone(new DAUInterstitialConfig(), "INTERSTITAL", "app,ca-app-pub-1/5"), activity, heard);
		manager.initInterstitial(zone(new DAUInterstitialConfig(), "INTERSTITAL2", "ca-app-pub-1/6"), activity, heard);
		manager.initBanner(zone(new DAUBannerConfig(), "BANNER", null), activity, heard);
		idle();
		List<String> inits = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			inits.add(item.msg);
		}
		assertEquals(List.of("initialize app", "initialize "), inits);
		assertEquals(List.of("success", "success"), heard.calls);
		assertTrue(manager.isInterstitialReady("home"));
		assertNull(banner());
	}

	@Test
	public void interstitialShowsClosesAndReloads() {
		manager.initInterstitial(zone(new DAUInterstitialConfig(), "INTERSTITAL", IDS), activity, heard);
		idle();
		assertTrue(manager.isInterstitialReady(null));
		// The show and the close both happen within one idle. The slot is then not ready, and it
		// reloads within three seconds of looper time, giving a second success.
		manager.showInterstitial("level");
		idle();
		assertEquals(List.of("success", "show", "close"), heard.calls);
		assertFalse(manager.isInterstitialReady(null));
		idleFor(3000);
		assertEquals(2, count("success"));
	}

	@Test
	public void theHomeSlotIsShownForHomeAndNothingShowsWithinTwoSecondsOfAClose() throws Exception {
		manager.initInterstitial(zone(new DAUInterstitialConfig(), "INTERSTITAL", IDS), activity, heard);
		manager.initInterstitial(zone(new DAUInterstitialConfig(), "INTERSTITAL2", IDS), activity, heard);
		idle();
		manager.showInterstitial("home");
		idle();
		long closed = System.currentTimeMillis();
		assertTrue(manager.isInterstitialReady(null));
		// After "home" is shown, the other interstitial zone is still ready but the home one is
		// not.
		assertFalse(manager.isInterstitialReady("home"));
		// Ignored because less than two seconds have passed since the close. The wait below runs
		// on the wall clock, and the show after 2.1 s goes through.
		manager.showInterstitial(null);
		idle();
		assertEquals(1, count("show"));
		while (System.currentTimeMillis() - closed < 2100) {
			Thread.sleep(50);
		}
		manager.showInterstitial(null);
		idle();
		assertEquals(2, count("show"));
	}

	@Test
	public void rewardedVideoPlaysRewardsAndReloads() {
		manager.initVideo(zone(new DAUVideoConfig(), "VIDEO", IDS), activity, heard);
		idle();
		assertTrue(manager.isVideoReady());
		manager.showVideo();
		idle();
		// The exact listener order the manager produces: completed, started, rewarded with type
		// coins, closed, then a reload of the video.
		assertEquals(List.of("loaded", "completed", "started", "rewarded coins", "closed", "loaded"), heard.calls);
	}

	@Test
	public void aFailedVideoRetriesFiveTimesFiveSecondsApartThenAfterAMinute() {
		manager.initVideo(zone(new DAUVideoConfig(), "VIDEO", MALFORMED), activity, heard);
		idle();
		// Five 5-second steps after the first failure give retries two to six. Then comes a
		// one-minute pause: no seventh failure at 59 s, one at 60 s, and 5-second spacing again
		// after that.
		for (int retry = 1; retry <= 5; retry++) {
			idleFor(5000);
		}
		assertEquals(6, count("failed RewardedVideoAdFailedToLoad = 1"));
		idleFor(59000);
		assertEquals(6, count("failed RewardedVideoAdFailedToLoad = 1"));
		idleFor(1000);
		assertEquals(7, count("failed RewardedVideoAdFailedToLoad = 1"));
		idleFor(5000);
		assertEquals(8, count("failed RewardedVideoAdFailedToLoad = 1"));
	}

	@Test
	public void theVideoStillPlaysAfterASplashIsRemoved() {
		manager.initVideo(zone(new DAUVideoConfig(), "VIDEO", IDS), activity, heard);
		idle();
		// removeSplash with no splash on screen must not stop the loaded video from playing.
		manager.removeSplash(activity);
		manager.showVideo();
		idle();
		assertTrue(heard.calls.contains("rewarded coins"));
	}

	@Test
	public void nativeAdsReachTheGameWithTheirViews() {
		// Without nextAd set, the delivered ad is an app-install ad wrapped in a
		// NativeAppInstallAdView; content also carries the icon view and the DATA_VIEW_ADMOB type.
		manager.requestNativeAds(zone(new DAUNativeConfig(), "FEED", IDS), 1, activity, heard);
		idle();
		assertEquals(1, heard.nativeAds.size());
		java.util.Map<String, Object> content = heard.nativeAds.get(0).getContent();
		assertTrue(content.get("parent_view") instanceof NativeAppInstallAdView);
		assertTrue(content.get("icon_view") instanceof View);
		assertEquals(FeedAdsType.DATA_VIEW_ADMOB, content.get("type"));
		// nextAd chooses the ad the following native request delivers; this content ad yields a
		// NativeContentAdView with its second argument in text_view.
		AdLoader.nextAd = new NativeContentAd("News", "Read it", null, "Paper", null, images());
		manager.requestNativeAds(zone(new DAUNativeConfig(), "FEED", IDS), 1, activity, heard);
		idle();
		assertTrue(heard.nativeAds.get(0).getContent().get("parent_view") instanceof NativeContentAdView);
		assertEquals("Read it", ((TextView) heard.nativeAds.get(0).getContent().get("text_view")).getText().toString());
	}

	@Test
	public void nativeAdsMissingARequiredAssetAreDropped() {
		// The first two ads each pass null for an asset and produce no callback at all. The third
		// has the shape accepted in the test above and gives the only call.
		AdLoader.nextAd = new NativeAppInstallAd("Game", "Play", "Install", null, images(), "Free", "Store");
		manager.requestNativeAds(zone(new DAUNativeConfig(), "FEED", IDS), 1, activity, heard);
		idle();
		AdLoader.nextAd = new NativeContentAd("News", null, "Read", "Paper", null, images());
		manager.requestNativeAds(zone(new DAUNativeConfig(), "FEED", IDS), 1, activity, heard);
		idle();
		AdLoader.nextAd = new NativeContentAd("News", "Read it", null, "Paper", null, images());
		manager.requestNativeAds(zone(new DAUNativeConfig(), "FEED", IDS), 1, activity, heard);
		idle();
		assertEquals(List.of("native 1"), heard.calls);
	}

	@Test
	public void splashShowsAndClosesOnClose() {
		manager.showSplash(null, zone(new DAUSplashConfig(), "SPLASH", IDS), activity, heard);
		idle();
		assertEquals(List.of("success", "show"), heard.calls);
		ViewGroup splash = lastSplash();
		assertTrue(splash instanceof NativeAppInstallAdView);
		NativeAppInstallAdView adView = (NativeAppInstallAdView) splash;
		assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
		// The body has a 5dp bottom margin, converted with dip2px so the check holds at any screen
		// density.
		assertEquals(CommonUtil.dip2px(activity, 5), ((LinearLayout.LayoutParams) adView.getBodyView().getLayoutParams()).bottomMargin);
		// The countdown starts at 5, and the close button ends the splash with a single close
		// call.
		assertEquals("5", countDown(splash).getText().toString());
		closeButton(splash).performClick();
		assertEquals(List.of("success", "show", "close"), heard.calls);
	}

	@Test
	public void aSplashAdLaterThanThreeSecondsIsDropped() throws Exception {
		// The main looper is not idled while waiting, so the load result stays queued. The timeout
		// failure arrives on its own, and the result delivered by the later idle() adds no success
		// or show.
		manager.showSplash(null, zone(new DAUSplashConfig(), "SPLASH", IDS), activity, heard);
		long end = System.currentTimeMillis() + 5000;
		while (heard.calls.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		idle();
		assertEquals(List.of("failed Splash请求超时"), heard.calls);
	}

	@Test
	public void aSecondSplashCountsDownFromFive() throws Exception {
		manager.showSplash(null, zone(new DAUSplashConfig(), "SPLASH", IDS), activity, heard);
		idle();
		final TextView first = countDown(lastSplash());
		// Waits until the first countdown has moved off 5 before closing it, so the second splash
		// has to restart from 5 rather than continue.
		waitFor(() -> !first.getText().toString().equals("5"));
		closeButton(lastSplash()).performClick();
		manager.showSplash(null, zone(new DAUSplashConfig(), "SPLASH", IDS), activity, heard);
		idle();
		assertEquals(2, count("show"));
		assertEquals("5", countDown(lastSplash()).getText().toString());
	}

	@Test
	public void lifecycleCallsReachTheAdsAndResumeStopsTheSplashCountdown() throws Exception {
		manager.initBanner(zone(new DAUBannerConfig(), "BANNER", IDS), activity, heard);
		manager.initVideo(zone(new DAUVideoConfig(), "VIDEO", IDS), activity, heard);
		manager.showSplash(null, zone(new DAUSplashConfig(), "SPLASH", IDS), activity, heard);
		idle();
		manager.showBanner(1);
		ShadowLog.clear();
		ShadowLog.setLoggable(DAULogger.TAG, Log.DEBUG);
		// pause and then resume reach the banner and the rewarded video in that order, and stop
		// logs nothing under Ads. After the sequence, the configuration change has logged under
		// DAULogger's tag and the AdView holds no child views.
		manager.pause(activity);
		manager.resume(activity);
		long resumed = System.currentTimeMillis();
		manager.onConfigurationChanged(activity, new Configuration());
		// false even while a splash is on screen.
		assertFalse(manager.onBackPressed());
		manager.stop(activity);
		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			// Only the text before the first colon is kept, so the assertion ignores the detail
			// after it.
			logs.add(item.msg.split(":")[0]);
		}
		assertEquals(List.of("banner paused", "rewarded video paused", "banner resumed", "rewarded video resumed"), logs);
		assertTrue(ShadowLog.getLogsForTag(DAULogger.TAG).get(0).msg.startsWith("admob 横竖屏切换了"));
		assertEquals(0, banner().getChildCount());
		// Idles repeatedly for 1.5 s of wall time after resume; the countdown must still read 5.
		while (System.currentTimeMillis() - resumed < 1500) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("5", countDown(lastSplash()).getText().toString());
	}

	@Test
	public void requestFillShowAndClickAreReported() throws Exception {
		DAUBannerConfig config = zone(new DAUBannerConfig(), "BANNER", IDS);
		manager.initBanner(config, activity, heard);
		idle();
		manager.showBanner(1);
		banner().performClick();
		idle();
		assertEquals(List.of("success", "show", "click"), heard.calls);
		// Waits for four reports of this zone, in order: request (1), fill (2), show (3) and click
		// (4).
		List<String> upTypes = reported(config.adzId, 4);
		assertEquals(List.of("upType=1", "upType=2", "upType=3", "upType=4"), upTypes);
		// The last report carries adzType 0, platform 108, the app id, the package and the device
		// model.
		String report = stats.getReports().get(stats.getReports().size() - 1);
		assertTrue(report.contains("&adzType=0&"));
		assertTrue(report.contains("&platformId=108&"));
		assertTrue(report.contains("&appId=10001&"));
		assertTrue(report.contains("&pkg=com.weltaria.game&"));
		assertTrue(report.contains("&model=robolectric"));
	}

	@Test
	public void aClickIsReportedOnceAfterAShow() throws Exception {
		String adzId = "clicks-" + (++zones);
		// A click before any show is not reported, and after the show only the first click is. The
		// three reports are therefore show (3), click (4) and request (1).
		manager.reportClickAd(1, adzId);
		manager.reportShowAd(1, adzId);
		manager.reportClickAd(1, adzId);
		manager.reportClickAd(1, adzId);
		manager.reportRequestAd(1, adzId);
		assertEquals(List.of("upType=3", "upType=4", "upType=1"), reported(adzId, 3));
	}
}
