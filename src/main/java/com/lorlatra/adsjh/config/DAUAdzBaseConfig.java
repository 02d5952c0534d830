package com.lorlatra.adsjh.config;

import java.util.ArrayList;
import java.util.List;

/** One ad zone's config, merged from the config server's replies. */
public class DAUAdzBaseConfig {
	public String adzId;
	/** The zone's code (zkey). */
	public String adzCode;
	public int adzUnionType;
	/** The union ids, "appId,unitId". */
	public String adzUnionIdVals;
	/** A DAUConstant.ADS_TYPE ordinal. */
	public int adzType;
	public int adzRefreshVer;
	public String adSize;
	public int acceptType;
	public int skipOutTime;
	/** Request timeout in seconds. */
	public int reqOutTime;
	/**
	 * The splash and native cores try these in list order. An empty list makes them report failure
	 * at once.
	 */
	public List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<DAUAdPlatDistribConfig>();
}
