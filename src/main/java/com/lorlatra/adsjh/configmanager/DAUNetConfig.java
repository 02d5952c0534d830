/*
 * Fetches ad-zone configuration from a remote server in three kinds of request and merges the
 * replies into a working copy of DAUAdzManager's zone configs, willUpdateMap. A scheduled task
 * reloads that copy and requests the rota config every ten minutes. A rota reply can start one
 * base request per zone whose version, platform count or ids differ locally, and a jh request when
 * the zone count differs. Each request raises reqConfigCount and each success raises
 * reqConfigSuccessCount; needModifyNetConfig writes willUpdateMap through DAUConfigFileManger once
 * the two counts match. A reply naming another appId switches this instance to that id and
 * restarts from the rota request.
 */
package com.lorlatra.adsjh.configmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUInterstitialConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.sdk.DAUConstant.ADS_TYPE;
import com.lorlatra.adsjh.utils.ClassUtil;
import com.lorlatra.adsjh.utils.DAULogger;
import com.lorlatra.adsjh.utils.EncodeUtil;
import com.lorlatra.adsjh.utils.config.bean.AdzBaseBean;
import com.lorlatra.adsjh.utils.config.bean.AdzJhBean;
import com.lorlatra.adsjh.utils.config.bean.AdzRotaBean;
import com.lorlatra.adsjh.utils.config.bean.AdzRotas;
import com.lorlatra.adsjh.utils.config.bean.Adzs;
import com.lorlatra.adsjh.utils.config.bean.IdsInfo;
import com.lorlatra.adsjh.utils.config.bean.RotaDtls;
import com.google.gson.Gson;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.EncryptUtil;
import com.weltaria.common.utils.TypeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Call ReqRotaConfig after construction to start fetching, and onDestroy to stop the request queue
 * and the scheduler.
 */
public class DAUNetConfig {
	/** 配置版本号 */
	private static final String CFGVER = "2.0";
	/** request config error retry times */
	private static final int ReqRetryMax = 20;
	/** request config timeout */
	private static final int ReqTimeOut = 2000;
	/** 轮换配置请求间隔 */
	private static final long RotaConfigInterval = 10 * 60 * 1000;
	/** 聚合配置每天请求的最大随机延时 */
	private static final long JhConfigNextReqDelayTime = 30 * 60 * 1000;
	
	/** 聚合配置上一次请求时间key */
	private static final String JhConfigLastReqTimeKey = "DAU_JhConfigLastReqTime";
	/** 聚合配置下一次请求延时时间key */
	private static final String JhConfigNextReqDelayTimeKey = "DAU_JhConfigNextReqDelayTime";
	
	/** appId */
	private String appId;
	/** ctx */
	private Context ctx;
	/** volley's request queue */
	private RequestQueue requestQueue;

	/**
	 * One parser is shared by all three reply listeners and created in the constructor.
	 */
	private Gson gson;
	
	/**
	 * 聚合配置网络请求
	 */
	private static final String URL_JH = "getAdzJh.do";
	
	/**
	 * 轮换配置网络请求
	 */
	private static final String URL_ROTA = "getAdzRota.do";
	
	/**
	 * base信息配置网络请求
	 */
	private static final String URL_BASE = "getAdzBase.do";
	
	/**
	 * Only cfgVer and ENCODE_DATA appear in clear in a request URL; getURL encrypts the other
	 * parameters, including those that getBaseParams stores under these keys, into the ENCODE_DATA
	 * value.
	 */
	public static final String key_cfgVer = "cfgVer";
	public static final String key_ENCODE_DATA = "ENCODE_DATA";
	public static final String key_appId = "appId";
	public static final String key_adzId = "adzId";
	public static final String key_pkg = "pkg";
	public static final String key_appVer = "appVer";
	public static final String key_chnl = "chnl";
	public static final String key_devType = "devType";
	public static final String key_osVer = "osVer";
	public static final String key_sdkVer = "sdkVer";
	public static final String key_deviceModel = "deviceModel";
	public static final String key_constantVer = "constantVer";
	
	/**
	 * Both roots are stored encoded; getRootUrl passes one of them through
	 * EncodeUtil.getBase64Decode and the request methods append the endpoint name to the result.
	 */
	private static final String URL_ROOT = "vAHch9idyV2UnZ2QzRWQv42Yuknbh1mclhGdvd2b05yZmN2ckF2LvoDc0RHa";
	private static final String URL_FOREIGN_ROOT = "=8CcwF2L2JXZTdmZDNHZB9ibj5SeuFWbyVGa092ZvRnLnZ2YzRWYu42ZpVmcvZ2LvoDc0RHa";
	
	/**
	 * Holds zones that updateBaseConfig built for adzIds missing from willUpdateMap, keyed by
	 * adzId, so that a base reply arriving before the jh reply is kept; updateJhConfig reuses the
	 * entry when the jh reply lists that zone.
	 */
	private HashMap<String, DAUAdzBaseConfig> mNewCodeMap = new HashMap<String, DAUAdzBaseConfig>();
	/**
	 * Holds rota entries for zones not yet in willUpdateMap, keyed by adzId; updateJhConfig reads
	 * them to fill the refresh version and platform shares of zones it creates.
	 */
	private HashMap<String, AdzRotas> mNewRotasMap = new HashMap<String, AdzRotas>();
	//Local represents the app Local configuration.
	private Map<String, DAUAdzBaseConfig> willUpdateMap;
	
	/**
	 * ReqRotaTask runs on this single thread, while reply listeners run wherever Volley delivers
	 * responses.
	 */
	ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
	//基础参数
	HashMap<String, Object> mParamsHashMap = new HashMap<String, Object>();

	/**
	 * getBaseParams must run here because every request copies mParamsHashMap; nothing is
	 * requested until ReqRotaConfig is called.
	 */
	public DAUNetConfig(Context ctx, String appId, RequestQueue requestQueue) {
		gson=new Gson();
		this.ctx = ctx;
		this.appId = appId;
		this.requestQueue = requestQueue;
		
		getBaseParams(ctx);
	}
	public void ReqRotaConfig(){
		ReqRotaTask task=new ReqRotaTask();
		// The first run starts at once, then one runs every 600 seconds (600,000 ms divided by
		// 1000, with the unit given as seconds).
		service.scheduleAtFixedRate(task, 0, RotaConfigInterval/1000, TimeUnit.SECONDS);
	}
	class ReqRotaTask implements Runnable{
		public void run() {
			// Only the map is new: putAll copies references, so field changes the merge methods
			// make on DAUAdzBaseConfig values also change the objects in adzConfigs, while adding
			// or removing entries affects only this copy.
			willUpdateMap = new HashMap<String, DAUAdzBaseConfig>();
			willUpdateMap.putAll(DAUAdzManager.getInstance().adzConfigs);
			startReqRotaConfig(appId);
		}
		
	}
	public void stopSynNetConfig() {
	}
	
	/**
	 * Requests issued in the current round; each start method raises it before enqueueing, so a
	 * round can't look finished while a reply is still awaited.
	 */
	private int reqConfigCount = 0;
	/**
	 * A reply counts as a success as soon as it arrives, before it is parsed.
	 */
	private int reqConfigSuccessCount = 0;
	/** Shared by the jh, rota and base requests. */
	private final Response.ErrorListener mConfigErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// 请求错误
			// The failed request is no longer awaited, so what the others brought is still written.
			reqConfigCount--;
			// If this was the last request still awaited, the counts now match and the write
			// happens; for example 3 issued, 2 succeeded, then 1 fails leaves 2 and 2.
			needModifyNetConfig();
		}
	};
	/**
	 * Asks for the zone keys and types of every zone of the app; only startReqRotaConfig calls it.
	 */
	private void startReqJhConfig(String appId) {
		reqConfigCount++;
		Response.Listener<String> ConfigSuccessListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				DAULogger.LogDForConfig("聚合配置请求成功 data : " + data);
				reqConfigSuccessCount++;
				AdzJhBean jsonBean = null;
				try {
					// A parse failure is logged and leaves jsonBean null, so the check below drops
					// the reply.
					jsonBean = gson.fromJson(data, AdzJhBean.class);
				} catch (Exception e) {
					DAULogger.LogDForConfig("Exception data : " + data);
				}

				if (jsonBean == null || TextUtils.isEmpty(jsonBean.getCode()) || TextUtils.isEmpty(jsonBean.getAppId())) {
					return;
				}
				// Only a code ending in "0" is applied; any other code is ignored.
				if (jsonBean.getCode().endsWith("0")) {
					// 该回包停留在哪个app中。有可能多次跳转。此时需要以后面的回包为准。
					if (needFixAppId(jsonBean.getAppId())) {
						return;
					}
					updateConfigMap(jsonBean);
					needModifyNetConfig();
				}
			}
		};

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// mParamsHashMap has no appId key, so whether appId is put before or after putAll makes no
		// difference.
		hashMap.putAll(mParamsHashMap);
		hashMap.put("appId", appId);
		String rootUrl=getRootUrl();
		String url = getURL(rootUrl+URL_JH, hashMap);
		DAULogger.LogDByDebug("startReqJhConfig url : " + url);
		// With only a URL and two listeners, Volley's StringRequest sends a GET.
		StringRequest request = new StringRequest(url, ConfigSuccessListener, mConfigErrorListener);
		// Every attempt gets ReqTimeOut: the third argument is a backoff multiplier, not a delay.
		request.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, 0f));
		requestQueue.add(request);
	}

	private void startReqRotaConfig(String appId) {
		reqConfigCount++;
		Response.Listener<String> ConfigSuccessListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				DAULogger.LogDForConfig("轮转配置请求成功 data : " + data);
				reqConfigSuccessCount++;
				AdzRotaBean jsonBean = null;
				try {
					jsonBean = gson.fromJson(data, AdzRotaBean.class);
				} catch (Exception e) {
					DAULogger.LogDForConfig("Exception e : " + data);
				}

				if (jsonBean == null || TextUtils.isEmpty(jsonBean.getCode()) || TextUtils.isEmpty(jsonBean.getAppId())) {
					return;
				}
				if (jsonBean.getCode().endsWith("0")) {
					// 该回包停留在哪个app中。有可能多次跳转。此时需要以后面的回包为准。
					if (needFixAppId(jsonBean.getAppId())) {
						return;
					}
					// 需要请求
					boolean needReqJhConfig = false;
					// Each zone that needReqBaseConfig flags gets its own base request, and each
					// request raises reqConfigCount, so the write waits for all of them.
					if (jsonBean.getAdzRotas() != null) {
						for(AdzRotas adzRotas : jsonBean.getAdzRotas()) {
							if (needReqBaseConfig(adzRotas)) {
								startReqBaseConfig(appId, adzRotas.getAdzId());
								needReqJhConfig = true;
							}
						}
					}
					
					// 广告位与配置不符，则请求更新聚合配置。
					if (jsonBean.getAdzRotas() == null ||
							jsonBean.getAdzRotas().size() != willUpdateMap.size()) {
						// For example, 3 local zones against 4 rota zones, or a reply without
						// zones, asks for the jh config so the missing zones can be created.
						needReqJhConfig = true;
					}
					
					DAULogger.LogDForConfig("startReqRotaConfig needReqJhConfig : " + needReqJhConfig);
					
					if (needReqJhConfig) {
						// The jh request is counted before needModifyNetConfig runs below, so the
						// write waits for its reply.
						startReqJhConfig(appId);
					}
					
					updateConfigMap(jsonBean);
					// With base or jh requests still awaited, the counts differ and nothing is
					// written yet; with none, the round is 1 of 1 and willUpdateMap is written
					// without notifying the change listener.
					needModifyNetConfig();
				}
			}
		};

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("appId", appId);
		hashMap.putAll(mParamsHashMap);
		
		String rootUrl=getRootUrl();
		String url = getURL(rootUrl+URL_ROTA, hashMap);
		DAULogger.LogDByDebug("startReqRotaConfig url : " + url);
		StringRequest request = new StringRequest(url, ConfigSuccessListener, mConfigErrorListener);
		// Every attempt gets ReqTimeOut: the third argument is a backoff multiplier, not a delay.
		request.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, 0f));
		requestQueue.add(request);
	}

	/**
	 * adzId is final because the listener uses it to tag the reply.
	 */
	private void startReqBaseConfig(String appId, final String adzId) {
		reqConfigCount++;
		Response.Listener<String> ConfigSuccessListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				DAULogger.LogDForConfig("基础配置请求成功 data : " + data);
				reqConfigSuccessCount++;
				AdzBaseBean jsonBean = null;
				try {
					jsonBean = gson.fromJson(data, AdzBaseBean.class);
				} catch (Exception e) {
					DAULogger.LogDForConfig("Exception data : " + data);
				}

				if (jsonBean == null || TextUtils.isEmpty(jsonBean.getCode()) || TextUtils.isEmpty(jsonBean.getAppId())) {
					return;
				}

				if (jsonBean.getCode().endsWith("0")) {
					// 该回包停留在哪个app中。有可能多次跳转。此时需要以后面的回包为准。
					if (needFixAppId(jsonBean.getAppId())) {
						return;
					}
					
					// The zone id comes from the request rather than the reply, so
					// updateBaseConfig can match it against willUpdateMap.
					jsonBean.setAdzId(adzId);
					updateConfigMap(jsonBean);
					needModifyNetConfig();
				}
			}
		};

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("appId", appId);
		hashMap.put("adzId", adzId);
		hashMap.putAll(mParamsHashMap);
		
		String rootUrl=getRootUrl();
		String url = getURL(rootUrl+URL_BASE, hashMap);
		DAULogger.LogDByDebug("startReqBaseConfig url : " + url);
		StringRequest request = new StringRequest(url, ConfigSuccessListener, mConfigErrorListener);
		// Every attempt gets ReqTimeOut: the third argument is a backoff multiplier, not a delay.
		request.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, 0f));
		requestQueue.add(request);
	}

	/**
	 * AppLocation 1 selects the foreign root; any other value, including the default 0, selects
	 * the other one. The root is decoded on every call.
	 */
	private String getRootUrl(){
		String rootUrl=EncodeUtil.getBase64Decode(URL_ROOT);
		int location=ContantReader.getAdsContantValueInt("AppLocation",0);
		// 1 表示海外
		if(location==1)
			rootUrl=EncodeUtil.getBase64Decode(URL_FOREIGN_ROOT);
		return rootUrl;
	}
	
	/** 是否需要更新网络配置 */
	private void needModifyNetConfig() {
		
		// The counts match only when every request in the round has succeeded or been removed from
		// the count by the error listener. The listener is told only when more than one request
		// was counted, that is, a rota request plus at least one follow-up. Resetting both counts
		// starts the next round.
		if (reqConfigCount == reqConfigSuccessCount) {
			// 更新网络配置内容
			DAUConfigFileManger.getInstance().modifyNetConfig(ctx, DAUConfigFileManger.ActionType.WRITE,
					willUpdateMap);
			if (reqConfigCount > 1 && mConfigChangeListener != null) {
				mConfigChangeListener.onConfigChange();
			}
			reqConfigCount = 0;
			reqConfigSuccessCount = 0;
		}
	}
	
	/**
	 * Returns true when the reply's zone count differs from the manager's configs, or when a local
	 * zone's adzId is absent from the reply; for example local {A,B} against reply {A,C} has the
	 * same size but B is missing, so true.
	 */
	private boolean needReqJhConfig(AdzRotaBean jsonBean) {
		boolean needReqConfig = true;
		
		// 复制以备及时操作。
		Map<String, DAUAdzBaseConfig> newLocalConfigs = new HashMap<String, DAUAdzBaseConfig>();
		newLocalConfigs.putAll(DAUAdzManager.getInstance().adzConfigs);
		
		if (jsonBean.getAdzRotas().size() != newLocalConfigs.size()) {
			return needReqConfig;
		}
		
		needReqConfig = false;
		if (newLocalConfigs != null && newLocalConfigs.keySet() != null) {
			for(String key : newLocalConfigs.keySet()) {
				DAUAdzBaseConfig baseConfig = newLocalConfigs.get(key);
				
				boolean hasAdzCode = false;
				if (jsonBean.getAdzRotas() != null) {
					for(AdzRotas adzRotas : jsonBean.getAdzRotas()) {
						if (adzRotas.getAdzId().equals(baseConfig.adzId)) {
							hasAdzCode = true;
							break;
						}
					}
				}
				// 本地新配置存在该广告位，但是回包中没有。
				if (!hasAdzCode) {
					needReqConfig = true;
					break;
				}
			}
		}
		
		return needReqConfig;
	}
	
    // 请求（聚合）配置限制 true 可请求（聚合）配置 false不可以请求（聚合）配置。
    private boolean needReqJhConfig(Context ctx) {
    	// Allows a jh request at most once per calendar day, and only after a random delay into
    	// the day. Both values are stored as strings defaulting to "0", so with no stored request
    	// time any later day qualifies.
    	long lastReqTime = TypeUtil.ObjectToLong(UserApp.getSharePrefParamValue(ctx, JhConfigLastReqTimeKey, "0"));
    	long nextReqDelayTime = TypeUtil.ObjectToLong(UserApp.getSharePrefParamValue(ctx, JhConfigNextReqDelayTimeKey, "0"));
    	// 随机一个每天的请求延时（30分钟以内）。
    	if (nextReqDelayTime == 0) {
    		// Math.random() lies in [0,1), so after rounding the delay falls between 1 and
    		// 1,800,000 ms (up to 30 minutes).
    		nextReqDelayTime = Math.round(Math.random()*(JhConfigNextReqDelayTime-1)+1);
    		UserApp.setSharePrefParamValue(ctx, JhConfigNextReqDelayTimeKey, Long.toString(nextReqDelayTime));
		}
    	// 当前时间
    	long currentTime = System.currentTimeMillis();
    	// 判断本次是否可以请求（聚合）配置。
    	boolean need = false;
    	
    	// currentTime modulo 86,400,000 gives the milliseconds since midnight UTC; with a delay of
    	// 600,000, a call at 00:05 UTC returns false and one at 00:15 UTC returns true, provided
    	// the last request was on an earlier local day.
    	if (getIntervalDay(currentTime, lastReqTime) > 0 && ((currentTime % (24*60*60*1000)) >= nextReqDelayTime)) {
    		// 满足条件时，需要保存一些状态信息。
			need = true;
			UserApp.setSharePrefParamValue(ctx, JhConfigLastReqTimeKey, Long.toString(currentTime));
    		// A fresh delay is drawn for the next day.
    		UserApp.setSharePrefParamValue(ctx, JhConfigNextReqDelayTimeKey, Long.toString(Math.round(Math.random()*(JhConfigNextReqDelayTime-1)+1)));
		}
    	
    	return need;
    }
	
	/**
	 * Returns true when there is no working copy, the zone is missing from it, its version
	 * differs, its platform count differs, or one of its platforms has empty adIdVals. When either
	 * platform list is null, the count and ids checks are skipped.
	 */
	private boolean needReqBaseConfig(AdzRotas adzRotas) {
		boolean needReqBaseConfig = true;
		if (willUpdateMap == null || willUpdateMap.keySet() == null) {
			return needReqBaseConfig;
		}
		
		needReqBaseConfig = false;
		boolean hasAdzCode = false;
		for(String key : willUpdateMap.keySet()) {
			DAUAdzBaseConfig baseConfig = willUpdateMap.get(key);
			
			if (adzRotas.getAdzId().equals(baseConfig.adzId)) {
				
				hasAdzCode = true;
				// 通过版本号确定是否需要请求网络基础配置。
				if (adzRotas.getAdzVer() != baseConfig.adzRefreshVer) {
					needReqBaseConfig = true;
					break;
				}
				
				if (baseConfig.adPlatDistribConfigs != null && adzRotas.getRotaDtls() != null) {
					if (baseConfig.adPlatDistribConfigs.size() != adzRotas.getRotaDtls().size()) {
						needReqBaseConfig = true;
						break;
					} else {
						for(DAUAdPlatDistribConfig platDistribConfig : baseConfig.adPlatDistribConfigs) {
							if (platDistribConfig != null) {
								// 若存在一个ids的val为空则需要请求基础网络配置。
								if (TextUtils.isEmpty(platDistribConfig.adIdVals)) {
									needReqBaseConfig = true;
									break;
								}
							}
						}
					}
				}
				// The break at the ids check leaves only the platform loop; this one also leaves
				// the zone loop.
				if (needReqBaseConfig) {
					break;
				}
			}
		}
		// 若跟自己的配置文件中找不到该广告位，则需要请求该广告位配置信息。
		if (!hasAdzCode) {
			needReqBaseConfig = true;
		}

		return needReqBaseConfig;
	}
	
	/**
	 * 更新网络配置配置
	 * @param jsonBean
	 */
	synchronized public void updateConfigMap(Object jsonBean) {
		// Synchronized on this instance; other object types are ignored.
		if (jsonBean instanceof AdzJhBean) {
			AdzJhBean bean = (AdzJhBean) jsonBean;
			updateJhConfig(bean);
		} else if (jsonBean instanceof AdzRotaBean) {
			AdzRotaBean bean = (AdzRotaBean) jsonBean;
			updateRotaConfig(bean);
		} else if (jsonBean instanceof AdzBaseBean) {
			AdzBaseBean bean = (AdzBaseBean) jsonBean;
			updateBaseConfig(bean);
		}
	}
	
	/**
	 * Local zones are matched to the reply by adzId: matched ones get their key, union type, union
	 * ids and zone type overwritten and keep their existing map key, and unmatched ones are
	 * removed. Reply zones left unmatched are then created, or taken from mNewCodeMap, and stored
	 * under their zkey.
	 */
	private void updateJhConfig(AdzJhBean bean) {
		DAUAdzManager.getInstance().adsUpMoreDtl = bean.getAdsUpMoreDtl();
		
		List<Integer> sameAdzIndexList = new ArrayList<Integer>();
		List<Adzs> adzsList = bean.getAdzs();
		
		for(Iterator<Map.Entry<String, DAUAdzBaseConfig>> itt = willUpdateMap.entrySet().iterator(); itt.hasNext();) {
			Map.Entry<String, DAUAdzBaseConfig> entry = itt.next();
			DAUAdzBaseConfig baseConfig = entry.getValue();
			boolean hasAdzsId = false;
			for(int i = 0;  i < adzsList.size(); i++) {
				Adzs adzs = adzsList.get(i);
				if (adzs.getAdzId().equals(baseConfig.adzId)) {
					hasAdzsId = true;
					baseConfig.adzCode = adzs.getZkey();
					baseConfig.adzUnionType = adzs.getJhType();
					baseConfig.adzUnionIdVals = adzs.getJhId();
					baseConfig.adzType = adzs.getZoneType();
					// Records reply indexes already matched, so the second pass creates only the
					// rest; for example, reply [A,B,C] with A and C local records 0 and 2, and B
					// is created.
					sameAdzIndexList.add(i);
					break;
				} 
			}
			
			// 回包中没有的广告位从本地配置中移除。
			if (!hasAdzsId) {
				itt.remove();
			}
			
		}
		
		// 回包中有而本地没有的广告位，需要新建配置。
		if (sameAdzIndexList.size() < adzsList.size()) {
			for(int i = 0;  i < adzsList.size(); i++) {
				Adzs adzs = adzsList.get(i);
				int adsType = adzs.getZoneType();
				if (!sameAdzIndexList.contains(i)) {
					DAUAdzBaseConfig newAdzBaseConfig = null;
					// A zone whose base reply arrived first already carries the ids that
					// updateBaseConfig set.
					if (mNewCodeMap.containsKey(adzs.getAdzId())) {
						// 已存在该广告位
						newAdzBaseConfig = mNewCodeMap.get(adzs.getAdzId());
					} else {
						if (ADS_TYPE.BANNER.ordinal() == adsType) {
							newAdzBaseConfig = new DAUBannerConfig();
						} else if (ADS_TYPE.INTERSTITIAL.ordinal() == adsType) {
							newAdzBaseConfig =  new DAUInterstitialConfig();
						} else if (ADS_TYPE.SPLASH.ordinal() == adsType) {
							newAdzBaseConfig =  new DAUSplashConfig();
						} else if (ADS_TYPE.FEED.ordinal() == adsType) {
							newAdzBaseConfig =  new DAUNativeConfig();
						} else if (ADS_TYPE.VIDEO.ordinal() == adsType) {
							newAdzBaseConfig =  new DAUVideoConfig();
						}else {
							// A zone type matching none of the five known ADS_TYPE values gets the
							// generic config.
							newAdzBaseConfig =  new DAUAdzBaseConfig();
						}
					}
					newAdzBaseConfig.adzId = adzs.getAdzId();
					newAdzBaseConfig.adzCode = adzs.getZkey();
					newAdzBaseConfig.adzUnionType = adzs.getJhType();
					newAdzBaseConfig.adzUnionIdVals = adzs.getJhId();
					newAdzBaseConfig.adzType = adzs.getZoneType();
					
					// The rota reply for this zone was stashed in mNewRotasMap because the zone
					// wasn't local when it arrived.
					if (mNewRotasMap.containsKey(newAdzBaseConfig.adzId)) {
						// 轮转配置接口先于该接口返回。
						AdzRotas adzsRotas = mNewRotasMap.get(newAdzBaseConfig.adzId);
						if (adzsRotas == null) {
							// A null entry here, or a null platform list below, skips the put at
							// the end, so the zone is left out of willUpdateMap this time.
							continue;
						}
						// 赋值轮转配置接口。
						newAdzBaseConfig.adzRefreshVer = adzsRotas.getAdzVer();
						List<RotaDtls> adzRotaDtlsList = adzsRotas.getRotaDtls();
						if (adzRotaDtlsList == null) {
							continue;
						}
						// 帮助newAdzBaseConfig进行更新、恢复的平台索引。
						List<Integer> samePlatIndexList = new ArrayList<Integer>();
						// Platforms found in the rota entry take its percent and priority,
						// platforms absent from it are removed, and rota platforms with no local
						// match are added below.
						for(Iterator<DAUAdPlatDistribConfig> itt = newAdzBaseConfig.adPlatDistribConfigs.iterator(); itt.hasNext();) {
							boolean isRecover = false;
							DAUAdPlatDistribConfig platDistribConfig = itt.next();
							for(int j = 0; j < adzRotaDtlsList.size(); j++) {
								RotaDtls rotaDtl = adzRotaDtlsList.get(j);
								// There is no break here, so if a platformId appears twice in the
								// rota list, both indexes are recorded and the later entry's
								// values win.
								if (rotaDtl.getPlatformId() == platDistribConfig.platId) {
									platDistribConfig.percent = rotaDtl.getPercent();
									platDistribConfig.priority = rotaDtl.getPriority();
									isRecover = true;
									samePlatIndexList.add(j);
								}
							}
							// 轮转回包中没有的平台移除。
							if (!isRecover) {
								itt.remove();
							}
						}
						//轮转中存在，该广告位在本地平台配置分发中没有时，则需要添加平台。
						if (samePlatIndexList.size() < adzRotaDtlsList.size()) {
							for(int k = 0; k < adzRotaDtlsList.size(); k++) {
								RotaDtls rotaDtls = adzRotaDtlsList.get(k);
								if (!samePlatIndexList.contains(k)) {
									DAUAdPlatDistribConfig platDistribConfig = new DAUAdPlatDistribConfig();
									platDistribConfig.platId = rotaDtls.getPlatformId();
									platDistribConfig.percent = rotaDtls.getPercent();
									platDistribConfig.priority = rotaDtls.getPriority();
									newAdzBaseConfig.adPlatDistribConfigs.add(platDistribConfig);
								}
							}
						}
					}
					
					DAULogger.LogDByDebug("updateJhConfig adzBaseConfig : " + newAdzBaseConfig);
					
					// Keyed by zkey, while the matching and the pending maps use adzId.
					willUpdateMap.put(adzs.getZkey(), newAdzBaseConfig);
				}
			}
		}
	}
	
	/**
	 * Zones already in willUpdateMap get percent and priority per platform; other zones are
	 * stashed in mNewRotasMap for updateJhConfig. The refresh version of an existing zone is set
	 * by base replies, not here.
	 */
	private void updateRotaConfig(AdzRotaBean bean) {
		List<Integer> sameAdzRotaIndexList = new ArrayList<Integer>();
		List<AdzRotas> rotaList = bean.getAdzRotas();
		// A reply without zones only asks for the jh config (see startReqRotaConfig).
		if (rotaList == null) {
			return;
		}
		
		for(Iterator<Map.Entry<String, DAUAdzBaseConfig>> itt = willUpdateMap.entrySet().iterator(); itt.hasNext();) {
			Map.Entry<String, DAUAdzBaseConfig> entry = itt.next();
			DAUAdzBaseConfig baseConfig = entry.getValue();
			// 查看本地配置与网络配置中广告位的交集
			for(int i = 0; i < rotaList.size(); i++) {
				AdzRotas adzRotas = rotaList.get(i);
				if (adzRotas.getAdzId().equals(baseConfig.adzId)) {
					// The index is recorded even when the platform list is null, so such a zone is
					// neither updated nor stashed.
					sameAdzRotaIndexList.add(i);
					List<RotaDtls> adzRotaDtlsList = adzRotas.getRotaDtls();
					if (adzRotaDtlsList == null) {
						break;
					}
					// 帮助baseConfig进行更新、恢复的平台索引。
					List<Integer> samePlatIndexList = new ArrayList<Integer>();
					// 更新两边都有的平台配置，移除轮转中没有的平台。
					for(Iterator<DAUAdPlatDistribConfig> itt1 = baseConfig.adPlatDistribConfigs.iterator(); itt1.hasNext();) {
						boolean isRecover = false;
						DAUAdPlatDistribConfig platDistribConfig = itt1.next();
						for(int j = 0; j < adzRotaDtlsList.size(); j++) {
							RotaDtls rotaDtl = adzRotaDtlsList.get(j);
							// As in updateJhConfig, duplicate platformIds in the rota list each
							// record an index and the last one's values win.
							if (rotaDtl.getPlatformId() == platDistribConfig.platId) {
								platDistribConfig.percent = rotaDtl.getPercent();
								platDistribConfig.priority = rotaDtl.getPriority();
								isRecover = true;
								samePlatIndexList.add(j);
							}
						}
						if (!isRecover) {
							itt1.remove();
						}
					}
					// 本地配置中不存在，但是轮转中存在的平台配置。
					if (samePlatIndexList.size() < adzRotaDtlsList.size()) {
						for(int k = 0; k < adzRotaDtlsList.size(); k++) {
							RotaDtls rotaDtls = adzRotaDtlsList.get(k);
							if (!samePlatIndexList.contains(k)) {
								DAUAdPlatDistribConfig platDistribConfig = new DAUAdPlatDistribConfig();
								platDistribConfig.platId = rotaDtls.getPlatformId();
								platDistribConfig.percent = rotaDtls.getPercent();
								platDistribConfig.priority = rotaDtls.getPriority();
								baseConfig.adPlatDistribConfigs.add(platDistribConfig);
							}
						}
					}
					break;
				} 
			}
		}
		
		// For example, a rota list [A,B] with only A local records index 0, and B is stashed by
		// adzId.
		if (sameAdzRotaIndexList.size() < rotaList.size()) {
			for (int i = 0; i < rotaList.size(); i++) {
				if (!sameAdzRotaIndexList.contains(i)) {
					AdzRotas newAdz = rotaList.get(i);
					// A later rota reply for the same adzId replaces the earlier stash.
					mNewRotasMap.put(newAdz.getAdzId(), newAdz);
				}
			}
		}
	}
	
	/**
	 * A zone missing from willUpdateMap is built with its typed config and parked in mNewCodeMap,
	 * not in willUpdateMap; it joins the working copy only when a jh reply lists it.
	 */
	private void updateBaseConfig(AdzBaseBean bean) {
		boolean hasAdzCode = false;
		for(Iterator<Map.Entry<String, DAUAdzBaseConfig>> itt = willUpdateMap.entrySet().iterator(); itt.hasNext();) {
			Map.Entry<String, DAUAdzBaseConfig> entry = itt.next();
			DAUAdzBaseConfig baseConfig = entry.getValue();
			if (baseConfig.adzId.equals(bean.getAdzId())) {
				hasAdzCode = true;
				updateBeanToConfig(bean, baseConfig);
				break;
			} 
		}
		
		if (!hasAdzCode) {
			int adsType = bean.getZoneType();
			DAUAdzBaseConfig newAdzBaseConfig = null;
			if (ADS_TYPE.BANNER.ordinal() == adsType) {
				newAdzBaseConfig = new DAUBannerConfig();
			} else if (ADS_TYPE.INTERSTITIAL.ordinal() == adsType) {
				newAdzBaseConfig =  new DAUInterstitialConfig();
			} else if (ADS_TYPE.SPLASH.ordinal() == adsType) {
				newAdzBaseConfig =  new DAUSplashConfig();
			} else if (ADS_TYPE.FEED.ordinal() == adsType) {
				newAdzBaseConfig =  new DAUNativeConfig();
			} else if (ADS_TYPE.VIDEO.ordinal() == adsType) {
				newAdzBaseConfig =  new DAUVideoConfig();
			}else {
				newAdzBaseConfig =  new DAUAdzBaseConfig();
			}
			newAdzBaseConfig.adzId = bean.getAdzId();
			// adzType must be set before updateBeanToConfig, which chooses the type-specific
			// fields from it.
			newAdzBaseConfig.adzType = adsType;
			updateBeanToConfig(bean, newAdzBaseConfig);
			mNewCodeMap.put(newAdzBaseConfig.adzId, newAdzBaseConfig);
			DAULogger.LogDByDebug("updateBaseConfig mNewCodeMap : " + mNewCodeMap);
		}
	}
	
	/**
	 * Copies zone-level fields, then type-specific ones only when both adzType and the runtime
	 * class agree. Platforms are then merged by platformId: matches get ids and limits, missing
	 * ones are removed, and new ones are added. Unlike the rota merge, this leaves percent and
	 * priority untouched, so platforms created here get them only from a rota merge.
	 */
	private void updateBeanToConfig(AdzBaseBean bean, DAUAdzBaseConfig baseConfig) {
		baseConfig.adzRefreshVer = bean.getAdzVer();
		baseConfig.adSize = bean.getZoneSize();
		baseConfig.acceptType = bean.getAcceptType();
		
		baseConfig.skipOutTime = bean.getRotaTimeout();
		baseConfig.reqOutTime = bean.getReqTimeout();
		
		// 需要针对广告类型进行特有值的赋值。
		if (baseConfig.adzType == ADS_TYPE.BANNER.ordinal()) {
			// The instanceof guard keeps the cast from failing when a generic DAUAdzBaseConfig
			// carries the banner type.
			if (baseConfig instanceof DAUBannerConfig) {
				((DAUBannerConfig) baseConfig).closeBtn = bean.getCloseBtn();
				((DAUBannerConfig) baseConfig).banRefreshTime = bean.getBanRefreshTime();
				((DAUBannerConfig) baseConfig).banCloseTime = bean.getBanCloseTime();
			}
		}
		
		// 针对视频中的关闭按钮。
		if (baseConfig.adzType == ADS_TYPE.VIDEO.ordinal()) {
			if (baseConfig instanceof  DAUVideoConfig) {
				((DAUVideoConfig) baseConfig).closeBtn = bean.getCloseBtn();
			}
		}
		
		// 针对闪屏跳过设置
		if (baseConfig.adzType == ADS_TYPE.SPLASH.ordinal()) {
			if (baseConfig instanceof  DAUSplashConfig) {
				((DAUSplashConfig) baseConfig).skipBtn = bean.getSplaClickSkip();
				((DAUSplashConfig) baseConfig).showMaxTime = bean.getSplaMaxShowTm();
			}
		}
		
		List<Integer> samePltIndexList = new ArrayList<Integer>();
		List<IdsInfo> adzDtlsList = bean.getIdsInfo();
		// 更新两边都有的平台配置，移除回包中没有的平台。
		for(Iterator<DAUAdPlatDistribConfig> itt = baseConfig.adPlatDistribConfigs.iterator(); itt.hasNext();) {
			boolean isRecover = false;
			DAUAdPlatDistribConfig platDistribConfig = itt.next();
			for(int j = 0; j < adzDtlsList.size(); j++) {
				IdsInfo idsInfo = adzDtlsList.get(j);
				if (idsInfo.getPlatformId() == platDistribConfig.platId) {
					platDistribConfig.adIdVals = idsInfo.getIdVals();
					platDistribConfig.reqInter = idsInfo.getReqInter();
					platDistribConfig.banShowTime = idsInfo.getBanShowTime();
					platDistribConfig.timesLimit = idsInfo.getTimesLimit();
					platDistribConfig.clsbtnPosition = idsInfo.getClsBtnPosition();
					platDistribConfig.clsbtnSize = idsInfo.getClsBtnSize();
					samePltIndexList.add(j);
					isRecover = true;
					// Stopping at the first match means that when a platformId repeats in the
					// reply, its first IdsInfo wins.
					break;
				}
			}
			if (!isRecover) {
				itt.remove();
			}
		}
		// 本地配置中不存在，但是回包中存在的平台配置。
		if (samePltIndexList.size() < adzDtlsList.size()) {
			for(int k = 0; k < adzDtlsList.size(); k++) {
				IdsInfo idsInfo = adzDtlsList.get(k);
				if (!samePltIndexList.contains(k)) {
					DAUAdPlatDistribConfig platDistribConfig = new DAUAdPlatDistribConfig();
					platDistribConfig.platId = idsInfo.getPlatformId();
					platDistribConfig.adIdVals = idsInfo.getIdVals();
					platDistribConfig.reqInter = idsInfo.getReqInter();
					platDistribConfig.banShowTime = idsInfo.getBanShowTime();
					platDistribConfig.timesLimit = idsInfo.getTimesLimit();
					platDistribConfig.clsbtnPosition = idsInfo.getClsBtnPosition();
					platDistribConfig.clsbtnSize = idsInfo.getClsBtnSize();
					baseConfig.adPlatDistribConfigs.add(platDistribConfig);
				}
			}
		}
	}

    /**
     * Returns the difference in calendar days in the default time zone, 0 if parsing fails, and a
     * negative value if newTime is earlier. In the same year, day 103 against day 100 gives 3.
     * Across years the formula counts days left in the old year plus days into the new one: Dec 31
     * (day 365) to Jan 2 (day 2) gives 0 + 0 + 2 = 2.
     */
    private int getIntervalDay(long newTime, long oldTime) {
		int day = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The format and parse round trip drops the milliseconds; only the date fields are
			// read below.
			Date nd = sdf.parse(sdf.format(newTime));
			Date od = sdf.parse(sdf.format(oldTime));

			Calendar cal = Calendar.getInstance();
			cal.setTime(nd);
			int nyear = cal.get(Calendar.YEAR);
			int nday = cal.get(Calendar.DAY_OF_YEAR);

			cal.setTime(od);
			int oyear = cal.get(Calendar.YEAR);
			int oday = cal.get(Calendar.DAY_OF_YEAR);

			if (nyear == oyear) {
				day = nday - oday;
			} else {
				day = (nyear - oyear - 1) * 365 + (365 - oday) + nday;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
    }

	/**
	 * 拼接带加密参数的请求地址
	 *
	 * @param url
	 * @param params
	 * @return
	 */
	public String getURL(String url, HashMap<String, Object> params) {
		// Returns null when params is null or empty. Otherwise the result is
		// url?cfgVer=2.0&ENCODE_DATA= followed by EncryptUtil.DBT_EasyEncrypt of "k=v&k=v...".
		// String values are URL-encoded before encryption and other values go in through their
		// string form. The pairs follow HashMap iteration order, and urls is set only on the last
		// pair.
		String urls = null;
		StringBuilder urlBuild = new StringBuilder();
		urlBuild.append(url);
		StringBuilder encodeBuild = new StringBuilder();
		if (params == null || params.isEmpty())
			return urls;

		urlBuild.append("?").append(key_cfgVer).append("=").append(CFGVER).append("&").append(key_ENCODE_DATA).append("=");
		Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
		Map.Entry<String, Object> param;
		while (iterator.hasNext()) {
			param = iterator.next();
			if (param.getValue() instanceof String) {
				encodeBuild.append(param.getKey()).append('=').append(urlEncode((String) param.getValue()));
			} else {
				encodeBuild.append(param.getKey()).append('=').append(param.getValue());
			}
			if (iterator.hasNext()) {
				encodeBuild.append('&');
			} else {
				urls = urlBuild.toString() + EncryptUtil.DBT_EasyEncrypt(encodeBuild.toString());
			}
		}
		return urls;
	}

	/**
	 * 对字符进行编码
	 *
	 * @param s
	 * @return
	 */
	private String urlEncode(String s) {
		String encode;
		try {
			// A null value becomes an empty string; if encoding throws, the raw string is used.
			encode = (s == null ? "" : URLEncoder.encode(s, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			encode = s;
		}
		return encode;
	}
	
	/**
	 * devType, sdkVer and constantVer are stored as an Integer and Doubles, so getURL appends them
	 * through toString without URL-encoding.
	 */
	private void getBaseParams(Context ctx) {
		mParamsHashMap.put(key_pkg, UserApp.getAppPkgName(ctx));
		mParamsHashMap.put(key_appVer, UserApp.getVersionName(ctx));
		mParamsHashMap.put(key_chnl, UserApp.getAppChannelStatic());
		mParamsHashMap.put(key_devType, 1);
		mParamsHashMap.put(key_osVer, Build.VERSION.RELEASE);
		mParamsHashMap.put(key_sdkVer, 1.1);
		mParamsHashMap.put(key_deviceModel, ClassUtil.toURLEncoded(UserApp.getModel()));
		mParamsHashMap.put(key_constantVer, 2.47);
	}
	
	/**
	 * Fired by needModifyNetConfig after a write in a round with more than one request.
	 */
	public interface ConfigChangeListener {
		void onConfigChange();
	}
	
	/**
	 * While null, rounds are still written but nobody is notified.
	 */
	private ConfigChangeListener mConfigChangeListener;
	
	public void setConfigChangeListener(ConfigChangeListener configChangeListener) {
		mConfigChangeListener = configChangeListener;
	}
	
	/**
	 * On a mismatch (TextUtils.equals treats two nulls as equal), the reply's appId replaces the
	 * id here and in DAUAdzManager, the counters reset, and a rota round starts for the new id;
	 * the caller then drops the reply.
	 */
	private boolean needFixAppId(String netAppId) {
		DAULogger.LogDForConfig("needFixAppId appId : " + appId);
		DAULogger.LogDForConfig("needFixAppId netAppId : " + netAppId);
		// 该回包停留在哪个app中。有可能多次跳转。此时需要以后面的回包为准。
		if (!TextUtils.equals(appId, netAppId)) {
			DAUAdzManager.getInstance().appId = netAppId;
			appId = netAppId;
			reqConfigCount = 0;
			reqConfigSuccessCount = 0;
			// After the reset this raises reqConfigCount to 1; willUpdateMap is kept as it is, not
			// reloaded.
			startReqRotaConfig(appId);
			return true;
		}
		return false;
	}
	
	/**
	 * shutdownNow also interrupts a ReqRotaTask that is running.
	 */
	public void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		
		if(service != null) {
			service.shutdownNow();
			service = null;
		}
		ctx = null;
	}
}
