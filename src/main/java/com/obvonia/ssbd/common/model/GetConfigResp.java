/*
 * Carries a config answer whose Config payload is a single String, alongside a code, remarks, and
 * the echoed function and unique id.
 */
package com.obvonia.ssbd.common.model;

public class GetConfigResp {
	private int Code;
	/**
	 * This is held as raw text, so any structure inside it must be parsed by whoever reads it. It
	 * is null until set.
	 */
	private String Config;
	private String Function;
	private String Remarks;
	private String UniqueId;
	
	public int getCode() {
		return Code;
	}
	public String getConfig() {
		return Config;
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
	public void setCode(int Code) {
		this.Code = Code;
	}
	public void setConfig(String Config) {
		this.Config = Config;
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
}
