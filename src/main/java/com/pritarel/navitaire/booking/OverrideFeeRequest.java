/*
 * Wraps one FeeRequest for a fee override. load reads the FeeRequest child into the private field,
 * and fillXML writes it back as a book:FeeRequest node inside a book:OverrideFeeRequest element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OverrideFeeRequest
    extends WSObject
{

    private FeeRequest feeRequest;

    public static OverrideFeeRequest loadFrom(Element parentElement)
        throws Exception
    {
        OverrideFeeRequest element = null;
        if (parentElement != null) {
            element = new com.pritarel.navitaire.booking.OverrideFeeRequest();
            element.load(parentElement);
        }
        return element;
    }

    @Override
    public void fillXML(WSHelper pWS, Element pRoot) {
        // A null feeRequest writes no child, leaving the wrapper element empty.
        if (this.feeRequest != null) {
            pWS.addChildNode( pRoot, "book:FeeRequest", null, this.feeRequest);
        }
    }

    public FeeRequest getFeeRequest() {
        return this.feeRequest;
    }

    protected void load(Element root) throws Exception {
        // No check for a missing child happens here; the result of getElement is passed to
        // FeeRequest.loadFrom unchanged.
        this.setFeeRequest( FeeRequest.loadFrom( WSHelper.getElement(root, "FeeRequest" ) ) );
    }

    public void setFeeRequest(FeeRequest value) {
        this.feeRequest = value;
    }

    @Override
    public Element toXMLElement(WSHelper pWS, Element pRoot) {
        Element el = pWS.createElement( "book:OverrideFeeRequest" );
        fillXML( pWS, el );

        return el;
    }
}
