/*
 * Holds a contact's details as public fields and copies them to and from a BookingContact.
 * populateFromBookingContact reads the first name entry, email, country, address and home phone.
 * updateBookingContact writes them back and can leave the address out. The phone is kept as a
 * separate prefix and number, and BookingHelper joins them again when writing.
 */
package com.drarelio.android.booking.models.passenger;

import com.drarelio.android.booking.helper.general.BookingHelper;
import com.pritarel.navitaire.booking.BookingContact;
import com.pritarel.navitaire.booking.BookingName;

import java.util.ArrayList;
import java.util.List;

public class LocContact {
    public long rowId;
    public String title;
    public String firstName;
    public String lastName;
    public String email;
    public String phonePrefix;
    public String phone;
    public String country;
    public String street1;
    public String city;
    public String postalCode;

    public boolean isLoginCompanion = false;

    /**
     * When the contact has no names, the name fields keep their earlier values, while the other
     * fields are overwritten even with null.
     */
    public void populateFromBookingContact(BookingContact bookingContact) {
        final List<BookingName> bookingNames = bookingContact.getNames();
        if (bookingNames != null && bookingNames.size() > 0) {
            final BookingName bookingName = bookingNames.get(0);
            firstName = bookingName.getFirstName();
            lastName = bookingName.getLastName();
            title = bookingName.getTitle();
        }
        email = bookingContact.getEmailAddress();
        street1 = bookingContact.getAddressLine1();
        country = bookingContact.getCountryCode();
        city = bookingContact.getCity();
        postalCode = bookingContact.getPostalCode();

        // The prefix gets a leading "+" only when the split returns one, but phone always takes
        // the second element.
        String[] splitPhones = BookingHelper.splitPrefixAndPhoneToArray(bookingContact.getHomePhone());
        if (splitPhones[0] != null) {
            phonePrefix = "+" + splitPhones[0];
        }
        phone = splitPhones[1];
    }

    public void updateBookingContact(BookingContact bookingContact, boolean includeAddress) {
        List<BookingName> bookingNames = bookingContact.getNames();
        if (bookingNames == null) {
            bookingNames = new ArrayList<>(1);
            bookingContact.setNames(bookingNames);
        }

        BookingName bookingName;
        // A new name entry with state New is added only when none exists; otherwise the first
        // entry is edited in place and any further names are kept.
        if (bookingContact.getNames().isEmpty()) {
            bookingName = new BookingName();
            bookingName.setState("New");
            bookingNames.add(bookingName);
        } else {
            bookingName = bookingContact.getNames().get(0);
        }
        bookingName.setTitle(title);
        bookingName.setFirstName(firstName);
        bookingName.setLastName(lastName);

        bookingContact.setEmailAddress(email);
        bookingContact.setCountryCode(country);

        // When includeAddress is false, the contact's existing address is left as it was.
        if (includeAddress) {
            bookingContact.setAddressLine1(street1);
            bookingContact.setCity(city);
            bookingContact.setPostalCode(postalCode);
        }

        // The same joined number is written to both the home phone and the other phone.
        String fullPhone = BookingHelper.joinPrefixAndPhone(phonePrefix, phone);
        bookingContact.setHomePhone(fullPhone);
        bookingContact.setOtherPhone(fullPhone);
    }
}
