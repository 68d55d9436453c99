/*
 * Carries a config request made of an operating-carrier string, the function and the unique id.
 * Unlike every other request class here, it holds no counter or session id.
 */
package com.obvonia.ssbd.common.model;

public class GetConfigReq {
	private String Function;
	private String OperatingCarrier;
	private String UniqueId;
	
	public String getFunction() {
		return Function;
	}
	public String getOperatingCarrier() {
		return OperatingCarrier;
	}
	public String getUniqueId() {
		return UniqueId;
	}
	public void setFunction(String Function) {
		this.Function = Function;
	}
	public void setOperatingCarrier(String OperatingCarrier) {
		this.OperatingCarrier = OperatingCarrier;
	}
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
}
