/*
 * Parsed form of the host's boarding pass list: a list of entries, each holding one boarding pass
 * string.
 */
package com.obvonia.ssbd.common.model;

import java.util.List;

/**
 * The host's boarding pass list: {"BCBPList":[{"BCBP":"M1..."}]}.
 */
public class BCBPListObj {
	private List<BCBPObj> BCBPList;

	public List<BCBPObj> getBCBPList() {
		return BCBPList;
	}

	public static class BCBPObj {
		private String BCBP;

		public String getBCBP() {
			return BCBP;
		}
	}
}
