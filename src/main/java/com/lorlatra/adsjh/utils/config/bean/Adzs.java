/*
 * One zone of the union config; zkey holds the zone code that DAUAdzBaseConfig keeps as adzCode.
 */
package com.lorlatra.adsjh.utils.config.bean;

/** One zone of the union config. */
public class Adzs {
	private String adzId;
	private String zkey;
	private int jhType;
	private String jhId;
	private int zoneType;

	public String getAdzId() {
		return adzId;
	}

	public String getZkey() {
		return zkey;
	}

	public int getJhType() {
		return jhType;
	}

	public String getJhId() {
		return jhId;
	}

	public int getZoneType() {
		return zoneType;
	}
}
