/*
 * Rewarded video zone config; adds only the close button setting.
 */
package com.lorlatra.adsjh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {
	public int closeBtn;
}
