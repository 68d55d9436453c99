/*
 * Carries one personalization of an order item to and from XML: flags, codes, a nested
 * ChargeableItem price, a sequence, a quantity and two price totals. loadFrom and loadFromNS
 * screen out a missing or nil element and then delegate to load or loadNS, which read every field
 * with the plain or the NS getters of WSHelper. The nested price is read by ChargeableItem's own
 * loaders, so its parsing lives outside this class. toXMLElement wraps fillXML, which writes the
 * scalar fields unconditionally and writes the price only when it is set.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class OrderItemPersonalization extends WSObject {

    public Boolean priceIsValid;
    public Boolean required;
    public String personalizationCode;
    public String personalizationDescription;
    public ChargeableItem personalizationPrice;
    public Integer parentSequence;
    public BigDecimal personalizationPriceTotal;
    public String value;
    public Integer quantity;
    public BigDecimal foreignPersonalizationPriceTotal;

    public OrderItemPersonalization() {
        super();
    }

    public static OrderItemPersonalization loadFrom(
            org.w3c.dom.Element xmlElement) throws Exception {
        // Both a null element and a true result from the nil check yield null instead of an empty
        // object.
        if (xmlElement == null
                || WSHelper.getBooleanNS(xmlElement, "nil", true))
            return null;
        OrderItemPersonalization objOrderItemPersonalization = new OrderItemPersonalization();
        objOrderItemPersonalization.load(xmlElement);
        return objOrderItemPersonalization;
    }

    public static OrderItemPersonalization loadFromNS(
            org.w3c.dom.Element xmlElement) throws Exception {
        if (xmlElement == null
                || WSHelper.getBooleanNS(xmlElement, "nil", true))
            return null;
        OrderItemPersonalization objOrderItemPersonalization = new OrderItemPersonalization();
        objOrderItemPersonalization.loadNS(xmlElement);
        return objOrderItemPersonalization;
    }

    @Override
    public void fillXML(WSHelper helper, Element xmlRootElement) {
        // An unset priceIsValid or required is written as false.
        helper.addChild(xmlRootElement, "ns8:PriceIsValid", (Boolean.TRUE.equals(this.priceIsValid) ? "true" : "false"), false);
        helper.addChild(xmlRootElement, "ns8:Required",
                (Boolean.TRUE.equals(this.required) ? "true" : "false"),
                false);
        helper.addChild(xmlRootElement, "ns8:PersonalizationCode",
                String.valueOf(this.personalizationCode), false);
        helper.addChild(xmlRootElement, "ns8:PersonalizationDescription",
                String.valueOf(this.personalizationDescription), false);
        // The nested price is the only child skipped when unset; every scalar child is written
        // even when its field is null.
        if (this.personalizationPrice != null)
            helper.addChildNode(xmlRootElement, "ns8:PersonalizationPrice",
                    null, this.personalizationPrice);
        // For example, an unset parentSequence reaches addChild as the four characters null, while
        // a value of 2 becomes 2.
        helper.addChild(xmlRootElement, "ns8:ParentSequence",
                String.valueOf(this.parentSequence), false);
        // BigDecimal keeps its scale in text, so a total of 12.50 is written as 12.50, not 12.5.
        helper.addChild(xmlRootElement, "ns8:PersonalizationPriceTotal",
                String.valueOf(this.personalizationPriceTotal), false);
        helper.addChild(xmlRootElement, "ns8:Value",
                String.valueOf(this.value), false);
        helper.addChild(xmlRootElement, "ns8:Quantity",
                String.valueOf(this.quantity), false);
        helper.addChild(xmlRootElement, "ns8:ForeignPersonalizationPriceTotal",
                String.valueOf(this.foreignPersonalizationPriceTotal), false);
    }

    protected void load(Element xmlElement) throws Exception {
        this.priceIsValid = WSHelper.getBoolean(xmlElement, "PriceIsValid",
                false);
        this.required = WSHelper.getBoolean(xmlElement, "Required", false);
        this.personalizationCode = WSHelper.getString(xmlElement,
                "PersonalizationCode", false);
        this.personalizationDescription = WSHelper.getString(xmlElement,
                "PersonalizationDescription", false);
        // getElement locates the PersonalizationPrice child, and ChargeableItem.loadFrom builds
        // the nested price from it.
        this.personalizationPrice = ChargeableItem
                .loadFrom(WSHelper.getElement(xmlElement,
                        "PersonalizationPrice"));
        this.parentSequence = WSHelper.getInteger(xmlElement, "ParentSequence",
                false);
        this.personalizationPriceTotal = WSHelper.getBigDecimal(xmlElement,
                "PersonalizationPriceTotal", false);
        this.value = WSHelper.getString(xmlElement, "Value", false);
        this.quantity = WSHelper.getInteger(xmlElement, "Quantity", false);
        this.foreignPersonalizationPriceTotal = WSHelper.getBigDecimal(
                xmlElement, "ForeignPersonalizationPriceTotal", false);
    }

    /**
     * Mirrors load field by field using the NS getters. Both methods must be kept in step, because
     * either one may populate the object depending on which factory was called.
     */
    protected void loadNS(Element xmlElement) throws Exception {
        this.priceIsValid = WSHelper.getBooleanNS(xmlElement, "PriceIsValid",
                false);
        this.required = WSHelper.getBooleanNS(xmlElement, "Required", false);
        this.personalizationCode = WSHelper.getStringNS(xmlElement,
                "PersonalizationCode", false);
        this.personalizationDescription = WSHelper.getStringNS(xmlElement,
                "PersonalizationDescription", false);
        // The scalar NS getters take only a local name, but the nested price is looked up with an
        // explicit namespace URI for the Common data contracts.
        this.personalizationPrice = ChargeableItem
                .loadFromNS(WSHelper
                        .getElementNS(
                                xmlElement,
                                "http://schemas.navitaire.com/WebServices/DataContracts/Common",
                                "PersonalizationPrice"));
        this.parentSequence = WSHelper.getIntegerNS(xmlElement,
                "ParentSequence", false);
        this.personalizationPriceTotal = WSHelper.getBigDecimalNS(xmlElement,
                "PersonalizationPriceTotal", false);
        this.value = WSHelper.getStringNS(xmlElement, "Value", false);
        this.quantity = WSHelper.getIntegerNS(xmlElement, "Quantity", false);
        this.foreignPersonalizationPriceTotal = WSHelper.getBigDecimalNS(
                xmlElement, "ForeignPersonalizationPriceTotal", false);
    }

    @Override
    public org.w3c.dom.Element toXMLElement(WSHelper helper,
                                            Element xmlParentElement) {
        // The element is created by the helper and filled before it is handed back; placing it in
        // a document is left to the caller.
        Element xmlRootElement = helper
                .createElement("ns8:OrderItemPersonalization");
        this.fillXML(helper, xmlRootElement);
        return xmlRootElement;
    }

}
