/*
 * Describes the sale context of a request: a resident country, a promotion code and a list of fare
 * type strings, on top of what StateMessage carries. load and fillXML both call the parent first,
 * so inherited data is read first and written ahead of this class's own elements.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TypeOfSale extends StateMessage {

    /**
     * The list starts empty so load can append to it without a null check. Loading into an already
     * filled instance would add to the existing entries; loadFrom always starts from a new object.
     */
    private List<String> _FareTypes = new ArrayList<>();
    private String _PaxResidentCountry;
    private String _PromotionCode;

    public static TypeOfSale loadFrom(Element node) throws Exception {
        if (node == null) {
            return null;
        }
        TypeOfSale obj = new TypeOfSale();
        obj.load(node);
        return obj;
    }

    public void fillXML(WSHelper h, Element node) {
        super.fillXML(h, node);
        h.addChild(node, "ns9:PaxResidentCountry", String.valueOf(_PaxResidentCountry), false);
        h.addChild(node, "ns9:PromotionCode", String.valueOf(_PromotionCode), false);
        // The null check only matters after setFareTypes(null). An empty list is still passed to
        // addChildArray, and each entry is written as ns4:string.
        if (_FareTypes != null) {
            h.addChildArray(node, "ns9:FareTypes", "ns4:string", _FareTypes);
        }
    }

    public List<String> getFareTypes() {
        return _FareTypes;
    }

    public String getPaxResidentCountry() {
        return _PaxResidentCountry;
    }

    public String getPromotionCode() {
        return _PromotionCode;
    }

    protected void load(Element node) throws Exception {
        super.load(node);
        this.setPaxResidentCountry(WSHelper.getString(node, "PaxResidentCountry", false));
        this.setPromotionCode(WSHelper.getString(node, "PromotionCode", false));
        // Each item element is read by passing it to getString with a null child name. If the
        // FareTypes container is absent, the list keeps its current contents.
        NodeList fareTypeNodes = WSHelper.getElementChildren(node, "FareTypes");
        if (fareTypeNodes != null) {
            for (int i = 0; i < fareTypeNodes.getLength(); i++) {
                Element fareTypeElement = (Element) fareTypeNodes.item(i);
                this._FareTypes.add(WSHelper.getString(fareTypeElement, null, false));
            }
        }
    }

    public void setFareTypes(List<String> fareTypes) {
        this._FareTypes = fareTypes;
    }

    public void setPaxResidentCountry(String paxResidentCountry) {
        this._PaxResidentCountry = paxResidentCountry;
    }

    public void setPromotionCode(String promotionCode) {
        this._PromotionCode = promotionCode;
    }

    public Element toXMLElement(WSHelper h, Element parent) {
        Element node = h.createElement("ns9:TypeOfSale");
        fillXML(h, node);
        return node;
    }
}
