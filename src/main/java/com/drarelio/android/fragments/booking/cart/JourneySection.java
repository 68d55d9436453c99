/*
 * Builds the shopping-cart journey list by inflating one row per flight leg into a container and
 * filling it with route, flight number, date, time and a line for each passenger and infant.
 * addJourneys is the entry point: it walks the booking's journeys, then segments, then legs. For
 * each passenger it gathers seat, special-service and insurance texts into one newline-separated
 * block, or a "no add-ons" text when nothing matches. The isReturning flag is shared across
 * journeys and never reset, so it marks every journey after the first, including on any later
 * call.
 */
package com.drarelio.android.fragments.booking.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.models.FeeCode;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.FeeDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.helper.DateTimeHelper;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PassengerInfant;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;

import java.util.List;

public class JourneySection {
    private LayoutInflater mInflater;
    private Context mContext;
    private LinearLayout mContainer;
    private Booking mBooking;
    /**
     * False while the first journey is rendered and set true after each journey, so every later
     * journey shows the arrival plane icon.
     */
    private boolean isReturning = false;
    private ShoppingCartHelper mCartHelper;

    /**
     * The booking is read from the helper once here and used by every later addJourneys call; the
     * helper itself is kept for the infant insurance text.
     */
    JourneySection(Context context, LayoutInflater inflater, LinearLayout container, ShoppingCartHelper shoppingCartHelper) {
        mContext = context;
        mInflater = inflater;
        mContainer = container;
        mBooking = shoppingCartHelper.getBooking();
        mCartHelper = shoppingCartHelper;
    }

    /**
     * Inflates with the row as parent only for layout parameters and without attaching, then adds
     * the view explicitly so it appears once.
     */
    private void addPassengerRow(ViewGroup row, String name, String assignments) {
        RelativeLayout passenger = (RelativeLayout) mInflater.inflate(R.layout.cart_passenger_layout,
                row, false);

        ((TextView) passenger.findViewById(R.id.cart_passenger_name)).setText(name);
        ((TextView) passenger.findViewById(R.id.cart_passenger_addons)).setText(assignments);
        row.addView(passenger);
    }

    /**
     * infantNumber is zero-based and the fallback label is one-based: index 0 yields the
     * unnamed-infant text with "1". An empty names list selects the fallback.
     */
    private String getInfantName(PassengerInfant infant, int infantNumber) {
        return infant.getNames().size() > 0 ? infant.getDisplayNames() : mContext.getString(R.string.shopping_cart_unnamed_infant_x, "" + (infantNumber + 1));
    }

    /**
     * The fallback label adds one to the passenger number, so passenger number 2 is shown as
     * unnamed passenger "3".
     */
    private String getPassengerName(Passenger passenger) {
        return passenger.getNames().size() > 0 ? passenger.getDisplayNames() : mContext.getString(R.string.shopping_cart_unnamed_passenger_x, "" + (passenger.getPassengerNumber().intValue() + 1));
    }

    /**
     * Produces one row per leg, so a segment with two legs yields two rows that share that
     * segment's seats and add-ons.
     */
    void addJourneys() {
        for (Journey journey : mBooking.getJourneys()) {
            for (Segment segment : journey.Segments) {
                for (Leg leg : segment.Legs) {
                    LinearLayout row = (LinearLayout) mInflater.inflate(R.layout.cart_leg_item, mContainer, false);

                    ((TextView) row.findViewById(R.id.cart_from_to)).setText(String.format("%s - %s", StationDAO.getName(leg.getDepartureStation()), StationDAO.getName(leg.getArrivalStation())));


                    ((TextView) row.findViewById(R.id.cart_flight_number)).setText(String.format("%s%s", leg.getFlightDesignator().getCarrierCode(),
                            leg.getFlightDesignator().getFlightNumber()));
                    ((TextView) row.findViewById(R.id.cart_date)).setText(DateTimeHelper.dateToEEEMMMddyyyy(leg.getSTD()));
                    ((TextView) row.findViewById(R.id.cart_time)).setText(BookingHelper.getLegDateTitle(leg));

                    if (isReturning) {
                        ((ImageView) row.findViewById(R.id.cart_plane)).setImageResource(R.drawable.ic_booking_search_arrival);
                    }

                    for (Passenger passenger : mBooking.getPassengers()) {
                        // Each source below adds a newline only when the builder already has text,
                        // so no block starts with a blank line.
                        StringBuilder assignments = new StringBuilder("");

                        // Seats are stored per segment, so every leg of a multi-leg segment lists
                        // the same seat for a passenger; seats without a unit designator are left
                        // out.
                        if (segment.PaxSeats != null) {
                            for (PaxSeat seat : segment.PaxSeats) {
                                if (seat.getPassengerNumber() == passenger.getPassengerNumber().intValue() && seat.getUnitDesignator() != null) {
                                    if (!assignments.toString().equals("")) {
                                        assignments.append("\n");
                                    }
                                    assignments.append(mContext.getString(R.string.shopping_cart_seat_assignment_x, seat.getUnitDesignator()));
                                }
                            }
                        }

                        if (segment.PaxSSRs != null) {
                            // An SSR is skipped when it is in the hidden set, is INFT (infants get
                            // their own rows), belongs to another passenger, or matches neither
                            // this leg's stations nor the whole segment's. Example: for segment
                            // A-C with legs A-B and B-C, an A-B SSR shows only on the first row,
                            // while an A-C SSR shows on both.
                            for (PaxSSR ssr : segment.PaxSSRs) {
                                // Show SSR only on correct leg
                                if (ShoppingCartHelper.SSRS_NOT_TO_SHOW.contains(ssr.getSSRCode()) ||
                                        "INFT".equalsIgnoreCase(ssr.getSSRCode()) ||
                                        ssr.getPassengerNumber().intValue() != passenger.getPassengerNumber().intValue() ||
                                        !((ssr.getArrivalStation().equals(leg.getArrivalStation()) &&
                                                ssr.getDepartureStation().equals(leg.getDepartureStation())) ||
                                                (segment.DepartureStation.equals(ssr.getDepartureStation()) &&
                                                        segment.ArrivalStation.equals(ssr.getArrivalStation())))) {
                                    continue;
                                }
                                if (!assignments.toString().equals("")) {
                                    assignments.append("\n");
                                }
                                assignments.append(AddonDAO.getNameByCode(ssr.getSSRCode()));
                            }
                        }

                        // Fees belong to the passenger, not the leg, so the insurance name repeats
                        // on every leg row; the break keeps it to the first insurance fee found.
                        if (passenger.getPassengerFees() != null) {
                            for (PassengerFee fee : passenger.getPassengerFees()) {
                                if (FeeCode.INSURANCE_FEES.contains(fee.getFeeCode())) {
                                    if (!assignments.toString().equals("")) {
                                        assignments.append("\n");
                                    }
                                    assignments.append(FeeDAO.getNameByCode(fee.getFeeCode()));
                                    break;
                                }
                            }
                        }
                        if (assignments.toString().equals("")) {
                            assignments.append(mContext.getString(R.string.shopping_cart_no_addons));
                        }

                        addPassengerRow(row, getPassengerName(passenger), assignments.toString());
                    }

                    // Every infant is listed on every leg row; the INFT add-on name is joined
                    // directly to the helper's insurance text with no separator added here.
                    List<PassengerInfant> passengerInfants = mBooking.getPassengerInfants();
                    if (passengerInfants != null) {
                        int index = 0;
                        for (PassengerInfant infant : passengerInfants) {
                            addPassengerRow(row, getInfantName(infant, index++), AddonDAO.getNameByCode("INFT") + mCartHelper.getInsuranceRow());
                        }
                    }

                    // The row is added only after all passenger and infant lines are inside it.
                    mContainer.addView(row);
                }
            }
            isReturning = true;
        }
    }

}
