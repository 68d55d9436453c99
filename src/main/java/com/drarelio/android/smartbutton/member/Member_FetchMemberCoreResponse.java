/*
 * Wraps a single FetchMemberCoreReturn as the body of the fetch-member-core reply. load looks up
 * the FetchMemberCoreResult child and hands it to FetchMemberCoreReturn.loadFrom. fillXML nests
 * the result back under that same name through the helper, inside the element toXMLElement
 * creates.
 */
package com.drarelio.android.smartbutton.member;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Member_FetchMemberCoreResponse extends WSObject {
	
	private FetchMemberCoreReturn _FetchMemberCoreResult;
	public static Member_FetchMemberCoreResponse loadFrom(Element element) throws Exception {
		if (element == null) {
			return null;
		}
		Member_FetchMemberCoreResponse Member_FetchMemberCoreResponseObj = new Member_FetchMemberCoreResponse();
		Member_FetchMemberCoreResponseObj.load(element);
		return Member_FetchMemberCoreResponseObj;
	}
	
	public void fillXML(WSHelper helper, Element element) {
		// When the result is null, for example because loadFrom was given a null element, no child
		// is added at all rather than an empty one.
		if (_FetchMemberCoreResult != null) {
			helper.addChildNode(element, "ns4:FetchMemberCoreResult", null, _FetchMemberCoreResult);
		}
	}
	
	public FetchMemberCoreReturn getFetchMemberCoreResult() {
		return this._FetchMemberCoreResult;
	}
	
	/**
	 * If getElement yields null, loadFrom returns null and the result is stored as null instead of
	 * the call failing.
	 */
	protected void load(Element element) throws Exception {
		// Load local properties
		setFetchMemberCoreResult(FetchMemberCoreReturn.loadFrom(WSHelper.getElement(element, "FetchMemberCoreResult")));
	}
	
	public void setFetchMemberCoreResult(FetchMemberCoreReturn fetchMemberCoreResult) {
		this._FetchMemberCoreResult = fetchMemberCoreResult;
	}
	
	public Element toXMLElement(WSHelper helper, Element element) {
		element = helper.createElement("ns4:FetchMemberCoreResponse");
		fillXML(helper, element);
		return element;
	}
}
