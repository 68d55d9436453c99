package com.pritarel.tma.middleware.account;

/**
 * A saved traveller profile of a middleware user account (users/{id}/profiles), as the profile
 * table and the passenger forms read it.
 */
public class TMAProfile {
    public String profileID;
    public String customerNumber;
    public String title;
    public String paxType;
    public String relation;
    public String programNumber;
    public String firstName;
    public String lastName;
    public String birthDate;
    public String email;
    public String homePhone;
    public String workPhone;
    public String address;
    public String address2;
    public String address3;
    public String provinceCode;
    public String postalCode;
    public String city;
    public String countryCode;
    public String countryOfResidence;
    public String docType;
    public String nationality;
    public String passportExpirationDate;
    public String passportIssuingCountry;
    public String passportNumber;
    public String passportNationality;
    public long lastModified;
}
