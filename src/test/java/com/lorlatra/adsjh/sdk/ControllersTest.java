/*
 * Drives the splash and native ad controllers, and two of their adapters, under Robolectric.
 * Callbacks are recorded in a shared Heard instance, and each test compares its calls list with
 * the expected order. Time runs on the paused main looper: idle() runs only tasks already due,
 * while idleFor moves the clock on so that delayed loads and timeouts fire. Each test builds a
 * one-zone config with zone, where each id string becomes one platform entry. setUp clears the
 * Vungle manager singleton before every test.
 */
package com.lorlatra.adsjh.sdk;

import static com.lorlatra.adsjh.Heard.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.lorlatra.adsjh.Heard;
import com.lorlatra.adsjh.adapters.AdmobSplashAdapter;
import com.lorlatra.adsjh.adapters.DAUNativeAdapter;
import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;
import com.lorlatra.adsjh.adapters.DAUSplashAdapter;
import com.lorlatra.adsjh.adapters.VungleNativeAdapter;
import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.listenser.DAUNativeCoreListener;
import com.lorlatra.adsjh.listenser.DAUSplashCoreListener;
import com.vungle.mediation.VungleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
	/**
	 * Two ids share one platform entry, separated by a comma. A splash entry holding a single id,
	 * like onlyOne in refusedIdsMoveOnToTheNextPlatform, is refused.
	 */
	private static final String SPLASH_IDS = "ca-app-pub-1~2,ca-app-pub-1/3";

	private Activity activity;
	/**
	 * Passed as the listener to every controller. The tests read calls for the callback names in
	 * order and nativeAds for the delivered native ads.
	 */
	private final Heard heard = new Heard();

	@Before
	public void setUp() throws Exception {
		// Sets the private static singleton to null by reflection, so a Vungle manager built in an
		// earlier test is not carried into this one.
		Field manager = VungleManager.class.getDeclaredField("sInstance");
		manager.setAccessible(true);
		manager.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Sets the zone id and request timeout, then appends one platform entry per id, all with the
	 * same platId. For example, four ids give four entries, and the controller tries them in list
	 * order.
	 */
	private static <T extends DAUAdzBaseConfig> T zone(T config, int reqOutTime, int platId, String... ids) {
		config.adzId = "zone";
		config.reqOutTime = reqOutTime;
		for (String id : ids) {
			DAUAdPlatDistribConfig platform = new DAUAdPlatDistribConfig();
			platform.platId = platId;
			platform.adIdVals = id;
			config.adPlatDistribConfigs.add(platform);
		}
		return config;
	}

	/**
	 * Moves the paused main looper's clock on by ms and runs each task that falls due in that
	 * window. Plain idle() runs only tasks already due, so loads posted with a delay need this
	 * method.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The splash is the newest child of the content view, so the last child is taken. Inside it,
	 * the view with id 10008 holds the countdown text at index 0 and the skip text at index 1.
	 */
	private ViewGroup skipLayout() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1).findViewById(10008);
	}

	private void loadSplash() {
		new DAUSplashController(null, activity, zone(new DAUSplashConfig(), 5, 110, SPLASH_IDS), heard).load();
		// Runs the callbacks posted during load, so the splash has loaded and shown before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSplashShowsAndClosesOnSkip() {
		loadSplash();
		assertEquals(List.of("success", "show"), heard.calls);
		TextView skip = (TextView) skipLayout().getChildAt(1);
		assertEquals("跳过", skip.getText().toString());
		// The close happens only once the looper runs, which is why the test idles before
		// checking.
		skip.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("success", "show", "close"), heard.calls);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void theSplashTextsAreSizedInDpOnADenseScreen() {
		loadSplash();
		ViewGroup content = activity.findViewById(android.R.id.content);
		View ad = content.getChildAt(content.getChildCount() - 1);
		// On xhdpi the density is 2, so an expected 22 px means the text is sized at 11 dp.
		assertEquals(22f, ((TextView) ad.findViewById(10001)).getTextSize(), 0.5f);
		assertEquals(22f, ((TextView) ad.findViewById(10006)).getTextSize(), 0.5f);
	}

	@Test
	public void theSplashClosesAtTheEndOfItsCountdown() throws Exception {
		loadSplash();
		TextView countDown = (TextView) skipLayout().getChildAt(0);
		assertEquals("5", countDown.getText().toString());
		// Blocks until the close callback is recorded. By then the countdown text has gone from 5
		// down to 0.
		waitFor(() -> heard.calls.contains("close"));
		assertEquals("0", countDown.getText().toString());
	}

	@Test
	public void theVungleNativeAdRendersOnShowAndIsTornDownOnRemove() {
		// One entry holds app id vapp and placement PLACE. load(1) asks for one ad, and
		// idleFor(2000) lets the delayed load arrive.
		new DAUNativeController(activity, zone(new DAUNativeConfig(), 5, 111, "vapp,PLACE"), heard).load(1);
		idleFor(2000);
		assertEquals(List.of("native 1"), heard.calls);
		DAUNativeAdsInfo info = heard.nativeAds.get(0);
		MediaView media = (MediaView) info.getContent().get("media_view");
		// Showing fills the media view with a text naming the placement. The placement stays
		// playable until onRemoveNativeAd tears it down.
		info.onShowNativeAd((View) info.getContent().get("parent_view"));
		assertEquals("Vungle PLACE", ((TextView) media.getChildAt(0)).getText().toString());
		VungleManager vungle = VungleManager.getInstance("vapp", new String[]{"PLACE"});
		assertTrue(vungle.isAdPlayable("PLACE"));
		info.onRemoveNativeAd((View) info.getContent().get("parent_view"));
		assertFalse(vungle.isAdPlayable("PLACE"));
	}

	@Test
	public void refusedIdsMoveOnToTheNextPlatform() {
		// Of the native ids, vapp lacks a placement, ,PLACE lacks an app id and vapp, has an empty
		// placement, so only the fourth entry loads. The splash zone skips onlyOne and moves on to
		// SPLASH_IDS.
		new DAUNativeController(activity, zone(new DAUNativeConfig(), 5, 111, "vapp", ",PLACE", "vapp,", "vapp,PLACE"), heard).load(1);
		new DAUSplashController(null, activity, zone(new DAUSplashConfig(), 5, 110, "onlyOne", SPLASH_IDS), heard).load();
		idleFor(2000);
		assertEquals(List.of("success", "show", "native 1"), heard.calls);
	}

	@Test
	public void aTimeoutReachesTheGameOnceAndTheLateAdIsNotDelivered() {
		// With reqOutTime 1 the controller times out inside the 3000 ms window. The list must hold
		// the failure exactly once and no later native 1.
		new DAUNativeController(activity, zone(new DAUNativeConfig(), 1, 111, "vapp,PLACE"), heard).load(1);
		idleFor(3000);
		assertEquals(List.of("failed requestTimeOut"), heard.calls);
	}

	@Test
	public void aClearedAdapterIgnoresLateCallbacks() {
		final List<String> core = new ArrayList<>();
		DAUAdPlatDistribConfig platform = new DAUAdPlatDistribConfig();
		platform.adIdVals = "vapp,PLACE";
		DAUNativeAdapter adapter = new VungleNativeAdapter(activity, new DAUNativeConfig(), platform, new DAUNativeCoreListener() {
			@Override
			public void onReceiveNativeAdSuccess(DAUNativeAdapter source, List<DAUNativeAdsInfo> nativeAds) {
				core.add("success");
			}

			@Override
			public void onReceiveNativeAdFailed(DAUNativeAdapter source, String error) {
				core.add("failed " + error);
			}

			@Override
			public void onClickNativeAd(DAUNativeAdapter source) {
				core.add("click");
			}
		});
		// The adapter is driven without a controller. It is cleared 500 ms into the request, and
		// after that no success or failure may reach the listener.
		assertTrue(adapter.startRequestAd(1));
		idleFor(500);
		adapter.onFinishClearCache();
		idleFor(2000);
		assertEquals(new ArrayList<String>(), core);
	}

	@Test
	public void aSplashAdArrivingAfterTheTimeoutIsNotShown() {
		final List<String> core = new ArrayList<>();
		DAUSplashConfig config = zone(new DAUSplashConfig(), 5, 110, SPLASH_IDS);
		DAUSplashAdapter adapter = new AdmobSplashAdapter(null, activity, config, config.adPlatDistribConfigs.get(0), new DAUSplashCoreListener() {
			@Override
			public void onReceiveAdSuccess(DAUSplashAdapter source) {
			}

			@Override
			public void onReceiveAdFailed(DAUSplashAdapter source, String error) {
			}

			@Override
			public void onCloseAd(DAUSplashAdapter source) {
				core.add("close");
				source.onFinishClearCache();
			}
		});
		ViewGroup content = activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		assertTrue(adapter.startRequestAd());
		// The timeout fires before the looper runs the posted AdMob load, so the ad arrives late.
		// The adapter must report close once and leave the content view's child count unchanged.
		adapter.requestTimeOut();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("close"), core);
		assertEquals(views, content.getChildCount());
	}

	@Test
	public void aZoneWithNoKnownPlatformFailsAtOnce() {
		// No looper idle runs here, so both failures must be reported synchronously inside load(),
		// splash first. Platform 110 in a native zone also counts as no native platform.
		new DAUSplashController(null, activity, zone(new DAUSplashConfig(), 5, 999, SPLASH_IDS), heard).load();
		new DAUNativeController(activity, zone(new DAUNativeConfig(), 5, 110, SPLASH_IDS), heard).load(1);
		assertEquals(List.of("failed no splash platform", "failed no native platform"), heard.calls);
	}
}
