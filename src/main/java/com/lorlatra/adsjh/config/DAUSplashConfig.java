/*
 * Splash zone config: adds the skip button setting and the longest show time.
 */
package com.lorlatra.adsjh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {
	public int skipBtn;
	public int showMaxTime;
}
