/*
 * Holds the union config reply: result code, app id, the adsUpMoreDtl flag and its zones, all read
 * through getters.
 */
package com.lorlatra.adsjh.utils.config.bean;

import java.util.List;

/** The union config reply. */
public class AdzJhBean {
	private String code;
	private String appId;
	private String adsUpMoreDtl;
	private List<Adzs> adzs;

	public String getCode() {
		return code;
	}

	public String getAppId() {
		return appId;
	}

	public String getAdsUpMoreDtl() {
		return adsUpMoreDtl;
	}

	public List<Adzs> getAdzs() {
		return adzs;
	}
}
