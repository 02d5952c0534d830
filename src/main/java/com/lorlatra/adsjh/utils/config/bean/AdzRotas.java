/*
 * One zone's rota entry: its id, its version and its rota detail list.
 */
package com.lorlatra.adsjh.utils.config.bean;

import java.util.List;

/** One zone of the rota config. */
public class AdzRotas {
	private String adzId;
	private int adzVer;
	private List<RotaDtls> rotaDtls;

	public String getAdzId() {
		return adzId;
	}

	public int getAdzVer() {
		return adzVer;
	}

	public List<RotaDtls> getRotaDtls() {
		return rotaDtls;
	}
}
