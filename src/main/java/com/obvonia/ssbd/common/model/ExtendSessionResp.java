/*
 * Carries the result of a session-extension call: a numeric code, the remaining time, remarks, and
 * the echoed function and unique-id strings.
 */
package com.obvonia.ssbd.common.model;

public class ExtendSessionResp {
	/**
	 * Ints here read 0 when never set, so an unset Code or RemainingTime cannot be told apart from
	 * one set to zero.
	 */
	private int Code;
	private String Function;
	private int RemainingTime;
	private String Remarks;
	private String UniqueId;
	
	public int getCode() {
		return Code;
	}
	public String getFunction() {
		return Function;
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
	public void setCode(int Code) {
		this.Code = Code;
	}
	public void setFunction(String Function) {
		this.Function = Function;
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
