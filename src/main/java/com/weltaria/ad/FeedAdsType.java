package com.weltaria.ad;

/**
 * Values of the "type" entry in a native ad's content map.
 */
public class FeedAdsType {
	/** A feed ad whose content map holds ready-made views. */
	public static final int DATA_VIEW_ADMOB = 1;
}
