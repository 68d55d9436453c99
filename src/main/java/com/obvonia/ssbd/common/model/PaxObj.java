/*
 * Holder for a passenger's given, middle and surname; the constructor fixes all three, any of them
 * may be null, and there are no setters.
 */
package com.obvonia.ssbd.common.model;

/**
 * The passenger's name as GetFlightInfo returns it.
 */
public class PaxObj {
	private String givenName;
	private String middleName;
	private String surName;

	public PaxObj(String givenName, String middleName, String surName) {
		this.givenName = givenName;
		this.middleName = middleName;
		this.surName = surName;
	}

	public String getGivenName() {
		return givenName;
	}
	public String getMiddleName() {
		return middleName;
	}
	public String getSurName() {
		return surName;
	}
}
