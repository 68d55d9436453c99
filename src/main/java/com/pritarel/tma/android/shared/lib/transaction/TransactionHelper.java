package com.pritarel.tma.android.shared.lib.transaction;

import android.location.Location;
import android.os.Build;

import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingContact;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Fare;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.tma.base.models.passengers.TmaPaxType;
import com.pritarel.tma.android.shared.lib.helper.AndroidHelper;
import com.pritarel.tma.middleware.transaction.ClientInfo;
import com.pritarel.tma.middleware.transaction.ContactPerson;
import com.pritarel.tma.middleware.transaction.Transaction;
import com.pritarel.tma.navitaire.helper.NVPassengerHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionHelper {

    /**
     * Public mutable id copied into each committed transaction; nothing in this class changes it
     * from 0.
     */
    public static volatile Long id = (long) 0;

    /**
     * Overwrites fields after commit. The amount here is the unrounded total, unlike fromBooking,
     * which rounds to 2 places.
     */
    public static void updateFieldsAfterCommit(Transaction transaction, Booking bookingInfo, String signature, String transcationId) {
        transaction.setId(id);
        transaction.setSignature(signature);
        transaction.setAmount(bookingInfo.getBookingSum().getTotalCost());
        transaction.setTransactionId(transcationId);
        transaction.setRecordLocator(bookingInfo.getRecordLocator());
        transaction.setStatus(bookingInfo.getBookingInfo().getBookingStatus());
        transaction.setPending(false);
    }

    public static Transaction buildTransaction(Booking bookingInfo,
                                               String signature,
                                               boolean pending,
                                               Location location,
                                               BigDecimal ssrTotalAmount,
                                               String appVersion,
                                               String paymentType,
                                               boolean changeFlightEvent) {


        Transaction transaction = fromBooking(bookingInfo, ssrTotalAmount);

        transaction.setId(null);
        transaction.setProd(true);
        transaction.setSignature(signature);
        transaction.setPending(pending);
        // Set after fromBooking, which sets changeFlight to false, so the argument wins.
        transaction.setChangeFlight(changeFlightEvent);
        transaction.setPaymentType(paymentType);

        ClientInfo deviceInfo = new ClientInfo();
        deviceInfo.setIp(null);
        deviceInfo.setAppVersion(appVersion);
        deviceInfo.setAppType("android");
        deviceInfo.setOsVersion(Integer.toString(Build.VERSION.SDK_INT));
        deviceInfo.setOsType("android");
        deviceInfo.setDeviceId(null);
        deviceInfo.setDeviceType(AndroidHelper.getDeviceName());
        // Without a location, longitude and latitude keep whatever defaults Transaction has.
        if (location != null) {
            transaction.setLongitude(Double.toString(location.getLongitude()));
            transaction.setLatitude(Double.toString(location.getLatitude()));
        }
        deviceInfo.setUserAgent(null);

        transaction.setDevice(deviceInfo);

        return transaction;
    }


    /**
     * Needs a non-null passenger list, at least one journey, at least one segment per journey, and
     * non-null SSR, seat and product-class arrays on every segment. Otherwise an exception is
     * thrown.
     */
    private static Transaction fromBooking(Booking bookingInfo, BigDecimal ssrTotalAmount) {
        Transaction transaction = new Transaction();

        int adultCount = 0;
        int childCount = 0;
        int infantCount = 0;

        List<Passenger> passengers = bookingInfo.getPassengers();
        // Passengers that are neither ADT nor CHD are not counted. Infants are counted from an
        // attached infant, so 2 adults with one infant gives adults 2, infants 1.
        for (Passenger passenger : passengers) {
            String paxType = NVPassengerHelper.getPaxType(passenger);

            if (TmaPaxType.ADT.name().equals(paxType)) {
                adultCount++;
            } else if (TmaPaxType.CHD.name().equals(paxType)) {
                childCount++;
            }

            if (passenger.getInfant() != null) {
                infantCount++;
            }
        }

        transaction.setChangeFlight(false);
        transaction.setAdults(adultCount);
        transaction.setChildren(childCount);
        transaction.setInfants(infantCount);
        transaction.setDate(new Date());
        transaction.setCurrency(bookingInfo.getCurrencyCode());
        // Half-even rounding to 2 places: 12.345 becomes 12.34 and 12.355 becomes 12.36.
        transaction.setAmount(bookingInfo.getBookingSum().getTotalCost().setScale(2, BigDecimal.ROUND_HALF_EVEN));

        Journey outboundJourney = bookingInfo.getJourneys().get(0);
        transaction.setDepartureDate(outboundJourney.Segments[0].STD);
        transaction.setOrigin(outboundJourney.Segments[0].DepartureStation);
        // Destination is the last outbound segment's arrival, so a connecting trip reports its
        // final stop.
        transaction.setDestination(outboundJourney.Segments[outboundJourney.Segments.length - 1].ArrivalStation);

        // Only exactly two journeys counts as a round trip. One or three journeys are flagged
        // one-way with no return date.
        if (bookingInfo.getJourneys().size() == 2) {
            transaction.setRoundTrip(true);
            Journey returnJourney = bookingInfo.getJourneys().get(1);
            transaction.setReturnDate(returnJourney.Segments[0].STD);
        } else {
            transaction.setRoundTrip(false);
        }

        transaction.setStatus(bookingInfo.getBookingInfo().getBookingStatus());

        if (bookingInfo.getPromoCode() != null) {
            transaction.setPromotionCode(bookingInfo.getPromoCode());
        }

        transaction.setRecordLocator(bookingInfo.getRecordLocator());

        List<String> ssrCodes = new ArrayList<String>();
        List<String> productClasses = new ArrayList<String>();

        int segmentCount = 0;
        for (Journey journey : bookingInfo.getJourneys()) {
            // Counts segments across all journeys, e.g. 2 outbound plus 1 return gives 3.
            segmentCount += journey.Segments.length;
            for (Segment segment : journey.Segments) {
                PaxSSR[] paxSSRs = segment.PaxSSRs;
                for (PaxSSR paxSSR : paxSSRs) {
                    ssrCodes.add(paxSSR.getSSRCode());
                }
                PaxSeat[] paxSeats = segment.PaxSeats;
                for (PaxSeat paxSeat : paxSeats) {
                    // Each seat adds a "SEAT" entry to the SSR codes; duplicates are kept, so 2
                    // seated passengers add it twice.
                    ssrCodes.add("SEAT");
                }

                Fare[] productClassTemps = segment.Fares;
                for (Fare productClass : productClassTemps) {
                    productClasses.add(productClass.ProductClass);
                }

            }
        }

        transaction.setSegments(segmentCount);
        transaction.setSsrCodes(ssrCodes.toArray(new String[ssrCodes.size()]));
        transaction.setProductClasses(productClasses.toArray(new String[productClasses.size()]));

        // the first contact of type "P" becomes the transaction contact
        if (bookingInfo.getBookingContacts() != null && bookingInfo.getBookingContacts().size() > 0) {
            for (BookingContact contactInfo : bookingInfo.getBookingContacts()) {
                if ("P".equals(contactInfo.getTypeCode())) {
                    ContactPerson p = new ContactPerson();
                    p.setEmail(contactInfo.getEmailAddress());
                    // Only the first name entry of the contact is used.
                    if (contactInfo.getNames() != null && contactInfo.getNames().size() > 0) {
                        BookingName cpn = contactInfo.getNames().get(0);
                        p.setFirstName(cpn.getFirstName());
                        p.setLastName(cpn.getLastName());
                    }
                    transaction.setContact(p);
                    break;
                }
            }
        }
        // A null amount leaves the SSR total unset.
        if (ssrTotalAmount != null) {
            transaction.setSsrTotalAmount(ssrTotalAmount.setScale(2, BigDecimal.ROUND_HALF_EVEN));
        }

        return transaction;
    }
}
