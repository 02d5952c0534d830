/*
 * Holds one zone's base config reply, read through getters. adzId is the only field with a setter,
 * so it can be filled in after parsing.
 */
package com.lorlatra.adsjh.utils.config.bean;

import java.util.List;

/** The base config reply of one zone. */
public class AdzBaseBean {
	private String code;
	private String appId;
	private String adzId;
	private int zoneType;
	private int adzVer;
	private String zoneSize;
	private int acceptType;
	private int rotaTimeout;
	private int reqTimeout;
	/**
	 * closeBtn, banRefreshTime and banCloseTime match DAUBannerConfig's fields by name.
	 * splaClickSkip and splaMaxShowTm sit beside DAUSplashConfig's skipBtn and showMaxTime.
	 */
	private int closeBtn;
	private int banRefreshTime;
	private int banCloseTime;
	private int splaClickSkip;
	private int splaMaxShowTm;
	/**
	 * Its entries carry the same fields as DAUAdPlatDistribConfig, one entry per platform.
	 */
	private List<IdsInfo> idsInfo;

	public String getCode() {
		return code;
	}

	public String getAppId() {
		return appId;
	}

	public String getAdzId() {
		return adzId;
	}

	public void setAdzId(String adzId) {
		this.adzId = adzId;
	}

	public int getZoneType() {
		return zoneType;
	}

	public int getAdzVer() {
		return adzVer;
	}

	public String getZoneSize() {
		return zoneSize;
	}

	public int getAcceptType() {
		return acceptType;
	}

	public int getRotaTimeout() {
		return rotaTimeout;
	}

	public int getReqTimeout() {
		return reqTimeout;
	}

	public int getCloseBtn() {
		return closeBtn;
	}

	public int getBanRefreshTime() {
		return banRefreshTime;
	}

	public int getBanCloseTime() {
		return banCloseTime;
	}

	public int getSplaClickSkip() {
		return splaClickSkip;
	}

	public int getSplaMaxShowTm() {
		return splaMaxShowTm;
	}

	public List<IdsInfo> getIdsInfo() {
		return idsInfo;
	}
}
