/*
 * Holds the single integer return code of a password validation. load reads it from a ReturnCode
 * child, and fillXML writes it back as ns4:ReturnCode inside an ns4:ValidatePasswordReturn
 * element.
 */
package com.drarelio.android.smartbutton.membersecurity;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class ValidatePasswordReturn extends WSObject {
    private Integer _ReturnCode;

    /**
     * A null element yields null, which is how MemberSecurity_ValidatePasswordResponse ends up
     * with no result when the response lacks one.
     */
    public static ValidatePasswordReturn loadFrom(Element element) throws Exception {
        if(element == null) {
            return null;
        }
        ValidatePasswordReturn result = new ValidatePasswordReturn();
        result.load(element);
        return result;
    }

    public void fillXML(WSHelper helper, Element element) {
        helper.addChild(element, "ns4:ReturnCode", String.valueOf(_ReturnCode), false);
    }

    public Integer getReturnCode() {
        return _ReturnCode;
    }

    protected void load(Element element) throws Exception {
        setReturnCode(WSHelper.getInteger(element, "ReturnCode", false));
    }

    public void setReturnCode(Integer value) {
        this._ReturnCode = value;
    }

    public Element toXMLElement(WSHelper helper, Element element) {
        element = helper.createElement("ns4:ValidatePasswordReturn");
        fillXML(helper, element);
        return element;
    }
}
