/*
 * Carries a belt-status request with the same five fields as GetBeltBaggageWeightReq: an Active
 * flag and counter, function, session id and unique id strings.
 */
package com.obvonia.ssbd.common.model;

public class GetBeltStatusReq {
	/**
	 * This is a primitive boolean, so it is never null and reads false until setActive(true) is
	 * called. Its getter is isActive.
	 */
	private boolean Active;
	private String Counter;
	private String Function;
	private String SessionId;
	private String UniqueId;
	
	public String getCounter() {
		return Counter;
	}
	public String getFunction() {
		return Function;
	}
	public String getSessionId() {
		return SessionId;
	}
	public String getUniqueId() {
		return UniqueId;
	}
	public boolean isActive() {
		return Active;
	}
	public void setActive(boolean Active) {
		this.Active = Active;
	}
	public void setCounter(String Counter) {
		this.Counter = Counter;
	}
	public void setFunction(String Function) {
		this.Function = Function;
	}
	public void setSessionId(String SessionId) {
		this.SessionId = SessionId;
	}
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
}
