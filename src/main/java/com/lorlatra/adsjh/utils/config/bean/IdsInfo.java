/*
 * One platform's ids and limits within a zone. The fields line up with DAUAdPlatDistribConfig,
 * with platformId matching platId and idVals matching adIdVals.
 */
package com.lorlatra.adsjh.utils.config.bean;

/** The ids of one platform of a zone. */
public class IdsInfo {
	private int platformId;
	private String idVals;
	private int reqInter;
	private int banShowTime;
	private int timesLimit;
	private int clsBtnPosition;
	private int clsBtnSize;

	public int getPlatformId() {
		return platformId;
	}

	public String getIdVals() {
		return idVals;
	}

	public int getReqInter() {
		return reqInter;
	}

	public int getBanShowTime() {
		return banShowTime;
	}

	public int getTimesLimit() {
		return timesLimit;
	}

	public int getClsBtnPosition() {
		return clsBtnPosition;
	}

	public int getClsBtnSize() {
		return clsBtnSize;
	}
}
