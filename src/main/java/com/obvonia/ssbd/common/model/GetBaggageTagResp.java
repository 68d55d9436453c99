/*
 * Carries a baggage-tag answer: a code and remarks, the LPN string, an int bag sequence, and the
 * echoed function and unique id.
 */
package com.obvonia.ssbd.common.model;

public class GetBaggageTagResp {
	/**
	 * This has the same int type as ConfirmedBagObj's bagSequence, so it can be passed to that
	 * constructor without conversion. If never set, it reads 0.
	 */
	private int BagSequence;
	private int Code;
	private String Function;
	private String LPN;
	private String Remarks;
	private String UniqueId;
	
	public int getBagSequence() {
		return BagSequence;
	}
	public int getCode() {
		return Code;
	}
	public String getFunction() {
		return Function;
	}
	public String getLPN() {
		return LPN;
	}
	public String getRemarks() {
		return Remarks;
	}
	public String getUniqueId() {
		return UniqueId;
	}
	public void setBagSequence(int BagSequence) {
		this.BagSequence = BagSequence;
	}
	public void setCode(int Code) {
		this.Code = Code;
	}
	public void setFunction(String Function) {
		this.Function = Function;
	}
	public void setLPN(String LPN) {
		this.LPN = LPN;
	}
	public void setRemarks(String Remarks) {
		this.Remarks = Remarks;
	}
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
}
