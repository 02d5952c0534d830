package com.lorlatra.adsjh.sdk;

import com.lorlatra.adsjh.config.DAUAdzBaseConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the ad zones' configs (by zone code) and the app they belong to.
 */
public class DAUAdzManager {
	/**
	 * The instance is created lazily under the class lock, and every caller shares it.
	 */
	private static DAUAdzManager instance;

	/**
	 * The map is keyed by zone code and replaced as a whole when a net config is written.
	 */
	public Map<String, DAUAdzBaseConfig> adzConfigs = new HashMap<String, DAUAdzBaseConfig>();
	public String appId;
	/** "1" when reports carry the device details. */
	public String adsUpMoreDtl;

	public static synchronized DAUAdzManager getInstance() {
		if (instance == null) {
			instance = new DAUAdzManager();
		}
		return instance;
	}
}
