/*
 * Carries the minimal response shape of code, function and unique id, without the Remarks field
 * that every other response class here adds. An unset Code reads 0.
 */
package com.obvonia.ssbd.common.model;

public class GenericResp {
	private int Code;
	private String Function;
	private String UniqueId;
	
	public int getCode() {
		return Code;
	}
	public String getFunction() {
		return Function;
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
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
}
