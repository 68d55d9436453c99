/*
 * Carries the answer to a face verify-and-identify request: a numeric code and remarks, the
 * remaining time, two text results named BCBP and MRZ, and the echoed function and unique id.
 */
package com.obvonia.ssbd.common.model;

public class FaceVerifyAndIdenResp {
	private String BCBP;
	/**
	 * Code and RemainingTime are ints that read 0 until set, while the BCBP and MRZ strings read
	 * null until set.
	 */
	private int Code;
	private String Function;
	private String MRZ;
	private int RemainingTime;
	private String Remarks;
	private String UniqueId;
	
	public String getBCBP() {
		return BCBP;
	}
	public int getCode() {
		return Code;
	}
	public String getFunction() {
		return Function;
	}
	public String getMRZ() {
		return MRZ;
	}
	public int getRemainingTime() {
		return RemainingTime;
	}
	public String getRemarks() {
		return Remarks;
	}
	public String getUniqueId() {
		return UniqueId;
	}
	public void setBCBP(String BCBP) {
		this.BCBP = BCBP;
	}
	public void setCode(int Code) {
		this.Code = Code;
	}
	public void setFunction(String Function) {
		this.Function = Function;
	}
	public void setMRZ(String MRZ) {
		this.MRZ = MRZ;
	}
	public void setRemainingTime(int RemainingTime) {
		this.RemainingTime = RemainingTime;
	}
	public void setRemarks(String Remarks) {
		this.Remarks = Remarks;
	}
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
}
