/*
 * Carries a flight-info answer in three levels. The outer response holds the code, remarks and
 * echoed ids. Below it, one FlightResultDataResp holds a passenger's name parts and a list of
 * FlightInfoResp entries. Readers go through getResultData(), then getFlightInfoList(), then each
 * entry's getters, and each level is null until set. FlightInfoResp holds the same ten values as
 * FlightInfoObj but has no constructor, so it is filled through setters.
 */
package com.obvonia.ssbd.common.model;

import java.util.List;

public class GetFlightInfoResp {
	private int Code;
	private String Function;
	private String Remarks;
	/**
	 * This is null until setResultData runs, so getResultData().getFlightInfoList() throws a
	 * NullPointerException when the result data was never set.
	 */
	private FlightResultDataResp ResultData;
	private String UniqueId;
	
	public int getCode() {
		return Code;
	}
	public String getFunction() {
		return Function;
	}
	public String getRemarks() {
		return Remarks;
	}
	public FlightResultDataResp getResultData() {
		return ResultData;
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
	public void setRemarks(String Remarks) {
		this.Remarks = Remarks;
	}
	public void setResultData(FlightResultDataResp ResultData) {
		this.ResultData = ResultData;
	}
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
	/**
	 * This is a non-static inner class, so each instance belongs to an enclosing GetFlightInfoResp
	 * and is created as resp.new FlightResultDataResp(). The same holds for FlightInfoResp below.
	 */
	public class FlightResultDataResp {
		/**
		 * The list is stored by reference with no copy. It may be null if never set, or empty, so
		 * callers iterating it must handle both cases.
		 */
		private List<FlightInfoResp> FlightInfoList;
		private String GivenName;
		private String MiddleName;
		private String Surname;
		
		public List<FlightInfoResp> getFlightInfoList() {
			return FlightInfoList;
		}
		public String getGivenName() {
			return GivenName;
		}
		public String getMiddleName() {
			return MiddleName;
		}
		public String getSurname() {
			return Surname;
		}
		public void setFlightInfoList(List<FlightInfoResp> FlightInfoList) {
			this.FlightInfoList = FlightInfoList;
		}
		public void setGivenName(String GivenName) {
			this.GivenName = GivenName;
		}
		public void setMiddleName(String MiddleName) {
			this.MiddleName = MiddleName;
		}
		public void setSurname(String Surname) {
			this.Surname = Surname;
		}
	}
	
	/**
	 * Field names and types match FlightInfoObj one for one, only capitalised. MaxWeightOfBag,
	 * NoOfInactiveBag and TimeBeforeDeparture are ints that read 0 until set.
	 */
	public class FlightInfoResp {
		private String AgentCode;
		private String ArrivalAirportCode;
		private String ArrivalAirportName;
		private String DepartureAirportCode;
		/**
		 * Date and time are kept as separate Strings, and this class does no parsing or format
		 * check on them.
		 */
		private String DepartureDate;
		private String DepartureTime;
		private String FlightNumber;
		private int MaxWeightOfBag;
		private int NoOfInactiveBag;
		private int TimeBeforeDeparture;
		
		public String getAgentCode() {
			return AgentCode;
		}
		public String getArrivalAirportCode() {
			return ArrivalAirportCode;
		}
		public String getArrivalAirportName() {
			return ArrivalAirportName;
		}
		public String getDepartureAirportCode() {
			return DepartureAirportCode;
		}
		public String getDepartureDate() {
			return DepartureDate;
		}
		public String getDepartureTime() {
			return DepartureTime;
		}
		public String getFlightNumber() {
			return FlightNumber;
		}
		public int getMaxWeightOfBag() {
			return MaxWeightOfBag;
		}
		public int getNoOfInactiveBag() {
			return NoOfInactiveBag;
		}
		public int getTimeBeforeDeparture() {
			return TimeBeforeDeparture;
		}
		public void setAgentCode(String AgentCode) {
			this.AgentCode = AgentCode;
		}
		public void setArrivalAirportCode(String ArrivalAirportCode) {
			this.ArrivalAirportCode = ArrivalAirportCode;
		}
		public void setArrivalAirportName(String ArrivalAirportName) {
			this.ArrivalAirportName = ArrivalAirportName;
		}
		public void setDepartureAirportCode(String DepartureAirportCode) {
			this.DepartureAirportCode = DepartureAirportCode;
		}
		public void setDepartureDate(String DepartureDate) {
			this.DepartureDate = DepartureDate;
		}
		public void setDepartureTime(String DepartureTime) {
			this.DepartureTime = DepartureTime;
		}
		public void setFlightNumber(String FlightNumber) {
			this.FlightNumber = FlightNumber;
		}
		public void setMaxWeightOfBag(int MaxWeightOfBag) {
			this.MaxWeightOfBag = MaxWeightOfBag;
		}
		public void setNoOfInactiveBag(int NoOfInactiveBag) {
			this.NoOfInactiveBag = NoOfInactiveBag;
		}
		public void setTimeBeforeDeparture(int TimeBeforeDeparture) {
			this.TimeBeforeDeparture = TimeBeforeDeparture;
		}
	}
}
