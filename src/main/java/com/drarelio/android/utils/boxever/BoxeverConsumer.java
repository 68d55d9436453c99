/*
 * Maps booking passengers to the customer-data service's consumer record: names for adults, and
 * names plus birth date for infants.
 */
package com.drarelio.android.utils.boxever;

import com.drarelio.android.helper.DateTimeHelper;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerInfant;

import java.util.Date;
import java.util.List;

/**
 * A passenger as the customer-data service names the consumers of a product.
 */
public class BoxeverConsumer {
	public String first_name;
	public String last_name;
	public String dob;

	/**
	 * A passenger gives only names; dob stays null.
	 */
	public static BoxeverConsumer getConsumerFromPassenger(Passenger passenger) {
		BoxeverConsumer consumer = new BoxeverConsumer();
		consumer.first_name = passenger.getFirstName();
		consumer.last_name = passenger.getLastName();
		return consumer;
	}

	public static BoxeverConsumer getConsumerFromInfant(PassengerInfant infant) {
		BoxeverConsumer consumer = new BoxeverConsumer();
		List<BookingName> names = infant.getNames();
		// Only the first name entry is used; with no entries both names stay null.
		if (names != null && !names.isEmpty()) {
			consumer.first_name = names.get(0).getFirstName();
			consumer.last_name = names.get(0).getLastName();
		}
		Date dob = infant.getDOB();
		// The birth date is sent as ISO-8601 text, and a missing date leaves dob null.
		consumer.dob = dob == null ? null : DateTimeHelper.dateToISO8601(dob);
		return consumer;
	}
}
