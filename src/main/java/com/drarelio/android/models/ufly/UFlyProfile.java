/*
 * Plain mutable holder for a profile: name, contact, nationality, birth date, passport and travel
 * document details, social accounts and a UserCredentials.LocalType. The birth date is a Date,
 * while both expiration dates are kept as strings.
 */
package com.drarelio.android.models.ufly;

import com.drarelio.android.fragments.ufp.model.UserCredentials;

import java.util.Date;
import java.util.List;

public class UFlyProfile {
    public String firstName;
    public String lastName;
    public String phonePrefix;
    public String phone;
    public String email;
    public String nationality;
    public String title;
    public Date dateOfBirth;
    public String passportNumber;
    public String passportIssuingCountry;
    public String passportNationality;
    public String passportExpirationDate;
    public String docType;
    public String expirationDate;
    public List<String> socialAccounts;
    public UserCredentials.LocalType type;

}
