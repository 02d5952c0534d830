package com.lorlatra.adsjh.utils.config.bean;

/** One platform of a zone in the rota config. */
public class RotaDtls {
	/**
	 * Set only by deserialisation of the rota config; the class has no setters.
	 */
	private int platformId;
	private int percent;
	private int priority;

	public int getPlatformId() {
		return platformId;
	}

	public int getPercent() {
		return percent;
	}

	public int getPriority() {
		return priority;
	}
}
