/*
 * Banner zone config: adds a close button setting plus refresh and close times.
 */
package com.lorlatra.adsjh.config;

public class DAUBannerConfig extends DAUAdzBaseConfig {
	public int closeBtn;
	public int banRefreshTime;
	public int banCloseTime;
}
