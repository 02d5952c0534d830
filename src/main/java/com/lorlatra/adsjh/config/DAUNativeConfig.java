/*
 * Native zone config; its class alone routes the zone to DAUNativeController.
 */
package com.lorlatra.adsjh.config;

public class DAUNativeConfig extends DAUAdzBaseConfig {
}
