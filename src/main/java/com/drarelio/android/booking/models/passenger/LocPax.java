/*
 * Holds the editable fields of one passenger, or of the infant on a passenger's lap.
 * populateFromPassenger or populateFromPassengerInfant copies them from a Navitaire Passenger, and
 * updatePassenger or updatePassengerInfant writes them back. Each populate call builds a fresh
 * LocPassport and records whether the booking already had a passport number. The update calls pass
 * the passport on only when locPassport is set.
 */
package com.drarelio.android.booking.models.passenger;

import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerInfant;
import com.pritarel.navitaire.booking.PassengerTypeInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A passenger (or a lap infant) as the passenger form edits it: read from the Navitaire
 * passenger, and written back into it before the booking is updated.
 */
public class LocPax {

    public int passengerNumber;
    public String type;
    public String title;
    public String firstName;
    public String lastName;
    public Date dateOfBirth;
    public String email;
    public String programNumber;
    public String customerNumber;
    public String profileID;
    /**
     * Starts at -1; no method here changes it.
     */
    public long rowId = -1;
    public String companion;
    public LocPassport locPassport;
    /**
     * Set only by the two populate methods, from whether the fresh LocPassport read a passport
     * number. A LocPax that was never populated reports false.
     */
    private boolean passportExistInOriginBooking;

    public boolean isPassportExistInOriginBooking() {
        return passportExistInOriginBooking;
    }

    private void setName(BookingName name) {
        if (name != null) {
            title = name.getTitle();
            firstName = name.getFirstName();
            lastName = name.getLastName();
        }
    }

    private List<BookingName> names() {
        BookingName name = new BookingName();
        name.setTitle(title);
        name.setFirstName(firstName);
        name.setLastName(lastName);
        List<BookingName> names = new ArrayList<>();
        names.add(name);
        return names;
    }

    public void populateFromPassenger(Passenger passenger) {
        passengerNumber = passenger.getPassengerNumber();
        setName(passenger.getBookingName());
        type = passenger.getPaxType();
        if (passenger.getPassengerTypeInfo() != null) {
            // Without type info, the date of birth keeps its earlier value instead of being
            // cleared.
            dateOfBirth = passenger.getPassengerTypeInfo().getDOB();
        }
        if (passenger.getPassengerProgram() != null) {
            programNumber = passenger.getPassengerProgram().getProgramNumber();
        }
        locPassport = new LocPassport();
        locPassport.populateFromPassenger(passenger);
        passportExistInOriginBooking = locPassport.passportNumber != null;
    }

    /** This becomes the infant that rides on passenger's lap. */
    public void populateFromPassengerInfant(Passenger passenger) {
        PassengerInfant infant = passenger.getInfant();
        // The infant takes its carrier's passenger number, and its type is always INF whatever the
        // booking says.
        passengerNumber = passenger.getPassengerNumber();
        type = "INF";
        if (infant != null) {
            // Only the infant's first name entry is read. A missing or empty name list passes
            // null, which leaves title and names unchanged.
            setName(infant.getNames() == null || infant.getNames().isEmpty() ? null : infant.getNames().get(0));
            dateOfBirth = infant.getDOB();
        }
        locPassport = new LocPassport();
        locPassport.populateInfantFromPassenger(passenger);
        passportExistInOriginBooking = locPassport.passportNumber != null;
    }

    public void updatePassenger(Passenger passenger) {
        // The names are replaced by a single entry on which only title, first name and last name
        // are set.
        passenger.setNames(names());
        // Existing type info is reused so its other fields survive; a new one is made only when
        // the passenger has none.
        PassengerTypeInfo typeInfo = passenger.getPassengerTypeInfo() != null ? passenger.getPassengerTypeInfo() : new PassengerTypeInfo();
        typeInfo.setPaxType(type);
        typeInfo.setDOB(dateOfBirth);
        passenger.setPassengerTypeInfo(typeInfo);
        if (locPassport != null) {
            locPassport.updatePassengerPassport(passenger);
        }
    }

    public void updatePassengerInfant(Passenger passenger) {
        // The same reuse rule applies to the infant. It is then set on the passenger so that a
        // newly made one gets attached.
        PassengerInfant infant = passenger.getInfant() != null ? passenger.getInfant() : new PassengerInfant();
        infant.setNames(names());
        infant.setDOB(dateOfBirth);
        passenger.setInfant(infant);
        if (locPassport != null) {
            locPassport.updateInfantPassengerPassport(passenger, infant);
        }
    }
}
