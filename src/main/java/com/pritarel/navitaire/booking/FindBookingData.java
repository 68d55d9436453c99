/*
 * Holds one booking match parsed from a DOM element. Unlike the request classes beside it, it does
 * not extend WSObject and has no method that writes XML. loadFrom returns null for a null element;
 * otherwise load copies nine scalar children and then the nested Name element. The scalars are a
 * flag, an ID, two dates, a status, a flight number, both cities and a record locator.
 * BookingName.loadFrom turns Name into its own object. The setters can overwrite any field after
 * loading, and no field is checked against another.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.Date;

import org.w3c.dom.Element;

public class FindBookingData {
    /**
     * Every field uses a boxed or reference type, so each can hold null, which a primitive could
     * not.
     */
    private Boolean allowedToModifyGDSBooking;
    private Long bookingId;
    private Date expiredDate;
    private Date flightDate;
    private String bookingStatus;
    private BookingName name;
    private String flightNumber;
    private String fromCity;
    private String toCity;
    private String recordLocator;

    public static FindBookingData loadFrom(Element element)
    throws Exception {
        if (element == null) {
            return null;
        }
        FindBookingData item = new FindBookingData();
        item.load(element);
        return item;
    }

    public Long getBookingId() {
        return this.bookingId;
    }

    public String getBookingStatus() {
        return this.bookingStatus;
    }

    public Date getExpiredDate() {
        return this.expiredDate;
    }

    public Date getFlightDate() {
        return this.flightDate;
    }

    public String getFlightNumber() {
        return this.flightNumber;
    }

    public String getFromCity() {
        return this.fromCity;
    }

    public BookingName getName() {
        return this.name;
    }

    public String getRecordLocator() {
        return this.recordLocator;
    }

    public String getToCity() {
        return this.toCity;
    }

    /**
     * The getter uses the is prefix but returns a Boolean, so it can return null where a primitive
     * boolean could not.
     */
    public Boolean isAllowedToModifyGDSBooking() {
        return this.allowedToModifyGDSBooking;
    }

    /**
     * Tag names are matched exactly as written here, so the capital D in BookingID matters;
     * renaming a field does not change which child is read.
     */
    protected void load(Element element)
    throws Exception {
        allowedToModifyGDSBooking = WSHelper.getBoolean(element, "AllowedToModifyGDSBooking", false);
        bookingId = WSHelper.getLong(element, "BookingID", false);
        expiredDate = WSHelper.getDate(element, "ExpiredDate", false);
        flightDate = WSHelper.getDate(element, "FlightDate", false);
        bookingStatus = WSHelper.getString(element, "BookingStatus", false);
        flightNumber = WSHelper.getString(element, "FlightNumber", false);
        fromCity = WSHelper.getString(element, "FromCity", false);
        toCity = WSHelper.getString(element, "ToCity", false);
        recordLocator = WSHelper.getString(element, "RecordLocator", false);
        // Name is a nested element, so it is passed to BookingName.loadFrom as a whole instead of
        // being read as text like the fields above.
        name = BookingName.loadFrom(WSHelper.getElement(element, "Name"));
    }

    public void setAllowedToModifyGDSBooking(Boolean allowedToModifyGDSBooking) {
        this.allowedToModifyGDSBooking = allowedToModifyGDSBooking;
    }

    public void setBookingId(Long bookingId) {
        this.bookingId = bookingId;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public void setExpiredDate(Date expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setName(BookingName name) {
        this.name = name;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }
}
