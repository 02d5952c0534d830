package com.lorlatra.adsjh.config;

/** One platform of a zone. */
public class DAUAdPlatDistribConfig {
	/**
	 * This is compared with an adapter's ADPLAT_ID, and the cores skip platforms with any other
	 * id.
	 */
	public int platId;
	public int percent;
	public int priority;
	/** The platform's ids, "appId,unitId". */
	public String adIdVals;
	public int reqInter;
	public int banShowTime;
	public int timesLimit;
	public int clsbtnPosition;
	public int clsbtnSize;
}
