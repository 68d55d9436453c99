/*
 * Provides static logging entry points whose bodies are empty, so calls to e, d and
 * printSSRRequests do nothing. Two helpers build short text descriptions of a passenger SSR and of
 * a passenger fee.
 */
package com.pritarel.tma.android.shared.lib.helper;

import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.SegmentSSRRequest;
import com.pritarel.booking.service.ServiceError;

import java.util.List;

/**
 * Logging calls are no-ops in this build.
 */
public class Logger {

    /**
     * getSimpleName gives the bare class name, "Logger".
     */
    public static final String TAG = Logger.class.getSimpleName();

    public static void e(Throwable throwable) {
    }

    public static void e(String message) {
    }

    public static void d(String message) {
    }

    public static void e(String className, Throwable throwable) {
    }

    public static void e(String className, String message) {
    }

    public static void e(ServiceError serviceError) {
    }

    public static void d(String className, String message) {
    }

    public static String printPaxSSR(PaxSSR paxSSR) {
        // The format is code(passenger-departure-arrival). For example, code BAG, passenger 0 and
        // stations AAA and BBB give "BAG(0-AAA-BBB)". Null parts appear as the text null, while a
        // null paxSSR throws.
        return paxSSR.getSSRCode() + "(" + paxSSR.getPassengerNumber() + "-" + paxSSR.getDepartureStation() + "-" + paxSSR.getArrivalStation() + ")";
    }

    public static String printPassengerFee(PassengerFee passengerFee, int index) {
        // The index is added after the closing parenthesis, so code X, type Y and index 2 give
        // "X(Y)2".
        return passengerFee.getFeeCode() + "(" + passengerFee.getFeeType() + ")" + index;
    }

    public static void printSSRRequests(List<SegmentSSRRequest> segmentSSRRequests) {
    }
}
