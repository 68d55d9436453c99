/*
 * Models the fetch-member-core request: a security token plus two ways of naming the member, an
 * account id string and an internal integer id. toXMLElement calls fillXML to build an
 * ns4:FetchMemberCore element, and loadFrom with load rebuilds the object from such an element.
 */
package com.drarelio.android.smartbutton.member;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Member_FetchMemberCore extends WSObject {
	
	private String _MemberAccountId;
	private Integer _SBInternalMemberId;
	/**
	 * The token comes before both member ids, both in fillXML's output and in load's reads.
	 */
	private String _WSSecurityToken;
	
	public static Member_FetchMemberCore loadFrom(Element element) throws Exception {
		if (element == null) {
			return null;
		}
		Member_FetchMemberCore Member_FetchMemberCoreObj = new Member_FetchMemberCore();
		Member_FetchMemberCoreObj.load(element);
		return Member_FetchMemberCoreObj;
	}
	
	/**
	 * Writes all three children even when only one of the ids is set. Nothing here requires either
	 * id to be present.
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
	 * Reads the token and account id as strings and the internal id as an Integer, using
	 * unprefixed names.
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
	 * The element name drops the Member_ part of the class name. The element argument is
	 * overwritten, so whatever the caller passes is not used.
	 */
	public Element toXMLElement(WSHelper helper, Element element) {
		element = helper.createElement("ns4:FetchMemberCore");
		fillXML(helper, element);
		return element;
	}
}
