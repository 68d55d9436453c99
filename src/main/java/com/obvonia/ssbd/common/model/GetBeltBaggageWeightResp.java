/*
 * Carries a belt-weight reading: a double Weight together with a code, remarks, and the echoed
 * function and unique id.
 */
package com.obvonia.ssbd.common.model;

public class GetBeltBaggageWeightResp {
	private int Code;
	private String Function;
	private String Remarks;
	private String UniqueId;
	/**
	 * This reads 0.0 until set, which cannot be told apart from a value explicitly set to zero.
	 */
	private double Weight;
	
	public int getCode() {
		return Code;
	}
	public String getFunction() {
		return Function;
	}
	public String getRemarks() {
		return Remarks;
	}
	public String getUniqueId() {
		return UniqueId;
	}
	public double getWeight() {
		return Weight;
	}
	public void setCode(int Code) {
		this.Code = Code;
	}
	public void setFunction(String Function) {
		this.Function = Function;
	}
	public void setRemarks(String Remarks) {
		this.Remarks = Remarks;
	}
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
	public void setWeight(double Weight) {
		this.Weight = Weight;
	}
	
	
}
