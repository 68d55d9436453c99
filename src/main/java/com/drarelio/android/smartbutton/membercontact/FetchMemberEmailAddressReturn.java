/*
 * Holds the reply to the fetch-email-address call: a return code, the member's internal id, the
 * address, and an integer validity marker. loadFrom creates the object and load fills the four
 * fields from child elements. toXMLElement creates an ns4:FetchMemberEmailAddressReturn element,
 * and fillXML appends the children in the same order load reads them.
 */
package com.drarelio.android.smartbutton.membercontact;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class FetchMemberEmailAddressReturn extends WSObject {
	
	private String _MemberEmailAddress;
	/**
	 * This marker is an Integer, not a boolean, and this class neither checks its range nor
	 * converts it.
	 */
	private Integer _MemberEmailAddressIsValid;
	private Integer _ReturnCode;
	private Integer _SBInternalMemberId;
	/**
	 * Returns null for a null element, which lets the response wrapper's load pass a missing
	 * result through unchanged.
	 */
	public static FetchMemberEmailAddressReturn loadFrom(Element element) throws Exception {
		if (element == null) {
			return null;
		}
		FetchMemberEmailAddressReturn FetchMemberEmailAddressReturnObj = new FetchMemberEmailAddressReturn();
		FetchMemberEmailAddressReturnObj.load(element);
		return FetchMemberEmailAddressReturnObj;
	}
	
	/**
	 * Writes all four children unconditionally, whereas the response wrapper skips a null result.
	 */
	public void fillXML(WSHelper helper, Element element) {
		helper.addChild(element, "ns4:ReturnCode", String.valueOf(_ReturnCode), false);
		helper.addChild(element, "ns4:SBInternalMemberId", String.valueOf(_SBInternalMemberId), false);
		helper.addChild(element, "ns4:MemberEmailAddress", String.valueOf(_MemberEmailAddress), false);
		helper.addChild(element, "ns4:MemberEmailAddressIsValid", String.valueOf(_MemberEmailAddressIsValid), false);
	}
	
	public String getMemberEmailAddress() {
		return this._MemberEmailAddress;
	}
	public Integer getMemberEmailAddressIsValid() {
		return this._MemberEmailAddressIsValid;
	}
	public Integer getReturnCode() {
		return this._ReturnCode;
	}
	public Integer getSBInternalMemberId() {
		return this._SBInternalMemberId;
	}
	
	/**
	 * Reads the return code and member id with getInteger and the address with getString, by
	 * unprefixed names.
	 */
	protected void load(Element element) throws Exception {
		// Load local properties
		setReturnCode(WSHelper.getInteger(element, "ReturnCode", false));
		setSBInternalMemberId(WSHelper.getInteger(element, "SBInternalMemberId", false));
		setMemberEmailAddress(WSHelper.getString(element, "MemberEmailAddress", false));
		setMemberEmailAddressIsValid(WSHelper.getInteger(element, "MemberEmailAddressIsValid", false));
	}
	
	public void setMemberEmailAddress(String memberEmailAddress) {
		this._MemberEmailAddress = memberEmailAddress;
	}
	public void setMemberEmailAddressIsValid(Integer memberEmailAddressIsValid) {
		this._MemberEmailAddressIsValid = memberEmailAddressIsValid;
	}
	public void setReturnCode(Integer returnCode) {
		this._ReturnCode = returnCode;
	}
	public void setSBInternalMemberId(Integer sBInternalMemberId) {
		this._SBInternalMemberId = sBInternalMemberId;
	}
	/**
	 * The element parameter is overwritten, so the method returns whatever helper.createElement
	 * yields, filled by fillXML.
	 */
	public Element toXMLElement(WSHelper helper, Element element) {
		element = helper.createElement("ns4:FetchMemberEmailAddressReturn");
		fillXML(helper, element);
		return element;
	}
}
