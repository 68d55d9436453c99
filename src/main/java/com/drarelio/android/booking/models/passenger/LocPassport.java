/*
 * Holds one travel document and moves it to and from a Passenger's travel document list. A
 * document whose suffix is "I" is the infant's: populateFromPassenger copies the first document
 * without that suffix, and populateInfantFromPassenger copies the first one with it.
 * updatePassengerPassport replaces the whole list, so calling it after
 * updateInfantPassengerPassport, which appends, drops the infant document.
 */
package com.drarelio.android.booking.models.passenger;

import android.text.TextUtils;

import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerInfant;
import com.pritarel.navitaire.booking.PassengerTravelDocument;

import e.l.b.c.b.PassengerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocPassport {
    public long rowId = -1;
    public String docTypeCode;
    public String passportNumber;
    public String issuingCountry;
    public Date expirationDate;
    public String nationality;
    public int passengerNumber;
    public String paxType;

    /**
     * Valid requires a non-empty doc type, number, issuing country and nationality plus an expiry
     * date; paxType and passengerNumber are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(docTypeCode)
                && !TextUtils.isEmpty(passportNumber)
                && !TextUtils.isEmpty(issuingCountry)
                && expirationDate != null
                && !TextUtils.isEmpty(nationality);
    }

    /**
     * Because of the break, only the first match is copied; with no match, every field stays
     * unchanged.
     */
    public void populateFromPassenger(Passenger passenger) {
        for (PassengerTravelDocument ptd : passenger.getPassengerTravelDocuments()) {
            if (ptd.getDocSuffix() != null && ptd.getDocSuffix().equals("I")) {
                continue;
            }
            docTypeCode = ptd.getDocTypeCode();
            passportNumber = ptd.getDocNumber();
            issuingCountry = ptd.getIssuedByCode();
            expirationDate = ptd.getExpirationDate();
            nationality = ptd.getNationality();
            passengerNumber = passenger.getPassengerNumber();
            break;
        }
    }

    public void populateInfantFromPassenger(Passenger passenger) {
        for (PassengerTravelDocument ptd : passenger.getPassengerTravelDocuments()) {
            // A null suffix is skipped here, so only documents explicitly marked "I" are copied.
            if (ptd.getDocSuffix() == null || !ptd.getDocSuffix().equals("I")) {
                continue;
            }
            docTypeCode = ptd.getDocTypeCode();
            passportNumber = ptd.getDocNumber();
            issuingCountry = ptd.getIssuedByCode();
            expirationDate = ptd.getExpirationDate();
            nationality = ptd.getNationality();
            passengerNumber = passenger.getPassengerNumber();
            break;
        }
    }

    /**
     * The infant's DOB, gender and names fill the document, and HK and MO are not converted here,
     * unlike on the adult path.
     */
    public void updateInfantPassengerPassport(Passenger passenger, PassengerInfant infant) {
        PassengerTravelDocument infantPassport = new PassengerTravelDocument();
        {
            updateInfantPassengerPassport(infantPassport, infant);
            infantPassport.setDocSuffix("I");
            infantPassport.setNames(infant.getNames());
        }

        List<PassengerTravelDocument> passportList = passenger.getPassengerTravelDocuments();
        passportList.add(infantPassport);
        passenger.setPassengerTravelDocuments(passportList);
    }

    public void updatePassengerPassport(Passenger passenger) {
        PassengerTravelDocument passport = new PassengerTravelDocument();
        {
            updatePassengerPassport(passport, passenger);
            passport.setNames(passenger.getNames());
        }

        List<PassengerTravelDocument> passportList = new ArrayList<>();
        passportList.add(passport);
        passenger.setPassengerTravelDocuments(passportList);
    }

    private void updatePassengerPassport(PassengerTravelDocument passport, Passenger passenger) {
        passport.setDocTypeCode(docTypeCode);
        passport.setDocNumber(passportNumber);
        passport.setExpirationDate(expirationDate);
        // Date of birth and gender come from the passenger, not from this object's fields.
        passport.setDOB(PassengerUtils.getDateOfBirth(passenger));
        passport.setGender(passenger.getPassengerInfo().getGender());

        // HK or MO is written as CN for nationality and issuer separately; for example,
        // nationality MO with issuer HK becomes CN and CN, and this object's fields stay
        // unchanged.
        String passportNationality = nationality;
        if ("HK".equals(passportNationality) || "MO".equals(passportNationality)) {
            passportNationality = "CN";
        }
        String passportDocIssuedByCode = issuingCountry;
        if ("HK".equals(passportDocIssuedByCode) || "MO".equals(passportDocIssuedByCode)) {
            passportDocIssuedByCode = "CN";
        }
        passport.setNationality(passportNationality);
        passport.setIssuedByCode(passportDocIssuedByCode);
    }

    private void updateInfantPassengerPassport(PassengerTravelDocument infantPassport, PassengerInfant infant) {
        infantPassport.setIssuedByCode(issuingCountry);
        infantPassport.setDocTypeCode(docTypeCode);
        infantPassport.setDOB(infant.getDOB());
        infantPassport.setDocNumber(passportNumber);
        infantPassport.setGender(infant.getGender());
        infantPassport.setExpirationDate(expirationDate);
        infantPassport.setNationality(nationality);
    }
}
