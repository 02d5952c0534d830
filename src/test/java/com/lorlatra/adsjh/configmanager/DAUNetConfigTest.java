/*
 * Exercises the config sync against a server object built from a JSON data file. It uses a Volley
 * queue whose network hands each request to that server and records the request's retry policy.
 * Each test edits the JSON tree in data, pushes it with setData and runs rounds. Results are read
 * from DAUAdzManager's shared adzConfigs map, from the lines the server logs under its tag for
 * each request path, and from the change-listener counter. setUp gives each test a fresh map and
 * appId 10001, so state does not carry over from earlier tests.
 */
package com.lorlatra.adsjh.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.NoCache;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatra.adsjh.Heard;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUInterstitialConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.stub.ConfigServerStub;
import com.lorlatra.adsjh.utils.DAULogger;
import com.weltaria.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DAUNetConfigTest {
	private JsonObject data;
	private ConfigServerStub server;
	private int changes;
	/**
	 * Copy-on-write because the queue's dispatcher threads add to it while the test thread reads
	 * it.
	 */
	private final List<RetryPolicy> policies = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		// A new map object per test, because rounds detect completion by the reference changing.
		DAUAdzManager.getInstance().adzConfigs = new HashMap<String, DAUAdzBaseConfig>();
		DAUAdzManager.getInstance().appId = "10001";
		data = JsonParser.parseString(ConfigServerStub.readDataFile()).getAsJsonObject();
		server = new ConfigServerStub(data.toString());
	}

	/** One sync round; returns when its configs are written. */
	private void round() throws InterruptedException {
		final Map<String, DAUAdzBaseConfig> before = DAUAdzManager.getInstance().adzConfigs;
		DAUNetConfig netConfig = start();
		// Completion means adzConfigs was replaced by another map object, whatever its contents; a
		// round that never replaces it fails after ten seconds in waitFor.
		Heard.waitFor(() -> DAUAdzManager.getInstance().adzConfigs != before);
		netConfig.onDestroy();
	}

	private DAUNetConfig start() {
		// NoCache makes every request reach the network lambda, which records the retry policy
		// before the server answers.
		RequestQueue queue = new RequestQueue(new NoCache(), request -> {
			policies.add(request.getRetryPolicy());
			return server.performRequest(request);
		});
		// A Volley queue dispatches nothing until it is started.
		queue.start();
		DAUNetConfig netConfig = new DAUNetConfig(UserApp.curApp(), DAUAdzManager.getInstance().appId, queue);
		netConfig.setConfigChangeListener(() -> changes++);
		// Cleared here, so requests() counts cover only the latest round. DAULogger's tag is made
		// loggable at DEBUG so the sync's isLoggable checks on it pass.
		ShadowLog.clear();
		ShadowLog.setLoggable(DAULogger.TAG, Log.DEBUG);
		// Sends the rota request; which base and jh requests follow depends on the reply, as the
		// tests below check.
		netConfig.ReqRotaConfig();
		return netConfig;
	}

	private static List<String> requests(String path) {
		// Matches by prefix, so a path such as getAdzBase.do collects every logged request to it,
		// together with its query text.
		List<String> found = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ConfigServerStub.TAG)) {
			if (item.msg.startsWith(path)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	/**
	 * The rota reply stored for one app id, edited in place; edits take effect only after
	 * server.setData.
	 */
	private JsonObject rota(String appId) {
		return data.getAsJsonObject(appId).getAsJsonObject("rota");
	}

	@Test
	public void aRoundBringsEveryZone() throws Exception {
		// One round from an empty map must produce all five zones, each typed by its zone code,
		// with splash fields, union ids and per-platform ad ids taken from the data file.
		round();
		Map<String, DAUAdzBaseConfig> configs = DAUAdzManager.getInstance().adzConfigs;
		assertEquals(new TreeSet<>(List.of("BANNER", "INTERSTITAL", "VIDEO", "SPLASH", "FEED")), new TreeSet<>(configs.keySet()));
		assertTrue(configs.get("BANNER") instanceof DAUBannerConfig);
		assertTrue(configs.get("INTERSTITAL") instanceof DAUInterstitialConfig);
		assertTrue(configs.get("VIDEO") instanceof DAUVideoConfig);
		assertTrue(configs.get("FEED") instanceof DAUNativeConfig);
		DAUSplashConfig splash = (DAUSplashConfig) configs.get("SPLASH");
		assertEquals("1004", splash.adzId);
		assertEquals(2, splash.adzType);
		assertEquals(5, splash.reqOutTime);
		assertEquals(1, splash.skipBtn);
		assertEquals("ca-app-pub-3940256099942544~3347511713,ca-app-pub-3940256099942544/6300978111", configs.get("BANNER").adzUnionIdVals);
		assertEquals(1, splash.adPlatDistribConfigs.size());
		assertEquals(110, splash.adPlatDistribConfigs.get(0).platId);
		assertEquals(100, splash.adPlatDistribConfigs.get(0).percent);
		assertEquals("5a0c3b5e2a1b4c0012345678,NATIVE01", configs.get("FEED").adPlatDistribConfigs.get(0).adIdVals);
		assertEquals("1", DAUAdzManager.getInstance().adsUpMoreDtl);
		// The merged config is also written to the app's files dir under NET_CONFIG_FILE.
		File file = new File(UserApp.curApp().getFilesDir(), DAUConfigFileManger.NET_CONFIG_FILE);
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("NATIVE01"));
		// Idled before counting, because the change listener's call is run through the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, changes);
	}

	@Test
	public void anUnchangedRoundAsksOnlyTheRota() throws Exception {
		// start() clears the log, so the counts below cover only the second round. With no version
		// changed it asks only for the rota, yet still replaces the map, and the listener has
		// fired once in total.
		round();
		round();
		assertEquals(1, requests("getAdzRota.do").size());
		assertEquals(0, requests("getAdzBase.do").size());
		assertEquals(0, requests("getAdzJh.do").size());
		assertEquals(1, changes);
	}

	@Test
	public void aChangedZoneVersionAsksItsBaseAgain() throws Exception {
		round();
		// Raises the version of the first zone in both the rota and its base entry, so only zone
		// 1001 is fetched again and BANNER ends with version 2.
		rota("10001").getAsJsonArray("adzRotas").get(0).getAsJsonObject().addProperty("adzVer", 2);
		data.getAsJsonObject("10001").getAsJsonObject("base").getAsJsonObject("1001").addProperty("adzVer", 2);
		server.setData(data.toString());
		round();
		List<String> base = requests("getAdzBase.do");
		assertEquals(1, base.size());
		assertTrue(base.get(0).contains("adzId=1001"));
		assertEquals(2, DAUAdzManager.getInstance().adzConfigs.get("BANNER").adzRefreshVer);
		assertEquals(2, changes);
	}

	@Test
	public void aReplyForAnotherAppMovesTheSync() throws Exception {
		// Copies app 10001's data under 10002 with the quoted id rewritten, then makes 10001's
		// rota reply name appId 10002.
		data.add("10002", JsonParser.parseString(data.get("10001").toString().replace("\"10001\"", "\"10002\"")));
		rota("10001").addProperty("appId", "10002");
		server.setData(data.toString());
		round();
		// The sync adopts the reply's app id and sends a second rota request for it within the
		// same round, so two rota requests appear after the clear. The jh request also uses the
		// new id.
		assertEquals("10002", DAUAdzManager.getInstance().appId);
		assertEquals(2, requests("getAdzRota.do").size());
		assertTrue(requests("getAdzRota.do").get(1).contains("appId=10002"));
		assertTrue(requests("getAdzJh.do").get(0).contains("appId=10002"));
		assertEquals(5, DAUAdzManager.getInstance().adzConfigs.size());
	}

	@Test
	public void aFailingCodeOrBrokenReplyChangesNothing() throws Exception {
		round();
		Map<String, DAUAdzBaseConfig> before = DAUAdzManager.getInstance().adzConfigs;
		// First a rota with code 501 and one zone removed, then a rota cut off mid-JSON. Neither
		// may replace the map, ask for the jh config, or fire the listener again.
		rota("10001").getAsJsonArray("adzRotas").remove(0);
		rota("10001").addProperty("code", "501");
		server.setData(data.toString());
		// A failing round leaves the map unchanged, so it cannot be awaited by reference;
		// failingRound waits for a log line instead.
		failingRound();
		data.getAsJsonObject("10001").addProperty("rota", "{\"code\":\"200\",");
		server.setData(data.toString());
		failingRound();
		// The very same map object, not just a map with equal contents.
		assertSame(before, DAUAdzManager.getInstance().adzConfigs);
		assertEquals(5, before.size());
		assertEquals(0, requests("getAdzJh.do").size());
		assertEquals(1, changes);
	}

	@Test
	public void aRotaWithoutZonesAsksOnlyTheJhConfig() throws Exception {
		// With no adzRotas there is no zone version to compare, so no base request is made, but
		// the jh config is still fetched and the map still holds five zones.
		rota("10001").remove("adzRotas");
		server.setData(data.toString());
		round();
		assertEquals(1, requests("getAdzJh.do").size());
		assertEquals(0, requests("getAdzBase.do").size());
		assertEquals(5, DAUAdzManager.getInstance().adzConfigs.size());
	}

	@Test
	public void aTimedOutRequestIsRetriedWithTheSameTimeout() throws Exception {
		round();
		// The first round made seven requests, each with its own retry policy.
		assertEquals(7, policies.size());
		for (RetryPolicy policy : policies) {
			int first = policy.getCurrentTimeout();
			// Equal timeouts before and after a timeout retry show that no request's timeout grows
			// between attempts.
			policy.retry(new TimeoutError());
			assertEquals(first, policy.getCurrentTimeout());
		}
	}

	@Test
	public void aRequestLostOnTheNetworkDoesNotStopLaterWrites() throws Exception {
		// Without a rota entry the first rota request gets no usable reply. After it has been
		// logged, the reply is restored and a second rota task is run directly.
		JsonElement reply = data.getAsJsonObject("10001").remove("rota");
		server.setData(data.toString());
		final Map<String, DAUAdzBaseConfig> before = DAUAdzManager.getInstance().adzConfigs;
		DAUNetConfig netConfig = start();
		Heard.waitFor(() -> requests("getAdzRota.do").size() == 1);
		data.getAsJsonObject("10001").add("rota", reply);
		server.setData(data.toString());
		// ReqRotaTask is an inner class, so it is created on this DAUNetConfig and sends the rota
		// request again when run.
		netConfig.new ReqRotaTask().run();
		// Waits for both a new map and five zones, so the retried request must still complete its
		// writes.
		Heard.waitFor(() -> DAUAdzManager.getInstance().adzConfigs != before && DAUAdzManager.getInstance().adzConfigs.size() == 5);
		netConfig.onDestroy();
	}

	private void failingRound() throws InterruptedException {
		DAUNetConfig netConfig = start();
		// Waits for the DAUConfig log line with this prefix, written once a rota reply arrives.
		// Idling afterwards runs anything that reply posted to the main thread before the sync is
		// destroyed.
		Heard.waitFor(() -> ShadowLog.getLogsForTag("DAUConfig").stream().anyMatch(item -> item.msg.startsWith("轮转配置请求成功")));
		shadowOf(Looper.getMainLooper()).idle();
		netConfig.onDestroy();
	}
}
