/*
 * Checks the AppsFlyer manager only through its log output, read from Robolectric's ShadowLog. Two
 * tags are read: the manager's own tag, and the AppsFlyerLib tag, under which each tracked event
 * is logged as its name, a space, then its value map. The app start runs the manager's init, so
 * some tests only inspect what that start logged. Others first set shared preferences such as
 * FirstLaunchTime, liveTime, liveTimeDone or CloseAFEvent to choose the case, then call the static
 * event methods or the timer. A private timer tick is reached through reflection.
 */
package com.weltaria.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.appsflyer.AppsFlyerLib;
import com.weltaria.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerManagerTest {
	/**
	 * 86,400,000 ms. It is long so that multiplying it by an int day count is done in long
	 * arithmetic.
	 */
	private static final long DAY_MS = 24 * 60 * 60 * 1000L;

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The tracked events whose name starts with the prefix (the level timers of earlier tests may run on). */
	private static List<String> events(String prefix) {
		List<String> found = new ArrayList<>();
		for (String msg : logs(AppsFlyerLib.LOG_TAG)) {
			if (msg.startsWith(prefix)) {
				found.add(msg);
			}
		}
		return found;
	}

	private static void launchedDaysAgo(int days) {
		// Stores the first launch as a decimal string of epoch ms, moved back by whole days. For
		// example, 6 days subtracts 518,400,000 ms.
		UserApp.setSharePrefParamValue(UserApp.curApp(), "FirstLaunchTime", Long.toString(System.currentTimeMillis() - days * DAY_MS));
	}

	@Test
	public void appStartInitialisesAndStartsTracking() {
		// Robolectric creates the application and resets ShadowLog for each test, so these
		// messages come from this test's own app start.
		List<String> logs = logs("AppsFlyerManager");
		assertTrue(logs.contains("初始化AppsFlyer, appsflyerKey:weltaria-appsflyer-dev-key"));
		assertTrue(logs.toString().contains("onInstallConversionDataLoaded:  {"));
		assertTrue(logs.toString().contains("af_status=Organic"));
		assertTrue(logs.contains("配置的的数据条数：3"));
	}

	@Test
	public void playTimeIsTrackedWithRevenue() {
		// 125000 ms is 125 s, and the expected revenue is 1.25. The logged event name is the id
		// and the label joined by &&.
		AppsFlyerManager.onEventDurationByAppsflyer(UserApp.curApp(), "PlayTime_Level3", "win", 125000);
		List<String> sent = events("PlayTime_Level3&&win ");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).contains("af_revenue=1.25"));
		assertTrue(sent.get(0).contains("af_currency=USD"));
		assertTrue(sent.get(0).contains("af_quantity=1"));
	}

	@Test
	public void onlyPlayTimeIdsAreSentWhileNotClosed() {
		// None of these ids may be sent. PLAYTIME_VERSION_2 and LEVEL_TIME are refused, an empty
		// id would log as &&a, and once CloseAFEvent is 1 even PLAYTIME is dropped.
		AppsFlyerManager.onEventDurationByAppsflyer(UserApp.curApp(), "PLAYTIME_VERSION_2", "a", 60000);
		AppsFlyerManager.onEventDurationByAppsflyer(UserApp.curApp(), "LEVEL_TIME", "a", 60000);
		AppsFlyerManager.onEventDurationByAppsflyer(UserApp.curApp(), "", "a", 60000);
		UserApp.setSharePrefParamValue(UserApp.curApp(), "CloseAFEvent", "1");
		AppsFlyerManager.onEventDurationByAppsflyer(UserApp.curApp(), "PLAYTIME", "a", 60000);
		assertEquals(new ArrayList<String>(), events("PLAYTIME"));
		assertEquals(new ArrayList<String>(), events("LEVEL_TIME"));
		assertEquals(new ArrayList<String>(), events("&&"));
	}

	@Test
	public void secondDayStartIsTrackedOnce() {
		launchedDaysAgo(1);
		// Called twice on the day after the first launch, yet only one day_2_start may be logged.
		AppsFlyerManager.onEventNextDayStartByAppsflyer(UserApp.curApp());
		AppsFlyerManager.onEventNextDayStartByAppsflyer(UserApp.curApp());
		assertEquals(1, events("day_2_start ").size());
	}

	@Test
	public void retentionIsTrackedOnDaysTwoToSevenOnly() {
		// The day number is days since the first launch plus one. The first call, with the launch
		// time as the app start left it, sends nothing. 6 days back gives day_7_start, and 7 days
		// back would be day 8, which sends nothing.
		AppsFlyerManager.onEventNextDayStartByAppsflyer(UserApp.curApp());
		launchedDaysAgo(6);
		AppsFlyerManager.onEventNextDayStartByAppsflyer(UserApp.curApp());
		launchedDaysAgo(7);
		AppsFlyerManager.onEventNextDayStartByAppsflyer(UserApp.curApp());
		List<String> sent = events("day_");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).startsWith("day_7_start "));
	}

	@Test
	public void onlineTimeReachesALevelInTheForeground() throws Exception {
		// A started activity puts the app in the foreground, which ticks need in order to add
		// time. liveTime starts at 580.
		Robolectric.buildActivity(Activity.class).setup();
		UserApp.curApp().setSharePrefParamValue("liveTime", "580");
		AppsFlyerManager.instance().startTimer(UserApp.curApp());
		long end = System.currentTimeMillis() + 30000;
		// The timer runs in real time, so the log is polled every 100 ms for up to 30 s.
		while (events("time_level_4 ").isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(1, events("time_level_4 ").size());
		assertTrue(events("af_level_achieved").toString().contains("af_level=4"));
	}

	@Test
	public void backgroundTicksAddNoTime() throws Exception {
		ArrayList<AppsFlyerStatis.EventItem> items = new ArrayList<>();
		// SyncTask is a private non-static inner class, so its constructor takes the enclosing
		// manager first. It is built by reflection and run directly, one tick per call.
		Class<?> taskClass = Class.forName(AppsFlyerManager.class.getName() + "$SyncTask");
		Constructor<?> constructor = taskClass.getDeclaredConstructor(AppsFlyerManager.class, String.class, ArrayList.class, int.class);
		constructor.setAccessible(true);
		Runnable task = (Runnable) constructor.newInstance(AppsFlyerManager.instance(), "100", items, 0);
		// Two ticks with no started activity must leave liveTime at 0. After an activity is set
		// up, two ticks give 120, which is 60 per tick.
		task.run();
		task.run();
		assertEquals("0", UserApp.curApp().getSharePrefParamValue("liveTime", "0"));
		Robolectric.buildActivity(Activity.class).setup();
		task.run();
		task.run();
		assertEquals("120", UserApp.curApp().getSharePrefParamValue("liveTime", "0"));
	}

	/** The app as built without AppUserTimeConfig.json. */
	public static class AppWithoutAssets extends UserApp {
		@Override
		public AssetManager getAssets() {
			// Returns the system assets, which lack the app's AppUserTimeConfig.json, so init
			// finishes without reading a config.
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	@Config(application = AppWithoutAssets.class)
	public void aMissingConfigAssetStartsNoTimer() {
		assertTrue(logs("AppsFlyerManager").contains("初始化AF结束"));
		assertFalse(logs("AppsFlyerManager").toString().contains("配置的的数据条数"));
	}

	@Test
	public void finishedLevelsStartNoTimer() {
		UserApp.curApp().setSharePrefParamValue("liveTimeDone", "1");
		// Clears the app start's logs, which already include the config count, so only this
		// startTimer call is checked.
		ShadowLog.clear();
		AppsFlyerManager.instance().startTimer(UserApp.curApp());
		assertTrue(logs("AppsFlyerManager").contains("所有需要统计的事件已经完成，不会再轮询1"));
		assertFalse(logs("AppsFlyerManager").toString().contains("配置的的数据条数"));
	}
}
