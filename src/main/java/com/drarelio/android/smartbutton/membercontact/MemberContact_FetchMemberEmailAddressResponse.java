/*
 * Wraps one FetchMemberEmailAddressReturn as the reply body for the email-address call. load finds
 * the FetchMemberEmailAddressResult child and delegates to that class's loadFrom. fillXML nests
 * the result back under the same name, and toXMLElement wraps it in an
 * ns4:FetchMemberEmailAddressResponse element from the helper.
 */
package com.drarelio.android.smartbutton.membercontact;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class MemberContact_FetchMemberEmailAddressResponse extends WSObject {
	
	private FetchMemberEmailAddressReturn _FetchMemberEmailAddressResult;
	public static MemberContact_FetchMemberEmailAddressResponse loadFrom(Element element) throws Exception {
		if (element == null) {
			return null;
		}
		MemberContact_FetchMemberEmailAddressResponse MemberContact_FetchMemberEmailAddressResponseObj = new MemberContact_FetchMemberEmailAddressResponse();
		MemberContact_FetchMemberEmailAddressResponseObj.load(element);
		return MemberContact_FetchMemberEmailAddressResponseObj;
	}
	
	public void fillXML(WSHelper helper, Element element) {
		// A null result adds no child, so the response element is left empty rather than holding a
		// placeholder.
		if (_FetchMemberEmailAddressResult != null) {
			helper.addChildNode(element, "ns4:FetchMemberEmailAddressResult", null, _FetchMemberEmailAddressResult);
		}
	}
	
	public FetchMemberEmailAddressReturn getFetchMemberEmailAddressResult() {
		return this._FetchMemberEmailAddressResult;
	}
	
	/**
	 * If getElement yields null, loadFrom returns null and the stored result becomes null, which
	 * fillXML later skips.
	 */
	protected void load(Element element) throws Exception {
		// Load local properties
		setFetchMemberEmailAddressResult(FetchMemberEmailAddressReturn.loadFrom(WSHelper.getElement(element, "FetchMemberEmailAddressResult")));
	}
	
	public void setFetchMemberEmailAddressResult(FetchMemberEmailAddressReturn fetchMemberEmailAddressResult) {
		this._FetchMemberEmailAddressResult = fetchMemberEmailAddressResult;
	}
	
	/**
	 * The passed element is ignored and replaced by the one the helper creates.
	 */
	public Element toXMLElement(WSHelper helper, Element element) {
		element = helper.createElement("ns4:FetchMemberEmailAddressResponse");
		fillXML(helper, element);
		return element;
	}
}
