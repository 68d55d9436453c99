/*
 * Parses a find-booking reply. After the ServiceMessage base fields, it reads a record count, an
 * ending ID and a list of FindBookingData entries. The list starts empty and load appends to it,
 * so each child of FindBookingDataList becomes one entry, in document order.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FindBookingResponseData
extends ServiceMessage {
    private int records;
    private long endingId;
    /**
     * Initialised here, so getFindBookingDataList returns an empty list rather than null when no
     * list element is present. The getter returns this same list object, and
     * setFindBookingDataList replaces it.
     */
    private List<FindBookingData> findBookingDataList = new ArrayList<>();

    public static FindBookingResponseData loadFrom(Element element)
    throws Exception {
        if (element == null) {
            return null;
        }
        FindBookingResponseData item = new FindBookingResponseData();
        item.load(element);
        return item;
    }

    public long getEndingId() {
        return this.endingId;
    }

    public List<FindBookingData> getFindBookingDataList() {
        return this.findBookingDataList;
    }

    public int getRecords() {
        return this.records;
    }

    @Override
    protected void load(Element element)
    throws Exception {
        // super.load fills the ServiceMessage part of this same object before the fields specific
        // to this reply are read.
        super.load(element);
        this.records = WSHelper.getInteger(element, "Records", false);
        this.endingId = WSHelper.getLong(element, "EndingID", false);
        NodeList l = WSHelper.getElementChildren(element, "FindBookingDataList");
        // A missing list element leaves the list empty. With three children, i runs from 0 to 2
        // and three entries are appended.
        if (l != null) {
            for (int i = 0; i < l.getLength(); ++i) {
                Element e = (Element)l.item(i);
                this.findBookingDataList.add(FindBookingData.loadFrom(e));
            }
        }
    }

    public void setEndingId(long endingId) {
        this.endingId = endingId;
    }

    public void setFindBookingDataList(List<FindBookingData> findBookingDataList) {
        this.findBookingDataList = findBookingDataList;
    }

    public void setRecords(int records) {
        this.records = records;
    }
}
