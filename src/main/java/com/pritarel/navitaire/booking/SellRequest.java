/*
 * Top-level wrapper that holds one SellRequestData and maps it to and from a book:SellRequest
 * element. load reads the SellRequestData child, and fillXML nests the held data under
 * book:SellRequestData through WSHelper.addChildNode.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class SellRequest extends WSObject {
    private SellRequestData _sellRequestData;

    public static SellRequest loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellRequest target = new SellRequest();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        // An unset data object gives an empty book:SellRequest element.
        if (_sellRequestData != null) {
            w.addChildNode(el, "book:SellRequestData", null, _sellRequestData);
        }
    }

    public SellRequestData getSellRequestData() {
        return this._sellRequestData;
    }

    protected void load(Element source) throws Exception {
        // Assigns the field directly, without the setter. The result is null when getElement
        // yields no child, since loadFrom returns null for a null element.
        this._sellRequestData = SellRequestData.loadFrom(WSHelper.getElement(source, "SellRequestData"));
    }

    public void setSellRequestData(SellRequestData val) {
        _sellRequestData = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("book:SellRequest");
        this.fillXML(w, el);
        return el;
    }
}
