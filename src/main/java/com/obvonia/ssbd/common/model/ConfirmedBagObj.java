/*
 * Holds one bag's record: its tag and claim-tag strings, weight, print time, sequence number, and
 * references to a parsed boarding pass, a flight record and a passenger record. The constructor
 * sets eight of the nine fields at once. The airline code is left out of it and has to be set
 * afterwards.
 */
package com.obvonia.ssbd.common.model;

import com.obvonia.ssbd.common.util.bcbp.BoardingPass;

public class ConfirmedBagObj {
	/**
	 * Not among the constructor's parameters, so it stays null until setAirlineCode is called.
	 */
	private String airlineCode;
	private int bagSequence;
	private String bagTagNo;
	private String bagTagPrintTime;
	private BoardingPass bcbpObj;
	private String claimTagNo;
	private FlightInfoObj flightInfoObj;
	private PaxObj pax;
	private double weight;
	
	/**
	 * No no-argument constructor is declared, so this is the only way to build the object. The
	 * three object arguments are stored by reference, not copied, so later changes to those
	 * objects show through here.
	 */
	public ConfirmedBagObj(String bagTagNo, String claimTagNo, double weight, BoardingPass bcbpObj, FlightInfoObj flightInfoObj, PaxObj pax, String bagTagPrintTime,
			int bagSequence) {
		this.bagTagNo = bagTagNo;
		this.claimTagNo = claimTagNo;
		this.weight = weight;
		this.bcbpObj = bcbpObj;
		this.flightInfoObj = flightInfoObj;
		this.pax = pax;
		this.bagTagPrintTime = bagTagPrintTime;
		this.bagSequence = bagSequence;
	}
	
	public String getAirlineCode() {
		return airlineCode;
	}
	public int getBagSequence() {
		return bagSequence;
	}
	public String getBagTagNo() {
		return bagTagNo;
	}
	public String getBagTagPrintTime() {
		return bagTagPrintTime;
	}
	public BoardingPass getBcbpObj() {
		return bcbpObj;
	}
	public String getClaimTagNo() {
		return claimTagNo;
	}
	public FlightInfoObj getFlightInfoObj() {
		return flightInfoObj;
	}
	public PaxObj getPax() {
		return pax;
	}
	public double getWeight() {
		return weight;
	}
	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}
	public void setBagSequence(int bagSequence) {
		this.bagSequence = bagSequence;
	}
	public void setBagTagNo(String bagTagNo) {
		this.bagTagNo = bagTagNo;
	}
	public void setBagTagPrintTime(String bagTagPrintTime) {
		this.bagTagPrintTime = bagTagPrintTime;
	}
	public void setBcbpObj(BoardingPass bcbpObj) {
		this.bcbpObj = bcbpObj;
	}
	public void setClaimTagNo(String claimTagNo) {
		this.claimTagNo = claimTagNo;
	}
	public void setFlightInfoObj(FlightInfoObj flightInfoObj) {
		this.flightInfoObj = flightInfoObj;
	}
	public void setPax(PaxObj pax) {
		this.pax = pax;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
}
