/*
 * Builds the passenger lists for a form from a booking session. Passengers are sorted by type into
 * adults and children, and each infant attached to a passenger gets a separate entry. It also
 * feeds the booking's journey departure dates into the date-of-birth limits.
 */
package com.drarelio.android.booking.form;

import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Passenger;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.util.ArrayList;
import java.util.List;

public class PassengersForm {
    public List<LocPax> adults = new ArrayList<>();
    public List<LocPax> children = new ArrayList<>();
    public List<LocPax> infants = new ArrayList<>();
    public MinMaxDob minMaxDOB = new MinMaxDob();

    /**
     * In the BOOKING flow all booking passengers are used. Any other flow casts the session to
     * MyFlightSession to read its selected passengers, so the session must be of that type.
     * Departure dates always come from the session's booking.
     */
    public static PassengersForm NewPassengersForm(BookingSession session) {
        PassengersForm form = new PassengersForm();
        Booking b = session.getBooking();
        FlowType flowType = session.getFlowType();

        if (flowType == FlowType.BOOKING) {
            form.populatePaxLists(b.getPassengers());
        } else {
            MyFlightSession mfSession = (MyFlightSession) session;
            form.populatePaxLists(mfSession.getSelectedPassengers());
        }

        //Set departure dates to journeys so that min / max date is readjusted
        form.minMaxDOB.setDepartureDates(BookingHelper.getJourneyDepartureDates(b));
        return form;
    }

    /**
     * Passengers typed neither "ADT" nor "CHD" go into neither list, yet an infant attached to
     * them is still added to infants.
     */
    private void populatePaxLists(List<Passenger> passengerList) {
        for (Passenger p : passengerList) {
            LocPax lPax = new LocPax();
            lPax.populateFromPassenger(p);

            if (lPax.type.equals("ADT")) {
                adults.add(lPax);
            } else if (lPax.type.equals("CHD")) {
                children.add(lPax);
            }

            if (p.getInfant() != null) {
                LocPax lInfantPax = new LocPax();
                lInfantPax.populateFromPassengerInfant(p);
                infants.add(lInfantPax);
            }
        }
    }

    /**
     * Infants are counted in addition to the passengers carrying them, so one adult with an infant
     * counts as two.
     */
    public int getTotalPaxAmount() {
        return adults.size() + children.size() + infants.size();
    }


    /**
     * Counts entries typed "ADT". After populatePaxLists this equals adults.size(), but the list
     * is public and may be changed elsewhere. A null list gives zero.
     */
    public int getTotalAdultAmount() {
        int result = 0;
        if (adults != null) {
            for (LocPax p : adults) {
                if (p.type.equals("ADT")) {
                    result++;
                }
            }
        }
        return result;
    }
}
