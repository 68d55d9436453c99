/*
 * Decides whether an addon was already bought on the booking being managed, and prunes baggage
 * options to match. Session lookups cast the Activity to MyFlightActivity, so callers must pass
 * that activity. Keys come from LocSegment.getHashMapKey, built from the passenger plus either the
 * addon category or, for meals, the SSR code. In the BOOKING flow nothing counts as origin
 * selected, so every lookup there gives false.
 */
package com.drarelio.android.booking.helper.general;

import android.app.Activity;

import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.helper.MyLogger;
import com.pritarel.navitaire.booking.Passenger;

import logging.AppLogger;

import java.util.Iterator;
import java.util.List;

/**
 * SSR Origin Selected / Selection :
 * <p>
 * Helpers deciding whether an addon was already selected on the original booking ("origin selected")
 * in the my flight page, whether the SSR selection panel should be shown, and pruning baggage options
 * against the origin selected baggage.
 * <p>
 * Outside the BOOKING flow, meals are looked up per SSR code, other addons per addon category.
 **/

public class MyFlightAddonHelper {

    public static boolean isOriginSelected(Activity activity, LocSegment locSegment, AddonCategory addonCategory, Passenger passenger) {
        // The braceless if/else below nests inside this if, so the final return false is reached
        // only in the BOOKING flow. Meals use the session overload that takes segment, passenger
        // and category.
        if (locSegment.flowType != FlowType.BOOKING)
            // Non-meal addons use the "addon category" as the key
            if (addonCategory == AddonCategory.MEAL)
                return ((MyFlightActivity) activity).getBookingSession().isOriginSelected(locSegment, passenger, addonCategory);
            else
                return ((MyFlightActivity) activity).getBookingSession().isOriginSelected(locSegment.getHashMapKey(passenger, addonCategory));
        return false;
    }

    public static boolean isLocSSROriginSelected(Activity activity, LocSegment locSegment, Passenger passenger, AddonCategory addonCategory, LocSSR locSSR) {

        // Any null argument gives false.
        if ((activity != null) && (locSegment != null) && (passenger != null) && (addonCategory != null) && (locSSR != null)) {

            boolean isOriginSelect = false;
            String key = "";

            // The key is built in every flow, but it is only looked up outside the BOOKING flow.
            if (addonCategory == AddonCategory.MEAL) {
                key = locSegment.getHashMapKey(passenger, locSSR.ssrCode);
            } else {
                key = locSegment.getHashMapKey(passenger, addonCategory);
            }
            // Non-meal addons use the "addon category" as the key
            if (locSegment.flowType != FlowType.BOOKING) {
                isOriginSelect = ((MyFlightActivity) activity).getBookingSession().isLocSSROriginSelected(key, locSSR);
            }

            return isOriginSelect;
        }
        return false;
    }

    /**
     * For each passenger on each segment, this fetches the origin-selected baggage under the
     * BAGGAGE key and prunes that segment's baggageList. Null segments and null passenger lists
     * are skipped. A passenger with no origin selection keeps all options.
     */
    public static void removeLowerRankBaggage(MyFlightSession bookingSession, List<LocSegment> locSegment) {
        if ((bookingSession == null) || (bookingSession.originSelectedSSRs == null) || (locSegment == null) || (locSegment.size() == 0))
            return;

        for (LocSegment locSegmentObject : locSegment) {
            if (locSegmentObject == null || locSegmentObject.passengers == null)
                continue;

            for (Passenger passenger : locSegmentObject.passengers) {
                // Generate origin key to get ssr that user selected in session
                String originKey = locSegmentObject.getHashMapKey(passenger, AddonCategory.BAGGAGE);
                LocSSR originSelectedLocSSR = bookingSession.getOriginSelectedLocSSR(originKey);
                removeLowerRankBaggage(locSegmentObject.baggageList, originSelectedLocSSR);
            }
        }
    }

    /**
     * Same traversal as removeLowerRankBaggage, but it keeps only the exact origin-selected
     * baggage for each passenger that has one.
     */
    public static void removeNoSelectedBaggage(MyFlightSession bookingSession, List<LocSegment> locSegment) {
        if ((bookingSession == null) || (bookingSession.originSelectedSSRs == null) || (locSegment == null) || (locSegment.size() == 0))
            return;

        for (LocSegment locSegmentObject : locSegment) {
            if (locSegmentObject == null || locSegmentObject.passengers == null)
                continue;

            for (Passenger passenger : locSegmentObject.passengers) {
                // Generate origin key to get ssr that user selected in session
                String originKey = locSegmentObject.getHashMapKey(passenger, AddonCategory.BAGGAGE);
                LocSSR originSelectedLocSSR = bookingSession.getOriginSelectedLocSSR(originKey);
                removeNoSelectedBaggage(locSegmentObject.baggageList, originSelectedLocSSR);
            }
        }
    }

    /**
     * Removes only the same passenger's options ranked below the origin choice. With an origin
     * rank of 2, ranks 0 and 1 go while ranks 2 and 3 stay.
     */
    private static void removeLowerRankBaggage(List<LocSSR> ssrList, LocSSR originSelectedLocSSR) {
        if ((ssrList == null) || (ssrList.size() <= 0) || (originSelectedLocSSR == null))
            return;

        AppLogger.log("Origin selected baggage " + MyLogger.printLocSSR(originSelectedLocSSR));
        // Removal goes through the iterator, because removing from the list inside a for-each
        // would throw ConcurrentModificationException; the list must support removal.
        Iterator<LocSSR> iterator = ssrList.iterator();
        while (iterator.hasNext()) {
            LocSSR locSSR = iterator.next();
            if ((originSelectedLocSSR.passengerNumber == locSSR.passengerNumber) && (locSSR.rank < originSelectedLocSSR.rank)) {
                AppLogger.log("Remove lower ranked baggage " + MyLogger.printLocSSR(locSSR));
                iterator.remove();
            }
        }
    }

    // Keep only the origin selected baggage for each passenger
    private static void removeNoSelectedBaggage(List<LocSSR> ssrList, LocSSR originSelectedLocSSR) {
        if ((ssrList == null) || (ssrList.size() <= 0) || (originSelectedLocSSR == null))
            return;

        AppLogger.log("Origin selected baggage " + MyLogger.printLocSSR(originSelectedLocSSR));
        Iterator<LocSSR> iterator = ssrList.iterator();
        while (iterator.hasNext()) {
            LocSSR locSSR = iterator.next();
            // Sameness is decided by LocSSR.isSame rather than equals, and entries for other
            // passengers are left untouched.
            if ((originSelectedLocSSR.passengerNumber == locSSR.passengerNumber) && (!originSelectedLocSSR.isSame(locSSR))) {
                AppLogger.log("Remove no select baggage " + MyLogger.printLocSSR(locSSR));
                iterator.remove();
            }
        }
    }

    /**
     * The panel is shown when at least one passenger has no origin selection for this category. An
     * empty passenger list, or the BOOKING flow with passengers present, gives true only in the
     * latter case, because isOriginSelected is false there.
     */
    public static boolean shouldShowSSRPanel(Activity activity, LocSegment locSegment, AddonCategory addonCategory) {
        for (Passenger passenger : locSegment.passengers) {
            if (!MyFlightAddonHelper.isOriginSelected(activity, locSegment, addonCategory, passenger))
                return true;
        }
        return false;
    }

}
