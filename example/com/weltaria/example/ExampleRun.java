package com.weltaria.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.lorlatra.adsjh.stub.StatsServerStub;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Runs the example game in Robolectric and prints what its listeners heard, the AppsFlyer events and the reports
 * that the stats stand-in received: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws Exception {
		// The stats server listens at the address reportServer sends to, so the reports can be
		// read back afterwards.
		StatsServerStub stats = StatsServerStub.start(ContantReader.getAdsContantValue("StatsReportUrl", ""));
		// The player first launched the game yesterday, so today is day 2.
		UserApp.setSharePrefParamValue(UserApp.curApp(), "FirstLaunchTime", Long.toString(System.currentTimeMillis() - 24 * 60 * 60 * 1000L));
		Robolectric.buildActivity(ExampleGameActivity.class).setup();
		// This waits up to 15 s for the splash to close. The main looper is idled in 100 ms steps
		// so posted callbacks and timeouts run, and the short sleep gives background threads time.
		long end = System.currentTimeMillis() + 15000;
		while (!ExampleGameActivity.heard.contains("SPLASH: closed") && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// Late reports and callbacks get half a second before anything is printed.
		Thread.sleep(500);
		System.out.println("== What the game's listeners heard");
		for (String line : ExampleGameActivity.heard) {
			System.out.println(line);
		}
		System.out.println("== AppsFlyer events");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppsFlyerLib.LOG_TAG)) {
			System.out.println(item.msg);
		}
		System.out.println("== Reports the stats server received");
		for (String report : stats.getReports()) {
			System.out.println(report);
		}
		assertTrue(ExampleGameActivity.heard.contains("SPLASH: closed"));
	}
}
