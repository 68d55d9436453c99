/*
 * Wraps the response of the password validation call, which holds one ValidatePasswordReturn. load
 * finds the ValidatePasswordResult child and hands it to ValidatePasswordReturn.loadFrom.
 * toXMLElement builds an ns4:ValidatePasswordResponse element, which fillXML fills back in.
 */
package com.drarelio.android.smartbutton.membersecurity;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class MemberSecurity_ValidatePasswordResponse extends WSObject {
    private ValidatePasswordReturn _ValidatePasswordResult;

    public static MemberSecurity_ValidatePasswordResponse loadFrom(Element element) throws Exception {
        if(element == null) {
            return null;
        }
        MemberSecurity_ValidatePasswordResponse result = new MemberSecurity_ValidatePasswordResponse();
        result.load(element);
        return result;
    }

    public void fillXML(WSHelper helper, Element element) {
        // A null result adds no child at all, which mirrors load: there an absent
        // ValidatePasswordResult element gives a null result through loadFrom.
        if(_ValidatePasswordResult != null) {
            helper.addChildNode(element, "ns4:ValidatePasswordResult", null, _ValidatePasswordResult);
        }
    }

    public ValidatePasswordReturn getValidatePasswordResult() {
        return _ValidatePasswordResult;
    }

    protected void load(Element element) throws Exception {
        setValidatePasswordResult(ValidatePasswordReturn.loadFrom(WSHelper.getElement(element, "ValidatePasswordResult")));
    }

    public void setValidatePasswordResult(ValidatePasswordReturn value) {
        this._ValidatePasswordResult = value;
    }

    public Element toXMLElement(WSHelper helper, Element element) {
        element = helper.createElement("ns4:ValidatePasswordResponse");
        fillXML(helper, element);
        return element;
    }
}
