/*
 * Holds the rota config reply: result code, app id and one entry per zone.
 */
package com.lorlatra.adsjh.utils.config.bean;

import java.util.List;

/** The rota config reply. */
public class AdzRotaBean {
	private String code;
	private String appId;
	private List<AdzRotas> adzRotas;

	public String getCode() {
		return code;
	}

	public String getAppId() {
		return appId;
	}

	public List<AdzRotas> getAdzRotas() {
		return adzRotas;
	}
}
