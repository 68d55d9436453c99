/*
 * Fills a contact record from a booking's name and contact details, leaving any part the booking
 * lacks as null.
 */
package com.drarelio.android.utils.boxever;

import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingContact;
import com.pritarel.navitaire.booking.BookingName;

/**
 * The booking's contact as the customer-data service records it.
 */
public class BoxeverContact {
	public String first_name;
	public String last_name;
	public String email;
	public String phone;

	public static BoxeverContact getContactFromBooking(Booking booking) {
		BoxeverContact contact = new BoxeverContact();
		BookingContact bookingContact = booking.getBookingContact();
		BookingName name = booking.getBookingName();
		// Names come from the booking name, not from the contact, so a contact without a booking
		// name gives null names.
		if (name != null) {
			contact.first_name = name.getFirstName();
			contact.last_name = name.getLastName();
		}
		if (bookingContact != null) {
			contact.email = bookingContact.getEmailAddress();
			// Only the home phone is sent as phone.
			contact.phone = bookingContact.getHomePhone();
		}
		return contact;
	}
}
