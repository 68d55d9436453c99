package com.obvonia.ssbd.common.model;

/**
 * The Log request: text for the gateway's remote log, sent without a session.
 */
public class LogReq {
	private String Content;
	private String Function;
	private String UniqueId;

	public void setContent(String Content) {
		this.Content = Content;
	}
	public void setFunction(String Function) {
		this.Function = Function;
	}
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
}
