/*
 * Sends AppsFlyer analytics events and tracks foreground play time toward configured milestones.
 * init reads the SDK key from string resources, starts the SDK with a listener that only logs
 * attribution callbacks, then starts a polling timer on the single instance. The timer reads a
 * JSON asset, picks the tablet or phone item list, and every 20 seconds in the foreground adds 20
 * seconds to a stored online time, reporting an item's levels when its minute threshold is
 * reached. Progress is kept in shared preferences ("liveTime", "liveTimeUpedCount",
 * "liveTimeDone"), so it carries across launches. Static helpers separately report play-duration
 * and daily-start events.
 */
package com.weltaria.third.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Keep;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.TypeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Keep
public class AppsFlyerManager {
	private static final String TAG = "AppsFlyerManager";
	
	private static AppsFlyerManager instance;
	private static final Object lock = new Object();
	
	/**
	 * Lazily creates the single instance; the second check under the lock keeps two racing threads
	 * from each building one.
	 */
	public static AppsFlyerManager instance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AppsFlyerManager();
				}
			}
		}
		
		return instance;
	}
	
	public static void init(Application application) {
		UserApp.LogD(TAG, "AppsFlyer集成成功");

		// The key's resource id is looked up by its name rather than through a generated constant.
		String appsflyerKey = application.getResources().getString(CtUrlHelper.getIdByName("string", "appsflyer_key"));
		
		UserApp.LogD(TAG, "初始化AF开始");
		UserApp.LogD(TAG, "初始化AppsFlyer, appsflyerKey:" + appsflyerKey);

		AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
	        @Override
	        public void onInstallConversionDataLoaded(Map<String, String> map) {
	            UserApp.LogD(TAG, "onInstallConversionDataLoaded:  " + map);
	        }

	        @Override
	        public void onInstallConversionFailure(String s) {
	        	UserApp.LogD(TAG, "onInstallConversionFailure:  " + s);
	        }

	        @Override
	        public void onAppOpenAttribution(Map<String, String> map) {
	        	UserApp.LogD(TAG, "onAppOpenAttribution:  " + map);
	        }

	        @Override
	        public void onAttributionFailure(String s) {
	        	UserApp.LogD(TAG, "onAttributionFailure:  " + s);
	        }
	    };

		// The SDK is given the key and listener before tracking starts, and the timer starts only
		// after both.
		AppsFlyerLib.getInstance().init(appsflyerKey, conversionDataListener, application);
		AppsFlyerLib.getInstance().startTracking(application);
		UserApp.LogD(TAG, "初始化AF结束");
		
		instance().startTimer(application);
	}

	/**
	 * Returns early on an empty id or when the online config "CloseAFEvent" is "1".
	 */
	public static void onEventDurationByAppsflyer(Context context, String event_id, String label, int ms)
	{
		if (event_id.isEmpty()) {
			return;
		}

		String isClose = BaseActivityHelper.getOnlineConfigParams("CloseAFEvent");
		if ("1".equals(isClose)) {
			return;
		}

		String event_name = event_id.toUpperCase();
		UserApp.LogD(TAG, String.format("AppsFlyer上传时长:%d", ms));

		// The upper-cased check makes the prefix case-insensitive: "playtime_5" is sent, while
		// anything not starting with PLAYTIME, or starting with PLAYTIME_VERSION, is dropped.
		if (!event_name.startsWith("PLAYTIME") || event_name.startsWith("PLAYTIME_VERSION")) {
			return;
		}

		Map<String, Object> eventValue = new HashMap<String, Object>();
		// Adds a key that differs on every call, so no two value maps sent are equal.
		eventValue.put(UUID.randomUUID().toString(), 1);
		// Integer division drops sub-second parts before scaling: 125000 ms gives 125, then 1.25;
		// 999 ms gives 0.0.
		eventValue.put(AFInAppEventParameterName.REVENUE, (ms / 1000 / 100.0f));
		eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
		eventValue.put(AFInAppEventParameterName.QUANTITY, 1);
		// The event name keeps the id's original case and joins it to the label with "&&".
		AppsFlyerLib.getInstance().trackEvent(context, event_id + "&&" + label, eventValue);
	}

	/**
	 * Reports "day_N_start" once per launch day from 2 through 7. For day 3 the flag key is
	 * "appsflyer_3_day_start_key", set to true after sending, so day 1 and days past 7 are never
	 * sent.
	 */
	public static void onEventNextDayStartByAppsflyer(Context ctx){
		int startDay = BaseActivityHelper.getLauncherDays(ctx);

		String appsflyer_day_start_key = String.format("appsflyer_%d_day_start_key", startDay);
		boolean isReport = TypeUtil.ObjectToBoolean(UserApp.getSharePrefParamValue(ctx, appsflyer_day_start_key, String.valueOf(false)));
		if(!isReport && startDay > 1 && startDay <= 7){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("up", 1);
	
			String label = String.format("day_%d_start", startDay);
			AppsFlyerLib.getInstance().trackEvent(ctx, label, map);
			UserApp.setSharePrefParamValue(ctx, appsflyer_day_start_key, String.valueOf(true));
			UserApp.LogD(TAG, String.format("Appsflyer上报%d日留存", startDay));
		}
	}

	// 在定时器中 20秒轮询
	private static final int DTIME = 20;
	private ScheduledExecutorService timer;

	/**
	 * One instance lives for the whole schedule, so liveTimS and upedCount carry over between
	 * runs.
	 */
	private class SyncTask extends TimerTask {
		private String liveTime;
		private int upedCount;
		private Long liveTimS;
		private ArrayList<AppsFlyerStatis.EventItem> needUpEventList;
		private boolean isFirstOnce;

		public SyncTask(String liveTime, ArrayList<AppsFlyerStatis.EventItem> needUpEventList, int upedCount) {
			this.liveTime = liveTime;
			this.upedCount = upedCount;
			this.needUpEventList = needUpEventList;
			this.isFirstOnce = true;
		}

		@Override
		public void run() {
			try {
				log("定时器轮询开始，当前系统时间:" + System.currentTimeMillis());
				// Background runs neither load nor add time, so only foreground time counts and
				// the first-run load waits for the foreground.
				if (UserApp.isBackground()) {
					log("应用在后台结束此次轮询");
					return;
				}

				if (isFirstOnce) {
					isFirstOnce = false;
					// The stored value is in seconds and is only loaded on this run, not
					// increased.
					liveTimS = Long.valueOf(liveTime);
					log("第一次运行，获取上次在线时长（秒）：" + liveTimS);
					return;
				} else {
					// 在线时长需要加上这次定时器访问的时间 20S
					liveTimS += DTIME;
					log("当前累计在线时长（秒）：" + liveTimS);
				}

				// Saved on each counted run so a restart resumes from the last 20-second step.
				UserApp.curApp().setSharePrefParamValue("liveTime", "" + liveTimS);
				log("将当前在线时长写入手机保存：" + liveTimS);

				for (AppsFlyerStatis.EventItem eventItem : needUpEventList) {
					double tmpTimeS = eventItem.getMinTime() * 60;

					// The window is half-open and 20 seconds wide (DTIME / 2 is 10), matching the
					// step, so a threshold ahead of the current time matches in one run only. For
					// minTime 1, 60 s matches when liveTimS is 60, since 50 < 60 <= 70.
					if (tmpTimeS > (liveTimS - DTIME / 2) && tmpTimeS <= (liveTimS + DTIME / 2)) {
						log("捕获配置数据与当前在线时长一致开始统计");
						for (String pLevel : eventItem.getEvents()) {
							onEventTimeStaticByAppsflyer(UserApp.curApp(), Integer.parseInt(pLevel));
						}

						log("捕获配置数据与当前在线时长一致统计结束");
						// 只让它触发一次
						upedCount++;

						UserApp.curApp().setSharePrefParamValue("liveTimeUpedCount", "" + upedCount);
						log("总上报的数量：" + upedCount);
						log("剩余报的数量：" + (needUpEventList.size() - upedCount));
						// At most one item is reported per run.
						break;
					}
				}

				// Finishing is judged by the count of reported items, not by which ones were
				// matched; once it equals the list size, polling stops and startTimer skips it on
				// later launches.
				if (needUpEventList.size() == upedCount) {
					UserApp.curApp().setSharePrefParamValue("liveTimeDone", "1");
					log("数据已上报完成");
					timer.shutdown();
				}
			} catch (Exception e) {
				// Catching here matters because a scheduled executor cancels later runs once a
				// task throws.
				log("定时器出现异常" + e.getMessage());
			}
		}
	}

	public void startTimer(Context context) {
		// 检测配置表
		String userTimeEventDone = UserApp.curApp().getSharePrefParamValue("liveTimeDone", "0");
		if ("0".equals(userTimeEventDone)) {
			AppsFlyerStatis statisBean = getAppsFlyerStatis();
			if (statisBean == null) {
				log("配置数据读取失败，不轮询");
				return;
			}
			ArrayList<AppsFlyerStatis.EventItem> needUpEventList;
			// 判断是不是平版问题，true为平版
			if (statisBean.getPad() != null && !statisBean.getPad().isEmpty() && isTabletDevice(UserApp.curApp())) {
				log("判断手机类型是平板，启用平板的配置数据");
				needUpEventList = statisBean.getPad();
			} else {
				log("判断手机类型是手机，启用手机的配置数据");
				needUpEventList = statisBean.getPhone();
			}
			log("配置的的数据条数：" + needUpEventList.size());

			String upCount = UserApp.curApp().getSharePrefParamValue("liveTimeUpedCount", "0");
			log("已上传的数据条数：" + upCount);
			int upCountInt = Integer.parseInt(upCount);
			// If the stored count already equals or exceeds the list size, no timer is created.
			if (upCountInt < needUpEventList.size()) {
				String liveTime = UserApp.curApp().getSharePrefParamValue("liveTime", "0");

				timer = Executors.newScheduledThreadPool(1);
				TimerTask task = new SyncTask(liveTime, needUpEventList, upCountInt);
				// The first run happens at once and only loads the saved time; counting starts 20
				// seconds later. The single-thread pool is shut down once every item is reported.
				timer.scheduleAtFixedRate(task, 0, DTIME * 1000, TimeUnit.MILLISECONDS);
			} else {
				log("所有需要统计的事件已经完成，不会再轮询2");
			}

		} else {
			log("所有需要统计的事件已经完成，不会再轮询1");
		}
	}

	/**
	 * Each level sends two events: the standard level-achieved event with the level, and a custom
	 * "time_level_<n>" event.
	 */
	public void onEventTimeStaticByAppsflyer(Context context, int pLevel){
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put(AFInAppEventParameterName.LEVEL, pLevel);
		AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.LEVEL_ACHIEVED, eventValue);

		Map<String, Object> time_level_cnt = new HashMap<String, Object>();
		time_level_cnt.put("up", 1);

		String event_id = "time_level_" + pLevel;
		AppsFlyerLib.getInstance().trackEvent(context, event_id, time_level_cnt);
		log("上报给服务器事件：" + pLevel);
	}

	private void log(String msg) {
		UserApp.LogD(TAG, msg);
	}

	private boolean isTabletDevice(Context context) {
		// Masks out the size bits of screenLayout, so both LARGE and XLARGE screens count as
		// tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Returns null when the asset can't be read, and startTimer then starts no timer.
	 */
	private AppsFlyerStatis getAppsFlyerStatis() {
		AppsFlyerStatis statisBean = null;

		// The stream is closed by try-with-resources; lines are joined with no separator, which
		// JSON parsing tolerates.
		try (InputStream inputStream = UserApp.curApp().getAssets().open("AppUserTimeConfig.json")) {
			InputStreamReader inputReader = new InputStreamReader(inputStream);
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			while ((line = bufReader.readLine()) != null)
				result += line;

			log("解析配置数据成功：" + result);

			// Gson maps the text onto AppsFlyerStatis; an IOException leaves the result null.
			statisBean = new Gson().fromJson(result, AppsFlyerStatis.class);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return statisBean;
	}
}
