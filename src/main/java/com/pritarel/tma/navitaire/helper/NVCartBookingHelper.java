/*
 * Edits a Booking held in memory. It attaches locally built PassengerFee entries to passengers,
 * removes them again by fee type, and adds or removes PaxSSR entries on segments whose stations
 * match. When no type is given, the private addPassengerFee sets the type to "Loc" + fee code, and
 * removeFeeByFeeCode derives the same string, so such a fee can be removed by its code alone.
 * createServiceChargeList and createPaxSSR build the inputs that the add methods consume. Each add
 * is logged through Logger.d, as is each removal.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums.ChargeType;
import com.pritarel.navitaire.NavitaireEnums.CollectType;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.tma.android.shared.lib.helper.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NVCartBookingHelper {

    /**
     * Equals what getLocFeeTypeFromCode returns for the code "PaymentFee", so fees added with this
     * explicit type can also be removed with removeFeeByFeeCode("PaymentFee").
     */
    public static final String LOC_FEE_TYPE_PAYMENT = "LocPaymentFee";

    /**
     * Prefixes "Loc" to the code, so code "BAG" gives type "LocBAG"; the add path and the
     * remove-by-code path both depend on this exact string to find each other.
     */
    private static String getLocFeeTypeFromCode(String feeCode) {
        return "Loc" + feeCode;
    }

    //add PassengerFee for all passenger in booking
    public static void addPassengerFee(Booking booking, String feeCode, List<BookingServiceCharge> charges) {
        for (Passenger pax : booking.getPassengers()) {
            addPassengerFee(feeCode, null, charges, pax);
        }
    }

    public static void addPassengerFee(Booking booking, String feeCode, List<BookingServiceCharge> charges, int passengerNumber) {
        addPassengerFee(feeCode, null, charges,
                booking.getPassengerByNumber(passengerNumber));
    }


    /**
     * Same per-passenger loop as addPassengerFee, but with a caller-chosen type; a null feeType
     * falls back to the generated "Loc" type.
     */
    public static void addFeeWithFeeType(Booking booking, String feeCode, String feeType, List<BookingServiceCharge> charges) {
        for (Passenger pax : booking.getPassengers()) {
            addPassengerFee(feeCode, feeType, charges, pax);
        }
    }


    /**
     * Only the passenger at index 0 of getPassengers() gets the fee, and an empty passenger list
     * makes get(0) throw IndexOutOfBoundsException.
     */
    public static void addFeeWithFeeTypeToFirstPax(Booking booking, String feeCode, String feeType, List<BookingServiceCharge> charges) {
        addPassengerFee(feeCode, feeType, charges,
                booking.getPassengers().get(0));
    }

    //if feeType == null, auto gen feeType
    private static void addPassengerFee(String feeCode, String feeType, List<BookingServiceCharge> charges, Passenger pax) {
        PassengerFee fee = new PassengerFee();
        fee.setFeeCode(feeCode);
        // Null means the type is generated from the code, which is exactly the value
        // removeFeeByFeeCode later matches on.
        fee.setFeeType(feeType == null ? getLocFeeTypeFromCode(feeCode) : feeType);
        fee.setManual(false);
        // A new ArrayList per fee keeps passengers filled in one loop from sharing a single list
        // object, though the BookingServiceCharge instances inside are still shared.
        fee.setServiceCharges(new ArrayList<>(charges));
        Logger.d("Add Loc PassengerFee: " + Logger.printPassengerFee(fee, pax.getPassengerNumber()));
        // Appended without looking for an existing fee of the same type, so repeated calls add
        // repeated entries, and one removeFeeByFeeType call later removes all of them.
        pax.getPassengerFees().add(fee);
    }

    public static void removeFeeByFeeCode(Booking booking, String feeCode) {
        removeFeeByFeeType(booking, getLocFeeTypeFromCode(feeCode));

    }

    public static void removeFeeByFeeType(Booking booking, String feeType) {
        for (Passenger pax : booking.getPassengers()) {
            // Removal goes through Iterator.remove because removing from the list inside a
            // for-each loop would throw ConcurrentModificationException on the usual list
            // implementations.
            Iterator<PassengerFee> iter = pax.getPassengerFees().iterator();
            while (iter.hasNext()) {
                PassengerFee fee = iter.next();
                if (fee != null && fee.getFeeType().equals(feeType)) {
                    Logger.d("Remove Loc PassengerFee: " + Logger.printPassengerFee(fee, pax.getPassengerNumber()));
                    iter.remove();
                }
            }
        }
    }

    /**
     * Amount and BaseAmount both take the given amount. The code fills both the charge code and
     * the sell code, and the description fills both the detail and the sell description.
     */
    public static List<BookingServiceCharge> createServiceChargeList(String description, BigDecimal amount, String code) {
        BookingServiceCharge serviceCharge = new BookingServiceCharge();
        serviceCharge.Amount = amount;
        serviceCharge.BaseAmount = amount;
        serviceCharge.ChargeCode = code;
        serviceCharge.ChargeDetail = description;
        serviceCharge.ChargeType = ChargeType.ServiceCharge.name();
        serviceCharge.CollectType = CollectType.SellerChargeable.name();
        serviceCharge.SellCode = code;
        serviceCharge.SellDescription = description;
        List<BookingServiceCharge> charges = new ArrayList<>();
        charges.add(serviceCharge);
        return charges;
    }

    //Add the ancillary on a passenger in a segment - example) baggage
    public static void addPaxSSR(Booking booking, PaxSSR paxSsr) {
        // Every segment in every journey whose departure and arrival stations both match receives
        // the same PaxSSR object, so a station pair that appears twice gets the SSR twice.
        for (Journey journey : booking.getJourneys()) {
            for (Segment seg : journey.Segments) {
                //find the segment that we want to add ssr
                if (seg.DepartureStation.equals(paxSsr.getDepartureStation()) && seg.ArrivalStation.equals(paxSsr.getArrivalStation())) {
                    List<PaxSSR> ssrs;
                    if (seg.PaxSSRs != null) {
                        // PaxSSRs is a fixed-size array, so it is copied into a list, extended and
                        // written back as a new array; a null array is treated as empty.
                        ssrs = new ArrayList<>(Arrays.asList(seg.PaxSSRs));
                    } else {
                        ssrs = new ArrayList<>();
                    }
                    ssrs.add(paxSsr);
                    seg.PaxSSRs = ssrs.toArray(new PaxSSR[ssrs.size()]);
                    Logger.d("Add PaxSSR: " + Logger.printPaxSSR(paxSsr));
                }
            }
        }

    }

    /**
     * For each segment with matching stations, removes the first SSR that
     * NVPaxSSRHelper.areSamePaxSSR reports as the same as removePaxSSR.
     */
    public static void removePaxSSR(Booking booking, PaxSSR removePaxSSR) {
        for (Journey journey : booking.getJourneys()) {
            for (Segment seg : journey.Segments) {
                if (seg.DepartureStation.equals(removePaxSSR.getDepartureStation()) && seg.ArrivalStation.equals(removePaxSSR.getArrivalStation())) {
                    List<PaxSSR> ssrs;
                    if (seg.PaxSSRs != null) {
                        ssrs = new ArrayList<>(Arrays.asList(seg.PaxSSRs));
                    } else {
                        ssrs = new ArrayList<>();
                    }
                    Iterator<PaxSSR> iter = ssrs.iterator();
                    while (iter.hasNext()) {
                        PaxSSR ssr = iter.next();
                        if (ssr != null && NVPaxSSRHelper.areSamePaxSSR(ssr, removePaxSSR)) {
                            Logger.d("Remove PaxSSR(PaxSSR): " + NVPaxSSRHelper.toString(ssr));
                            iter.remove();
                            // Stops after one match, so several matching SSRs in the same segment
                            // need one call each.
                            break;
                        }
                    }
                    // Written back even when nothing matched, so a matching segment whose PaxSSRs
                    // was null ends up with an empty array.
                    seg.PaxSSRs = ssrs.toArray(new PaxSSR[ssrs.size()]);
                }
            }
        }
    }

    /**
     * Takes the arrival station before the departure station, so callers must pass them in that
     * order; the SSR code also fills the SSR name.
     */
    public static PaxSSR createPaxSSR(String ssrCode, int passengerNumber, String arrivalStation, String departureStation) {
        PaxSSR paxSsr = new PaxSSR();
        paxSsr.setPassengerNumber(passengerNumber);
        paxSsr.setArrivalStation(arrivalStation);
        paxSsr.setDepartureStation(departureStation);
        paxSsr.setSSRCode(ssrCode);
        paxSsr.setSSRName(ssrCode);
        return paxSsr;
    }

}
