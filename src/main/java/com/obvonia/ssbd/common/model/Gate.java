/*
 * Pairs a gate string with a session string, both null until set, with no other behaviour.
 */
package com.obvonia.ssbd.common.model;

public class Gate {
	private String gate;
	private String session;
	
	public String getGate() {
		return gate;
	}
	public String getSession() {
		return session;
	}
	public void setGate(String gate) {
		this.gate = gate;
	}
	public void setSession(String session) {
		this.session = session;
	}
}
