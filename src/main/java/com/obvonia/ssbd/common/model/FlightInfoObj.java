/*
 * Holds one flight's details: departure and arrival airport codes, arrival airport name, departure
 * date and time as strings, flight number, agent code, and three int values. It has the same ten
 * fields as GetFlightInfoResp.FlightInfoResp, but in camel case and built through one constructor.
 */
package com.obvonia.ssbd.common.model;

public class FlightInfoObj {
	private String agentCode;
	private String arrivalAirportCode;
	private String arrivalAirportName;
	private String departureAirportCode;
	private String departureDate;
	private String departureTime;
	private String flightNumber;
	/**
	 * This is a whole-number limit, while bag weights elsewhere in this package are doubles.
	 * Comparing the two widens this int to double, so 23 becomes 23.0.
	 */
	private int maxWeightOfBag;
	private int noOfInactiveBag;
	private int timeBeforeDeparture;
	
	/**
	 * Parameter order differs from field order: agentCode comes eighth and arrivalAirportName
	 * last. Seven of the ten parameters are Strings, so swapping two of them, such as
	 * departureDate and departureTime, still compiles and silently stores the wrong values. No
	 * no-argument constructor exists, so every instance is created here.
	 */
	public FlightInfoObj(String departureAirportCode, String arrivalAirportCode, String departureDate, String departureTime,
			String flightNumber, int maxWeightOfBag, int noOfInactiveBag, String agentCode, int timeBeforeDeparture, String arrivalAirportName) {
		this.departureAirportCode = departureAirportCode;
		this.arrivalAirportCode = arrivalAirportCode;
		this.departureDate = departureDate;
		this.departureTime = departureTime;
		this.flightNumber = flightNumber;
		this.maxWeightOfBag = maxWeightOfBag;
		this.noOfInactiveBag = noOfInactiveBag;
		this.agentCode = agentCode;
		this.timeBeforeDeparture = timeBeforeDeparture;
		this.arrivalAirportName = arrivalAirportName;
	}
	
	public String getAgentCode() {
		return agentCode;
	}
	public String getArrivalAirportCode() {
		return arrivalAirportCode;
	}
	public String getArrivalAirportName() {
		return arrivalAirportName;
	}
	public String getDepartureAirportCode() {
		return departureAirportCode;
	}
	public String getDepartureDate() {
		return departureDate;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public String getFlightNumber() {
		return flightNumber;
	}
	public int getMaxWeightOfBag() {
		return maxWeightOfBag;
	}
	public int getNoOfInactiveBag() {
		return noOfInactiveBag;
	}
	public int getTimeBeforeDeparture() {
		return timeBeforeDeparture;
	}
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	public void setArrivalAirportCode(String arrivalAirportCode) {
		this.arrivalAirportCode = arrivalAirportCode;
	}
	public void setArrivalAirportName(String arrivalAirportName) {
		this.arrivalAirportName = arrivalAirportName;
	}
	public void setDepartureAirportCode(String departureAirportCode) {
		this.departureAirportCode = departureAirportCode;
	}
	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}
	public void setMaxWeightOfBag(int maxWeightOfBag) {
		this.maxWeightOfBag = maxWeightOfBag;
	}
	public void setNoOfInactiveBag(int noOfInactiveBag) {
		this.noOfInactiveBag = noOfInactiveBag;
	}
	public void setTimeBeforeDeparture(int timeBeforeDeparture) {
		this.timeBeforeDeparture = timeBeforeDeparture;
	}
	
}
