/*
 * Models the request for a member's email address. It has the same three fields, in the same
 * order, as Member_FetchMemberCore: a security token, an account id and an internal member id.
 * loadFrom and load read them from an element. toXMLElement and fillXML write them as ns4-prefixed
 * children of an ns4:FetchMemberEmailAddress element.
 */
package com.drarelio.android.smartbutton.membercontact;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class MemberContact_FetchMemberEmailAddress extends WSObject {
	
	private String _MemberAccountId;
	private Integer _SBInternalMemberId;
	private String _WSSecurityToken;
	
	public static MemberContact_FetchMemberEmailAddress loadFrom(Element element) throws Exception {
		if (element == null) {
			return null;
		}
		MemberContact_FetchMemberEmailAddress MemberContact_FetchMemberEmailAddressObj = new MemberContact_FetchMemberEmailAddress();
		MemberContact_FetchMemberEmailAddressObj.load(element);
		return MemberContact_FetchMemberEmailAddressObj;
	}
	
	/**
	 * Writes the children in the order load reads them (token, account id, internal id), and
	 * writes all three whether they were set or not.
	 */
	public void fillXML(WSHelper helper, Element element) {
		helper.addChild(element, "ns4:WSSecurityToken", String.valueOf(_WSSecurityToken), false);
		helper.addChild(element, "ns4:MemberAccountId", String.valueOf(_MemberAccountId), false);
		helper.addChild(element, "ns4:SBInternalMemberId", String.valueOf(_SBInternalMemberId), false);
	}
	
	public String getMemberAccountId() {
		return this._MemberAccountId;
	}
	public Integer getSBInternalMemberId() {
		return this._SBInternalMemberId;
	}
	
	public String getWSSecurityToken() {
		return this._WSSecurityToken;
	}
	/**
	 * The two string fields use getString and the internal id uses getInteger, each with its
	 * unprefixed name.
	 */
	protected void load(Element element) throws Exception {
		// Load local properties
		setWSSecurityToken(WSHelper.getString(element, "WSSecurityToken", false));
		setMemberAccountId(WSHelper.getString(element, "MemberAccountId", false));
		setSBInternalMemberId(WSHelper.getInteger(element, "SBInternalMemberId", false));
	}
	public void setMemberAccountId(String memberAccountId) {
		this._MemberAccountId = memberAccountId;
	}
	public void setSBInternalMemberId(Integer sBInternalMemberId) {
		this._SBInternalMemberId = sBInternalMemberId;
	}
	public void setWSSecurityToken(String wSSecurityToken) {
		this._WSSecurityToken = wSSecurityToken;
	}
	/**
	 * The element name drops the MemberContact_ part of the class name, and the element argument
	 * is replaced before use.
	 */
	public Element toXMLElement(WSHelper helper, Element element) {
		element = helper.createElement("ns4:FetchMemberEmailAddress");
		fillXML(helper, element);
		return element;
	}
}
