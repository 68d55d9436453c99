/*
 * Carries a sell-by-key request: an action status code, a currency, a passenger count, an optional
 * type of sale, and two lists holding the journey and fare keys to sell and the passenger price
 * types. load and fillXML visit the same six items in the same order: ActionStatusCode,
 * JourneySellKeys, PaxPriceType, CurrencyCode, PaxCount, TypeOfSale. List entries are converted
 * through SellKeyList and PaxPriceType, and the sale type through TypeOfSale.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SellJourneyByKeyRequestData extends WSObject {
    private String _ActionStatusCode;
    private String _CurrencyCode;
    private Integer _PaxCount;
    private TypeOfSale _TypeOfSale;
    private List<SellKeyList> _JourneySellKeys;
    private List<PaxPriceType> _PaxPriceType;

    /**
     * Both lists start empty so load can append to them and a newly built request can be filled
     * through the getters.
     */
    public SellJourneyByKeyRequestData() {
        this._JourneySellKeys = new ArrayList<SellKeyList>();
        this._PaxPriceType = new ArrayList<PaxPriceType>();
    }

    public static SellJourneyByKeyRequestData loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellJourneyByKeyRequestData target = new SellJourneyByKeyRequestData();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        w.addChild(el, "ns9:ActionStatusCode", String.valueOf(_ActionStatusCode), false);

        // Lists are written only when not null. Setting either one to null drops its wrapper
        // element, while an empty list is still passed to addChildArray.
        if (_JourneySellKeys != null) {
            w.addChildArray(el, "ns9:JourneySellKeys", _JourneySellKeys);
        }

        if (_PaxPriceType != null) {
            w.addChildArray(el, "ns9:PaxPriceType", _PaxPriceType);
        }

        w.addChild(el, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
        // PaxCount is written as its decimal text, so 2 becomes "2".
        w.addChild(el, "ns9:PaxCount", String.valueOf(_PaxCount), false);

        // TypeOfSale is optional; when it is unset, no element is written for it.
        if (_TypeOfSale != null) {
            w.addChildNode(el, "ns9:TypeOfSale", null, _TypeOfSale);
        }
    }

    public String getActionStatusCode() {
        return _ActionStatusCode;
    }

    public String getCurrencyCode() {
        return _CurrencyCode;
    }

    public List<SellKeyList> getJourneySellKeys() {
        return _JourneySellKeys;
    }

    public Integer getPaxCount() {
        return _PaxCount;
    }

    public List<PaxPriceType> getPaxPriceType() {
        return _PaxPriceType;
    }

    public TypeOfSale getTypeOfSale() {
        return _TypeOfSale;
    }

    protected void load(Element source) throws Exception {
        this.setActionStatusCode(WSHelper.getString(source, "ActionStatusCode", false));

        // Each element child of JourneySellKeys becomes one SellKeyList, kept in document order.
        // For example, two key children give a list of two entries, each holding its journey key
        // and fare key.
        NodeList items = WSHelper.getElementChildren(source, "JourneySellKeys");
        if (items != null) {
            for (int i = 0; i < items.getLength(); i++) {
                Element child = (Element) items.item(i);
                this._JourneySellKeys.add(SellKeyList.loadFrom(child));
            }
        }
        // The same NodeList variable is reused for the PaxPriceType children. They are parsed the
        // same way and appended after any entries already present.
        items = WSHelper.getElementChildren(source, "PaxPriceType");
        if (items != null) {
            for (int i = 0; i < items.getLength(); i++) {
                Element child = (Element) items.item(i);
                this._PaxPriceType.add(PaxPriceType.loadFrom(child));
            }
        }

        this.setCurrencyCode(WSHelper.getString(source, "CurrencyCode", false));
        this.setPaxCount(WSHelper.getInteger(source, "PaxCount", false));
        // When getElement yields null for an absent child, TypeOfSale.loadFrom returns null and
        // the field is left unset.
        this.setTypeOfSale(TypeOfSale.loadFrom(WSHelper.getElement(source, "TypeOfSale")));
    }

    public void setActionStatusCode(String val) {
        _ActionStatusCode = val;
    }

    public void setCurrencyCode(String val) {
        _CurrencyCode = val;
    }

    public void setJourneySellKeys(List<SellKeyList> val) {
        _JourneySellKeys = val;
    }

    public void setPaxCount(Integer val) {
        _PaxCount = val;
    }

    public void setPaxPriceType(List<PaxPriceType> val) {
        _PaxPriceType = val;
    }

    public void setTypeOfSale(TypeOfSale val) {
        _TypeOfSale = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("ns9:SellJourneyByKeyRequestData");
        this.fillXML(w, el);
        return el;
    }
}
