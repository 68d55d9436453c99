/*
 * Holds the member profile returned by the fetch-member-core call, and converts it to and from DOM
 * elements. To parse a reply, a caller uses loadFrom, which builds an empty object and has load
 * copy each named child element into a field through the public setters. The getters then expose
 * those values. In the other direction, toXMLElement asks the helper for an
 * ns4:FetchMemberCoreReturn element and fillXML appends one ns4-prefixed child per field. The
 * object keeps no state beyond its fields and checks none of their values.
 */
package com.drarelio.android.smartbutton.member;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class FetchMemberCoreReturn extends WSObject {
	
	/**
	 * The birth date is held as three separate Integer parts rather than one date value. Nothing
	 * ties day, month and year together, and the setters accept any mix of values, including null.
	 */
	private Integer _MemberBirthdateDay;
	private Integer _MemberBirthdateMonth;
	private Integer _MemberBirthdateYear;
	/**
	 * This timestamp stays as the text read from the element; nothing in this class parses it or
	 * checks its format.
	 */
	private String _MemberDatabaseAddTimestamp;
	private String _MemberFirstName;
	/**
	 * The gender is stored twice, as this id and as the string below. Each is loaded and written
	 * on its own, and nothing keeps the two consistent.
	 */
	private Integer _MemberGenderInternalId;
	private String _MemberGenderString;
	private String _MemberLastName;
	private String _MemberMiddleName;
	/**
	 * The name prefix is likewise kept as both an internal id and a string, set independently by
	 * load.
	 */
	private Integer _MemberNamePrefixInternalId;
	private String _MemberNamePrefixString;
	private String _MemberSuffix;
	/**
	 * load reads this field first and fillXML writes it first. No method here inspects its value,
	 * so any meaning is left to callers.
	 */
	private Integer _ReturnCode;
	/**
	 * The request type Member_FetchMemberCore carries a field with the same name and type, which
	 * lets a caller compare a reply with what it asked for.
	 */
	private Integer _SBInternalMemberId;
	/**
	 * A null element returns null instead of throwing, so a wrapper's load can pass an absent
	 * child straight through. Any exception raised while reading a child propagates out of load.
	 */
	public static FetchMemberCoreReturn loadFrom(Element element) throws Exception {
		if (element == null) {
			return null;
		}
		FetchMemberCoreReturn FetchMemberCoreReturnObj = new FetchMemberCoreReturn();
		FetchMemberCoreReturnObj.load(element);
		return FetchMemberCoreReturnObj;
	}
	
	/**
	 * Appends fourteen children in the same order that load reads them, which differs from the
	 * alphabetical field order. Every field is written whether it was set or not, because unlike
	 * the response wrapper this method has no null check.
	 */
	public void fillXML(WSHelper helper, Element element) {
		helper.addChild(element, "ns4:ReturnCode", String.valueOf(_ReturnCode), false);
		helper.addChild(element, "ns4:SBInternalMemberId", String.valueOf(_SBInternalMemberId), false);
		helper.addChild(element, "ns4:MemberNamePrefixString", String.valueOf(_MemberNamePrefixString), false);
		helper.addChild(element, "ns4:MemberNamePrefixInternalId", String.valueOf(_MemberNamePrefixInternalId), false);
		helper.addChild(element, "ns4:MemberFirstName", String.valueOf(_MemberFirstName), false);
		helper.addChild(element, "ns4:MemberMiddleName", String.valueOf(_MemberMiddleName), false);
		helper.addChild(element, "ns4:MemberLastName", String.valueOf(_MemberLastName), false);
		helper.addChild(element, "ns4:MemberSuffix", String.valueOf(_MemberSuffix), false);
		helper.addChild(element, "ns4:MemberBirthdateMonth", String.valueOf(_MemberBirthdateMonth), false);
		helper.addChild(element, "ns4:MemberBirthdateDay", String.valueOf(_MemberBirthdateDay), false);
		helper.addChild(element, "ns4:MemberBirthdateYear", String.valueOf(_MemberBirthdateYear), false);
		helper.addChild(element, "ns4:MemberGenderString", String.valueOf(_MemberGenderString), false);
		helper.addChild(element, "ns4:MemberGenderInternalId", String.valueOf(_MemberGenderInternalId), false);
		helper.addChild(element, "ns4:MemberDatabaseAddTimestamp", String.valueOf(_MemberDatabaseAddTimestamp), false);
	}
	
	public Integer getMemberBirthdateDay() {
		return this._MemberBirthdateDay;
	}

	public Integer getMemberBirthdateMonth() {
		return this._MemberBirthdateMonth;
	}

	public Integer getMemberBirthdateYear() {
		return this._MemberBirthdateYear;
	}

	public String getMemberDatabaseAddTimestamp() {
		return this._MemberDatabaseAddTimestamp;
	}

	public String getMemberFirstName() {
		return this._MemberFirstName;
	}

	public Integer getMemberGenderInternalId() {
		return this._MemberGenderInternalId;
	}

	public String getMemberGenderString() {
		return this._MemberGenderString;
	}

	public String getMemberLastName() {
		return this._MemberLastName;
	}

	public String getMemberMiddleName() {
		return this._MemberMiddleName;
	}

	public Integer getMemberNamePrefixInternalId() {
		return this._MemberNamePrefixInternalId;
	}

	public String getMemberNamePrefixString() {
		return this._MemberNamePrefixString;
	}

	public String getMemberSuffix() {
		return this._MemberSuffix;
	}
	public Integer getReturnCode() {
		return this._ReturnCode;
	}
	public Integer getSBInternalMemberId() {
		return this._SBInternalMemberId;
	}
	
	/**
	 * Passes unprefixed local names to WSHelper, while fillXML writes ns4-prefixed names. String
	 * fields go through getString and number fields through getInteger, matching each field's
	 * type, and every value is stored through its setter.
	 */
	protected void load(Element element) throws Exception {
		// Load local properties
		setReturnCode(WSHelper.getInteger(element, "ReturnCode", false));
		setSBInternalMemberId(WSHelper.getInteger(element, "SBInternalMemberId", false));
		setMemberNamePrefixString(WSHelper.getString(element, "MemberNamePrefixString", false));
		setMemberNamePrefixInternalId(WSHelper.getInteger(element, "MemberNamePrefixInternalId", false));
		setMemberFirstName(WSHelper.getString(element, "MemberFirstName", false));
		setMemberMiddleName(WSHelper.getString(element, "MemberMiddleName", false));
		setMemberLastName(WSHelper.getString(element, "MemberLastName", false));
		setMemberSuffix(WSHelper.getString(element, "MemberSuffix", false));
		setMemberBirthdateMonth(WSHelper.getInteger(element, "MemberBirthdateMonth", false));
		setMemberBirthdateDay(WSHelper.getInteger(element, "MemberBirthdateDay", false));
		setMemberBirthdateYear(WSHelper.getInteger(element, "MemberBirthdateYear", false));
		setMemberGenderString(WSHelper.getString(element, "MemberGenderString", false));
		setMemberGenderInternalId(WSHelper.getInteger(element, "MemberGenderInternalId", false));
		setMemberDatabaseAddTimestamp(WSHelper.getString(element, "MemberDatabaseAddTimestamp", false));
	}
	
	public void setMemberBirthdateDay(Integer memberBirthdateDay) {
		this._MemberBirthdateDay = memberBirthdateDay;
	}

	public void setMemberBirthdateMonth(Integer memberBirthdateMonth) {
		this._MemberBirthdateMonth = memberBirthdateMonth;
	}

	public void setMemberBirthdateYear(Integer memberBirthdateYear) {
		this._MemberBirthdateYear = memberBirthdateYear;
	}

	public void setMemberDatabaseAddTimestamp(String memberDatabaseAddTimestamp) {
		this._MemberDatabaseAddTimestamp = memberDatabaseAddTimestamp;
	}

	public void setMemberFirstName(String memberFirstName) {
		this._MemberFirstName = memberFirstName;
	}

	public void setMemberGenderInternalId(Integer memberGenderInternalId) {
		this._MemberGenderInternalId = memberGenderInternalId;
	}

	public void setMemberGenderString(String memberGenderString) {
		this._MemberGenderString = memberGenderString;
	}

	public void setMemberLastName(String memberLastName) {
		this._MemberLastName = memberLastName;
	}

	public void setMemberMiddleName(String memberMiddleName) {
		this._MemberMiddleName = memberMiddleName;
	}

	public void setMemberNamePrefixInternalId(Integer memberNamePrefixInternalId) {
		this._MemberNamePrefixInternalId = memberNamePrefixInternalId;
	}

	public void setMemberNamePrefixString(String memberNamePrefixString) {
		this._MemberNamePrefixString = memberNamePrefixString;
	}

	public void setMemberSuffix(String memberSuffix) {
		this._MemberSuffix = memberSuffix;
	}
	public void setReturnCode(Integer returnCode) {
		this._ReturnCode = returnCode;
	}
	public void setSBInternalMemberId(Integer sBInternalMemberId) {
		this._SBInternalMemberId = sBInternalMemberId;
	}
	/**
	 * The element argument is reassigned before it is used, so the caller's value is ignored. What
	 * comes back is the element from helper.createElement, already filled by fillXML.
	 */
	public Element toXMLElement(WSHelper helper, Element element) {
		element = helper.createElement("ns4:FetchMemberCoreReturn");
		fillXML(helper, element);
		return element;
	}
}
