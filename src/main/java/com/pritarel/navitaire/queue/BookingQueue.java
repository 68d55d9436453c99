/*
 * Holds one booking queue entry and converts it to and from the XML used by the queue service.
 * Going out, toXMLElement creates an n15:BookingQueue element and fillXML writes eighteen child
 * elements in a fixed order. Coming in, loadFrom builds an instance and load reads each child by
 * its local name. The n15 prefix has to be declared on the envelope, which QueueManager does.
 * Every field can be null, since all are boxed numbers, String or Date.
 */
package com.pritarel.navitaire.queue;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class BookingQueue extends WSObject {

    public Long bookingID;

    public Long passengerID;

    public String queueCode;

    public String notes;

    public String callStatus;

    public Date callStatusReset;

    public Date priorityDate;

    public String domainCode;

    public String queueEventType;

    public Long watchListID;

    public String recordLocator;

    public String queueRestriction;

    public String password;

    public Long bookingQueueID;

    public String segmentKey;

    public Integer processState;

    public Integer processStatus;

    public String subQueueCode;

    /**
     * Returns null for a null element instead of an empty instance, so a caller's field stays null
     * when there is nothing to read.
     */
    public static BookingQueue loadFrom(Element xml) throws Exception {
        if (xml == null)
            return null;
        BookingQueue l = new BookingQueue();
        l.load(xml);
        return l;
    }

    /**
     * Writes the children in the order listed, sixteen through addChildOrEmpty and the two dates
     * through addChild. The names carry the n15 prefix, while load matches them without it.
     */
    @Override
    public void fillXML(WSHelper xml, Element item) {
        // String.valueOf turns a null field into the text null before it reaches addChildOrEmpty,
        // so a null bookingID arrives as the four characters null rather than as a null reference.
        xml.addChildOrEmpty(item, "n15:BookingID", String.valueOf(bookingID), false);
        xml.addChildOrEmpty(item, "n15:PassengerID", String.valueOf(passengerID), false);
        xml.addChildOrEmpty(item, "n15:QueueCode", String.valueOf(queueCode), false);
        xml.addChildOrEmpty(item, "n15:Notes", String.valueOf(notes), false);
        xml.addChildOrEmpty(item, "n15:CallStatus", String.valueOf(callStatus), false);
        // The two dates are converted by xml.stringValueOf instead of String.valueOf and written
        // with addChild; no other field is handled this way.
        xml.addChild(item, "n15:CallStatusReset", xml.stringValueOf(callStatusReset), false);
        xml.addChild(item, "n15:PriorityDate", xml.stringValueOf(priorityDate), false);
        xml.addChildOrEmpty(item, "n15:DomainCode", String.valueOf(domainCode), false);
        xml.addChildOrEmpty(item, "n15:QueueEventType", String.valueOf(queueEventType), false);
        xml.addChildOrEmpty(item, "n15:WatchListID", String.valueOf(watchListID), false);
        xml.addChildOrEmpty(item, "n15:RecordLocator", String.valueOf(recordLocator), false);
        xml.addChildOrEmpty(item, "n15:QueueRestriction", String.valueOf(queueRestriction), false);
        xml.addChildOrEmpty(item, "n15:Password", String.valueOf(password), false);
        xml.addChildOrEmpty(item, "n15:BookingQueueID", String.valueOf(bookingQueueID), false);
        xml.addChildOrEmpty(item, "n15:SegmentKey", String.valueOf(segmentKey), false);
        xml.addChildOrEmpty(item, "n15:ProcessState", String.valueOf(processState), false);
        xml.addChildOrEmpty(item, "n15:ProcessStatus", String.valueOf(processStatus), false);
        xml.addChildOrEmpty(item, "n15:SubQueueCode", String.valueOf(subQueueCode), false);
    }

    protected void load(Element xml) throws Exception {
        // Each field is read by its unprefixed element name with the same false flag. The getter
        // matches the field type: getLong, getString, getDate or getInteger.
        bookingID = WSHelper.getLong(xml, "BookingID", false);
        passengerID = WSHelper.getLong(xml, "PassengerID", false);
        queueCode = WSHelper.getString(xml, "QueueCode", false);
        notes = WSHelper.getString(xml, "Notes", false);
        callStatus = WSHelper.getString(xml, "CallStatus", false);
        callStatusReset = WSHelper.getDate(xml, "CallStatusReset", false);
        priorityDate = WSHelper.getDate(xml, "PriorityDate", false);
        domainCode = WSHelper.getString(xml, "DomainCode", false);
        queueEventType = WSHelper.getString(xml, "QueueEventType", false);
        watchListID = WSHelper.getLong(xml, "WatchListID", false);
        recordLocator = WSHelper.getString(xml, "RecordLocator", false);
        queueRestriction = WSHelper.getString(xml, "QueueRestriction", false);
        password = WSHelper.getString(xml, "Password", false);
        bookingQueueID = WSHelper.getLong(xml, "BookingQueueID", false);
        segmentKey = WSHelper.getString(xml, "SegmentKey", false);
        processState = WSHelper.getInteger(xml, "ProcessState", false);
        processStatus = WSHelper.getInteger(xml, "ProcessStatus", false);
        subQueueCode = WSHelper.getString(xml, "SubQueueCode", false);
    }

    @Override
    public Element toXMLElement(WSHelper xml, Element root) {
        Element item = xml.createElement("n15:BookingQueue");
        fillXML(xml, item);
        return item;
    }

}
