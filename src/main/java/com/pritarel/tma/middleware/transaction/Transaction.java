/*
 * Holds the fields of one booking record for the middleware transactions endpoint. Callers fill it
 * through setters, and only id and pending have getters here. Each setter stores its argument as
 * given, with no checks.
 */
package com.pritarel.tma.middleware.transaction;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A booking as the middleware's transactions endpoint records it: sent pending before the
 * payment and again once committed; the answer carries the id given to it.
 */
public class Transaction {
    /**
     * A boxed Long, so it stays null until setId is called.
     */
    private Long id;
    private String signature;
    /**
     * Money uses BigDecimal, which keeps exact decimal values such as 19.99 that a double cannot
     * represent.
     */
    private BigDecimal amount;
    private String transactionId;
    private String recordLocator;
    private String status;
    private boolean prod;
    private boolean pending;
    private boolean changeFlight;
    private String paymentType;
    /**
     * Coordinates are kept as strings, in whatever format the caller supplies.
     */
    private String longitude;
    private String latitude;
    private ClientInfo device;
    /**
     * Passenger counts per type; as primitives, an unset count is 0.
     */
    private int adults;
    private int children;
    private int infants;
    /**
     * Set independently of departureDate and returnDate; nothing here orders the three dates.
     */
    private Date date;
    private String currency;
    private Date departureDate;
    private String origin;
    private String destination;
    /**
     * Nothing here ties returnDate to this flag; returnDate is checked against neither it nor
     * departureDate.
     */
    private boolean roundTrip;
    private Date returnDate;
    private String promotionCode;
    private int segments;
    /**
     * The arrays are stored by reference, so later changes the caller makes to them show up in
     * this object.
     */
    private String[] ssrCodes;
    private String[] productClasses;
    private ContactPerson contact;
    /**
     * Kept apart from amount; no code here sums or compares the two.
     */
    private BigDecimal ssrTotalAmount;

    public void setId(Long id) {
        this.id = id;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProd(boolean prod) {
        this.prod = prod;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setChangeFlight(boolean changeFlight) {
        this.changeFlight = changeFlight;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDevice(ClientInfo device) {
        this.device = device;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setSegments(int segments) {
        this.segments = segments;
    }

    public void setSsrCodes(String[] ssrCodes) {
        this.ssrCodes = ssrCodes;
    }

    public void setProductClasses(String[] productClasses) {
        this.productClasses = productClasses;
    }

    public void setContact(ContactPerson contact) {
        this.contact = contact;
    }

    public void setSsrTotalAmount(BigDecimal ssrTotalAmount) {
        this.ssrTotalAmount = ssrTotalAmount;
    }

    /**
     * Null until setId has been called.
     */
    public Long getId() {
        return id;
    }

    /**
     * False until setPending(true) is called, since a primitive boolean defaults to false.
     */
    public boolean getPending() {
        return pending;
    }
}
