/*
 * Builds low-fare calendar requests. An instance turns calendar positions into dates with
 * getRequestDates and fills a matching index list at the same time. The static builders wrap those
 * dates into one trip request, and partition splits lists into chunks. For round trips the dates
 * come in outbound-then-inbound pairs, and buildLowFareTripAvailabilityRequest relies on that
 * order.
 */
package com.drarelio.android.booking.helper.selectflight;

import android.text.TextUtils;

import com.pritarel.navitaire.booking.LowFareAvailabilityRequest;
import com.pritarel.navitaire.booking.LowFareTripAvailabilityRequest;
import com.pritarel.navitaire.booking.PaxPriceType;

import shared.lib.core.base.support.common.util.CalendarDateUtils;
import shared.booking.core.model.search.SearchFlightForm;
import com.pritarel.tma.navitaire.helper.NVPaxPriceTypeHelper;
import shared.booking.core.model.search.JourneyDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LowFareHelper {

    private SearchFlightForm mForm;
    private JourneyDirection mJourneyType;
    private List<Integer> mPositions;
    /**
     * Gets one entry per date, in the same order, from getRequestDates. It is only ever appended
     * to, so each call adds further entries.
     */
    private List<Integer> mIndexes = new ArrayList<>();
    private int mDatePadding;

    public LowFareHelper(SearchFlightForm searchFlightForm, JourneyDirection journeyDirection, List<Integer> positions, int datePadding) {
        mForm = searchFlightForm;
        mJourneyType = journeyDirection;
        mPositions = positions;
        mDatePadding = datePadding;
    }

    public List<Integer> getIndexes() {
        return mIndexes;
    }

    /**
     * Returns null if positions, form or direction is missing. Otherwise it gives one date per
     * position for one-way trips and two per position for round trips.
     */
    public List<Date> getRequestDates() {
        if (mPositions == null || mForm == null || mJourneyType == null) {
            return null;
        }

        List<Date> requestDates = new ArrayList<>();

        // Each position yields an outbound date followed by an inbound date. The calendar being
        // moved takes the position's date, and the other leg stays on the form's fixed date.
        if (mForm.isRoundTrip) {
            for (Integer position : mPositions) {
                if (mJourneyType == JourneyDirection.OUTBOUND) {
                    requestDates.add(CalendarDateUtils.getDateForPosition(position, mDatePadding));
                    mIndexes.add(position);
                    requestDates.add(new Date(mForm.returnDate));
                    // The index is getDaysFromToday plus the padding, clamped at 0: 5 plus padding
                    // 3 gives 8, while -10 plus 3 gives -7, which is stored as 0.
                    int index = CalendarDateUtils.getDaysFromToday(new Date(mForm.returnDate)) + mDatePadding;
                    mIndexes.add(index >= 0 ? index : 0);
                } else if (mJourneyType == JourneyDirection.INBOUND) {
                    requestDates.add(new Date(mForm.departureDate));
                    int index = CalendarDateUtils.getDaysFromToday(new Date(mForm.departureDate)) + mDatePadding;
                    mIndexes.add(index >= 0 ? index : 0);
                    requestDates.add(CalendarDateUtils.getDateForPosition(position, mDatePadding));
                    mIndexes.add(position);
                }
            }
        } else {
            for (Integer position : mPositions) {
                requestDates.add(CalendarDateUtils.getDateForPosition(position, mDatePadding));
                mIndexes.add(position);
            }
        }

        return requestDates;
    }

    /**
     * Each date becomes a one-day request because begin and end are the same date. Taxes and fees
     * are always included, and paxCount is taken from the size of the price type list so the two
     * agree.
     */
    public static LowFareTripAvailabilityRequest buildLowFareTripAvailabilityRequest(SearchFlightForm searchFlightForm, List<Date> datesList) {

        LowFareTripAvailabilityRequest request = new LowFareTripAvailabilityRequest();
        request.includeTaxesAndFees = true;

        request.currencyCode = searchFlightForm.currencyCode;
        request.paxResidentCountry = searchFlightForm.countryCode;

        List<LowFareAvailabilityRequest> requestList = new ArrayList<>();

        if (searchFlightForm.isRoundTrip) {
            int i = 0;

            // Dates alternate between outbound and inbound
            for (Date date : datesList) {
                // Even positions are outbound and odd positions are inbound, matching the pairs
                // from getRequestDates; a list of odd length ends with an outbound request.
                if (i % 2 == 0) {
                    requestList.add(buildLowFareAvailabilityRequest(searchFlightForm, JourneyDirection.OUTBOUND, date, date));
                } else {
                    requestList.add(buildLowFareAvailabilityRequest(searchFlightForm, JourneyDirection.INBOUND, date, date));
                }
                i++;
            }
        } else {
            for (Date date : datesList) {
                requestList.add(buildLowFareAvailabilityRequest(searchFlightForm, JourneyDirection.OUTBOUND, date, date));
            }
        }

        request.lowFareAvailabilityRequestList = requestList;

        List<PaxPriceType> paxPriceTypes = NVPaxPriceTypeHelper.createPaxPriceTypes(searchFlightForm.adults, searchFlightForm.children);
        request.paxCount = paxPriceTypes.size();
        request.paxPriceTypeList = paxPriceTypes;

        if (!TextUtils.isEmpty(searchFlightForm.promoCode)) {
            request.promotionCode = searchFlightForm.promoCode;
        }

        // The form's product class wins, and the fallback is used only when it is null; if both
        // are null the list is left unset.
        if (searchFlightForm.productClass != null) {
            request.productClassList = Collections.singletonList(searchFlightForm.productClass);
        } else if (searchFlightForm.fallbackProductClass != null) {
            request.productClassList = Collections.singletonList(searchFlightForm.fallbackProductClass);
        }

        return request;
    }

    /**
     * Inbound requests swap the form's stations, so the search runs from arrival to departure.
     */
    public static LowFareAvailabilityRequest buildLowFareAvailabilityRequest(SearchFlightForm searchFlightForm, JourneyDirection journeyDirection, Date startDate, Date endDate) {

        LowFareAvailabilityRequest request = new LowFareAvailabilityRequest();
        request.beginDate = startDate;
        request.endDate = endDate;

        List<String> departureStationList = new ArrayList<>();
        List<String> arrivalStationList = new ArrayList<>();

        request.departureStationList = departureStationList;
        request.arrivalStationList = arrivalStationList;

        if (journeyDirection == JourneyDirection.OUTBOUND) {
            departureStationList.add(searchFlightForm.depStation);
            arrivalStationList.add(searchFlightForm.arrStation);
        } else {
            departureStationList.add(searchFlightForm.arrStation);
            arrivalStationList.add(searchFlightForm.depStation);
        }

        return request;
    }

    /**
     * Chunks are subList views of the input: 7 items with N 3 give sizes 3, 3 and 1. N must be
     * positive for a non-empty list, because 0 never advances i.
     */
    public static <T> List<List<T>> partition(List<T> list, final int N) {
        List<List<T>> partitions = new ArrayList<List<T>>();
        for (int i = 0, l = list.size(); i < l; i += N) {
            partitions.add(list.subList(i, Math.min(N + i, l)));
        }
        return partitions;
    }
}
