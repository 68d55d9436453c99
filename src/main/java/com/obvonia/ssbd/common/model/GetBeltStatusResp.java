/*
 * Carries a belt-status answer: code, remarks and echoed ids, plus a nested LightResultData object
 * holding nine boolean flags. To read the flags, callers first get Light, which is null until
 * setLight is called, and then call its is-getters.
 */
package com.obvonia.ssbd.common.model;

public class GetBeltStatusResp {
	private int Code;
	private String Function;
	private LightResultData Light;
	private String Remarks;
	private String UniqueId;
	
	public int getCode() {
		return Code;
	}
	public String getFunction() {
		return Function;
	}
	public LightResultData getLight() {
		return Light;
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
	public void setFunction(String Function) {
		this.Function = Function;
	}
	public void setLight(LightResultData Light) {
		this.Light = Light;
	}
	public void setRemarks(String Remarks) {
		this.Remarks = Remarks;
	}
	public void setUniqueId(String UniqueId) {
		this.UniqueId = UniqueId;
	}
	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing GetBeltStatusResp
	 * and must be created as resp.new LightResultData(). It cannot be built without an outer
	 * instance. It declares no constructor, so all nine flags start false.
	 */
	public class LightResultData {
		/**
		 * Each flag is a primitive boolean, so a flag that was never set cannot be told apart from
		 * one set to false. For example, OverWeight reads false in both cases.
		 */
		private boolean CollectorStop;
		private boolean DeskAvailable;
		private boolean DeskOn;
		private boolean Despatch;
		private boolean HeightSensor;
		private boolean Label;
		private boolean OverWeight;
		private boolean Stop;
		private boolean Transfer;
		
		public boolean isCollectorStop() {
			return CollectorStop;
		}
		public boolean isDeskAvailable() {
			return DeskAvailable;
		}
		public boolean isDeskOn() {
			return DeskOn;
		}
		public boolean isDespatch() {
			return Despatch;
		}
		public boolean isHeightSensor() {
			return HeightSensor;
		}
		public boolean isLabel() {
			return Label;
		}
		public boolean isOverWeight() {
			return OverWeight;
		}
		public boolean isStop() {
			return Stop;
		}
		public boolean isTransfer() {
			return Transfer;
		}
		public void setCollectorStop(boolean CollectorStop) {
			this.CollectorStop = CollectorStop;
		}
		public void setDeskAvailable(boolean DeskAvailable) {
			this.DeskAvailable = DeskAvailable;
		}
		public void setDeskOn(boolean DeskOn) {
			this.DeskOn = DeskOn;
		}
		public void setDespatch(boolean Despatch) {
			this.Despatch = Despatch;
		}
		public void setHeightSensor(boolean HeightSensor) {
			this.HeightSensor = HeightSensor;
		}
		public void setLabel(boolean Label) {
			this.Label = Label;
		}
		public void setOverWeight(boolean OverWeight) {
			this.OverWeight = OverWeight;
		}
		public void setStop(boolean Stop) {
			this.Stop = Stop;
		}
		public void setTransfer(boolean Transfer) {
			this.Transfer = Transfer;
		}
	}
}
