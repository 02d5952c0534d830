/*
 * Interstitial zone config; its class alone routes the zone to initInterstitial.
 */
package com.lorlatra.adsjh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
}
