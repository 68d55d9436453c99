/*
 * Records one step in an order item's status history and moves it between XML and fields. The step
 * holds a sequence number, the new and previous status codes, a note, a creation date and an error
 * flag. loadFrom and loadFromNS return null for a missing or nil element, and otherwise fill a new
 * instance through load or loadNS. fillXML writes every field as a child element; the helper
 * formats the date, and the error flag is reduced to true or false.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class OrderItemStatusHistory extends WSObject {

    public Integer historySequence;
    public String orderStatusCode;
    public String noteText;
    public Date dateCreated;
    public Boolean hasError;
    public String previousOrderStatusCode;

    public OrderItemStatusHistory() {
        super();
    }

    public static OrderItemStatusHistory loadFrom(
            org.w3c.dom.Element xmlElement) throws Exception {
        // Null is returned both for an absent element and for one whose nil check is true.
        if (xmlElement == null
                || WSHelper.getBooleanNS(xmlElement, "nil", true))
            return null;
        OrderItemStatusHistory objOrderItemStatusHistory = new OrderItemStatusHistory();
        objOrderItemStatusHistory.load(xmlElement);
        return objOrderItemStatusHistory;
    }
    
    public static OrderItemStatusHistory loadFromNS(
            org.w3c.dom.Element xmlElement) throws Exception {
        if (xmlElement == null
                || WSHelper.getBooleanNS(xmlElement, "nil", true))
            return null;
        OrderItemStatusHistory objOrderItemStatusHistory = new OrderItemStatusHistory();
        objOrderItemStatusHistory.loadNS(xmlElement);
        return objOrderItemStatusHistory;
    }

    @Override
    public void fillXML(WSHelper helper, Element xmlRootElement) {
        // A null sequence number is passed as the text null, because String.valueOf is used.
        helper.addChild(xmlRootElement, "ns8:HistorySequence",
                String.valueOf(this.historySequence), false);
        helper.addChild(xmlRootElement, "ns8:OrderStatusCode",
                String.valueOf(this.orderStatusCode), false);
        helper.addChild(xmlRootElement, "ns8:NoteText",
                String.valueOf(this.noteText), false);
        // Date text comes from helper.stringValueOf, so the date format is set by WSHelper and not
        // by Date.toString.
        helper.addChild(xmlRootElement, "ns8:DateCreated",
                helper.stringValueOf(this.dateCreated), false);
        // An unset hasError is written as false.
        helper.addChild(xmlRootElement, "ns8:HasError", (Boolean.TRUE.equals(this.hasError) ? "true" : "false"), false);
        helper.addChild(xmlRootElement, "ns8:PreviousOrderStatusCode",
                String.valueOf(this.previousOrderStatusCode), false);
    }

    protected void load(Element xmlElement) throws Exception {
        this.historySequence = WSHelper.getInteger(xmlElement,
                "HistorySequence", false);
        this.orderStatusCode = WSHelper.getString(xmlElement,
                "OrderStatusCode", false);
        this.noteText = WSHelper.getString(xmlElement, "NoteText", false);
        // The creation date is parsed by WSHelper.getDate, so the formats it accepts are defined
        // there.
        this.dateCreated = WSHelper.getDate(xmlElement, "DateCreated", false);
        this.hasError = WSHelper.getBoolean(xmlElement, "HasError", false);
        this.previousOrderStatusCode = WSHelper.getString(xmlElement,
                "PreviousOrderStatusCode", false);
    }

    protected void loadNS(Element xmlElement) throws Exception {
        this.historySequence = WSHelper.getIntegerNS(xmlElement,
                "HistorySequence", false);
        this.orderStatusCode = WSHelper.getStringNS(xmlElement,
                "OrderStatusCode", false);
        this.noteText = WSHelper.getStringNS(xmlElement, "NoteText", false);
        // The NS variant reads the same six children as load, so both paths fill the same fields.
        this.dateCreated = WSHelper.getDateNS(xmlElement, "DateCreated", false);
        this.hasError = WSHelper.getBooleanNS(xmlElement, "HasError", false);
        this.previousOrderStatusCode = WSHelper.getStringNS(xmlElement,
                "PreviousOrderStatusCode", false);
    }

    @Override
    public org.w3c.dom.Element toXMLElement(WSHelper helper,
                                            Element xmlParentElement) {
        // fillXML runs on the new element before it is returned, so the caller receives it with
        // all six children added.
        Element xmlRootElement = helper
                .createElement("ns8:OrderItemStatusHistory");
        this.fillXML(helper, xmlRootElement);
        return xmlRootElement;
    }

}
