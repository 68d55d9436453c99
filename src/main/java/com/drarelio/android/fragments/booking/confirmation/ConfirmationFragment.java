/*
 * Builds a booking confirmation screen by inflating rows into one vertical container, filled from
 * a Booking and from a ShoppingCartHelper built over it. onCreateView stores the inflater and
 * container, takes the booking from the session if none was passed in, and posts populateView to
 * run after the current message. populateView then adds these sections in order: reference, one
 * card per leg with its passengers, insurance, and, when OTAHelper supports the booking, payments
 * and receipt. Every insert helper uses mInflater and mContainer, so none can run before
 * onCreateView. onCreate logs analytics by flow type, an idle timer runs while the view is shown,
 * and the done button restarts the parent flow.
 */
package com.drarelio.android.fragments.booking.confirmation;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.UserIdleTimerHelper;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.helper.mmb.OTAHelper;
import com.drarelio.android.booking.helper.payment.PaymentHelper;
import com.drarelio.android.booking.helper.payment.creditcard.DCCHelper;
import com.drarelio.android.booking.models.CartItem;
import com.drarelio.android.booking.models.FeeCode;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.AirportTerminalDAO;
import com.drarelio.android.dao.FeeDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dependencies.helper.InsuranceHelperJapan;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.webdialog.WebViewDialog;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.MedalliaHelper;
import com.drarelio.android.helper.SharedPreferencesHelper;
import com.pritarel.tma.base.models.content.FeeFirestore;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingComment;
import com.pritarel.navitaire.booking.DCC;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.LegInfo;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PassengerInfant;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.tma.android.shared.lib.models.Amount;

import logging.AppLogger;
import shared.lib.core.base.support.common.util.CalendarDateUtils;
import com.drarelio.android.booking.helper.price.PriceFormatter;
import java.math.BigDecimal;

import java.util.Date;
import java.util.List;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsTracker;

public class ConfirmationFragment extends BaseFragment implements View.OnClickListener {
    BookingService mBookingService;

    /**
     * Set in onCreateView and used by every insert helper to inflate rows.
     */
    private LayoutInflater mInflater;
    /**
     * Root that all section titles, section containers and leg cards are appended to, in call
     * order.
     */
    private LinearLayout mContainer;

    protected View mBtnDone;

    /**
     * Comes from newInstance or, failing that, from the session in onCreateView; every populate
     * method reads it without a null check, so populateView guards it once.
     */
    protected Booking mBooking;
    /**
     * Built lazily in populateView; the receipt reads its fares, totals and item lists, and the
     * infant rows read its insurance text.
     */
    protected ShoppingCartHelper mCartHelper;
    /**
     * Replaced each time onCreateView runs and cancelled in onPause.
     */
    protected UserIdleTimerHelper timer;


    /**
     * The host activity must implement IFlowActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private BookingSession getBookingSession() {
        return ((IFlowActivity) getActivity()).getBookingSession();
    }

    /**
     * Maps the booking's status text to a string resource in two steps: text to a small code, then
     * code to resource. For example, "Hold" gives code 4 and booking_status_hold. Any text not
     * listed leaves the code at -1, which falls to the default resource.
     */
    private int getBookingStatus() {
        int bookingStatus = -1;
        String status = mBooking.getBookingInfo().getBookingStatus();
        switch (status) {
            case "Archived":
                bookingStatus = 0;
                break;
            case "Closed":
                bookingStatus = 1;
                break;
            case "Confirmed":
                bookingStatus = 2;
                break;
            case "Default":
                bookingStatus = 3;
                break;
            case "Hold":
                bookingStatus = 4;
                break;
        }

        // Codes 3 and any unmatched value both resolve to the same default resource.
        switch (bookingStatus) {
            case 0:
                return R.string.booking_status_archived;
            case 1:
                return R.string.booking_status_closed;
            case 2:
                return R.string.booking_status_confirmed;
            case 3:
                return R.string.booking_status_default;
            case 4:
                return R.string.booking_status_hold;
            default:
                return R.string.booking_status_default;
        }
    }

    /**
     * Depends on the session's priceFormatter, so it needs a live flow activity.
     */
    private String getFormattedPrice(Amount amount) {
        return getBookingSession().priceFormatter.getFormattedPrice(amount);
    }

    private String getLabelTextFromAmount(int count, String name) {
        return BookingHelper.getLabelTextFromAmount(count, name);
    }

    /**
     * Inflates with mContainer as the layout-params parent but attaches to the given container;
     * textRightColorId is a color resource id, not a color value.
     */
    private void insertChildRow(ViewGroup container, String textLeft, String textRight, int textRightColorId) {
        LinearLayout row = (LinearLayout) mInflater.inflate(R.layout.itinerary_child_row, mContainer, false);

        TextView confirmationRowLeft = (TextView) row.findViewById(R.id.confirmation_row_left);
        confirmationRowLeft.setText(textLeft);
        TextView confirmationRowRight = (TextView) row.findViewById(R.id.confirmation_row_right);
        confirmationRowRight.setText(textRight);
        // Resolves the resource id through getResources, which needs the fragment to be attached.
        confirmationRowRight.setTextColor(getResources().getColor(textRightColorId));

        container.addView(row);
    }

    private void insertReceiptSectionRow(ViewGroup container, String textLeft, String textRight) {
        ViewGroup row = (ViewGroup) mInflater.inflate(R.layout.itinerary_receipt_child_item, container, false);

        ((TextView) row.findViewById(R.id.itinerary_receipt_child_row_left)).setText(textLeft);
        ((TextView) row.findViewById(R.id.itinerary_receipt_child_row_right)).setText(textRight);

        container.addView(row);
    }

    /**
     * The inflated layout's root must itself be a TextView, or this cast fails.
     */
    private void insertReceiptSectionRowSingleContent(ViewGroup container, String content) {
        TextView row = (TextView) mInflater.inflate(R.layout.itinerary_receipt_child_single_content, container, false);
        row.setText(content);
        container.addView(row);
    }

    /**
     * Each call appends a new empty section to the end of mContainer. Callers add the title first
     * so it sits above the section.
     */
    private ViewGroup insertSectionContainer() {
        LinearLayout container = (LinearLayout) mInflater.inflate(R.layout.itinerary_section_container, mContainer, false);
        mContainer.addView(container);

        return container;
    }

    /**
     * The value -1 means no icon; the two-argument overload adds an icon only for values above -1.
     */
    private void insertSectionTitle(String title) {
        insertSectionTitle(title, -1);
    }

    //
    // Factory Method
    //
    public static ConfirmationFragment newInstance(Booking booking)
    {
        // Both callers pass the session's booking; see the comment below on why it is not put in
        // the arguments bundle.
        ConfirmationFragment instance = new ConfirmationFragment();
        // The booking is kept only in this field and not in the arguments bundle. A fragment the
        // system re-creates through the default constructor takes it back from the session in
        // onCreateView, as both callers hand in the session's booking.
        instance.mBooking = booking;

        return instance;
    }

    /**
     * Shows an insurance section only for the first booking comment whose text, compared in lower
     * case, contains "policy number". Comments are checked in list order. If no comment matches,
     * nothing is added.
     */
    private void popInsurancePolicy() {
        // search for insurance policy number
        if (mBooking.getBookingComments() != null) {
            for (BookingComment comment : mBooking.getBookingComments()) {
                String text = comment.getCommentText();
                if (!TextUtils.isEmpty(text) && text.toLowerCase().contains("policy number")) {
                    // The number is the last space-separated word of the trimmed text. For
                    // example, "Travel policy number ABC123" splits into four tokens, and the last
                    // one, "ABC123", is used.
                    String[] tokens = text.trim().split(" ");
                    String policyNumber = tokens.length > 0 ? tokens[tokens.length-1] : "";

                    boolean isJapan = InsuranceHelperJapan.isJapanInsurance(mBooking);

                    // Japanese insurance gets its own title and a fixed text instead of the parsed
                    // number.
                    if (isJapan) {
                        insertSectionTitle(getString(R.string.jp_ins_itinerary_title));
                    } else {
                        insertSectionTitle(getString(R.string.addons_category_insurance_name));
                    }

                    ViewGroup container = insertSectionContainer();

                    if (isJapan) {
                        insertReceiptSectionRowSingleContent(container, getString(R.string.jp_ins_itinerary_text));
                    } else {
                        insertReceiptSectionRow(container, getString(R.string.policy_number), policyNumber);
                    }

                    // Stops at the first matching comment, so at most one insurance section
                    // appears.
                    break;
                }
            }
        }
    }

    /**
     * Adds one titled card per leg of every segment of every journey. Each card shows the date,
     * flight, airports with terminals, times and then one row per passenger and per infant.
     * Passenger rows list the loyalty number, the seats in this segment, the matching SSRs and the
     * first insurance fee, one per line.
     */
    private void popPassenger() {
        for (int i = 0; i < mBooking.getJourneys().size(); i++) {
            Journey journey = mBooking.getJourneys().get(i);
            for (Segment segment : journey.Segments) {
                for (Leg leg : segment.Legs) {
                    String sectionTitle = String.format("%s - %s",
                            StationDAO.getName(leg.getDepartureStation()),
                            StationDAO.getName(leg.getArrivalStation()));

                    // The first journey, index 0, gets the departure icon; every later journey,
                    // such as the return of a round trip at index 1, gets the arrival icon.
                    if (i == 0) {
                        insertSectionTitle(sectionTitle, R.drawable.ic_booking_search_departure);
                    } else {
                        insertSectionTitle(sectionTitle, R.drawable.ic_booking_search_arrival);
                    }

                    Date departure = leg.getSTD();
                    Date arrival = leg.getSTA();

                    String departureStation = AirportTerminalDAO.getName(leg.getDepartureStation());
                    String arrivalStation = AirportTerminalDAO.getName(leg.getArrivalStation());
                    LegInfo legInfo = leg.getLegInfo();
                    // A terminal is appended only when present. For example, station "X" with
                    // departure terminal "2" becomes "X (<terminal label> 2)".
                    if (legInfo != null) {
                        if (legInfo.getDepartureTerminal() != null)
                            departureStation += String.format(" (%s %s)", getString(R.string.home_upcoming_flight_terminal), legInfo.getDepartureTerminal());
                        if (legInfo.getArrivalTerminal() != null)
                            arrivalStation += String.format(" (%s %s)", getString(R.string.home_upcoming_flight_terminal), legInfo.getArrivalTerminal());
                    }

                    LinearLayout legWrapper = (LinearLayout) mInflater.inflate(R.layout.itinerary_leg, mContainer, false);

                    ((TextView) legWrapper.findViewById(R.id.confirmation_leg_date)).setText(DateTimeHelper.dateToEEEMMMddyyyy(leg.getSTD()));
                    ((TextView) legWrapper.findViewById(R.id.confirmation_leg_flight)).setText(leg.getFlightDesignator().getCarrierCode() + leg.getFlightDesignator().getFlightNumber());
                    ((TextView) legWrapper.findViewById(R.id.confirmation_leg_departure_airport)).setText(departureStation);
                    ((TextView) legWrapper.findViewById(R.id.confirmation_leg_departure_time)).setText(CalendarDateUtils.formatTime(departure));
                    ((TextView) legWrapper.findViewById(R.id.confirmation_leg_arrival_airport)).setText(arrivalStation);
                    ((TextView) legWrapper.findViewById(R.id.confirmation_leg_arrival_time)).setText(CalendarDateUtils.formatArrivalTime(arrival, departure));

                    // Separates the flight details from the passenger rows that are added below.
                    legWrapper.addView(mInflater.inflate(R.layout.include_divider_horizontal_margin, legWrapper, false));

                    // Runs for every leg, so each passenger appears once on every leg card.
                    for (Passenger passenger : mBooking.getPassengers()) {
                        String passengerName = passenger.getDisplayNames();
                        // Collects add-on lines; each later line is prefixed with a newline only
                        // when the builder already holds text.
                        StringBuilder addons = new StringBuilder("");

                        if (passenger.getPassengerProgram() != null
                                && !TextUtils.isEmpty(passenger.getPassengerProgram().getProgramNumber())) {
                            String programText = getString(R.string.boarding_pass_loyalty_program_number_x, passenger.getPassengerProgram().getProgramNumber());
                            addons.append(programText);
                        }

                        // Seats are read from the segment, so on a multi-leg segment the same seat
                        // line shows on each of its legs.
                        if (segment.PaxSeats != null) {
                            for (PaxSeat seat : segment.PaxSeats) {
                                // Only seats with a unit designator that belong to this passenger
                                // number are listed.
                                if (seat.getPassengerNumber() == passenger.getPassengerNumber().intValue() && seat.getUnitDesignator() != null) {
                                    if (!addons.toString().equals("")) {
                                        addons.append("\n");
                                    }
                                    String seatAssignment = getString(R.string.confirmation_seat_assignment_x, seat.getUnitDesignator());
                                    addons.append(seatAssignment);
                                }
                            }
                        }

                        if (segment.PaxSSRs != null) {
                            for (PaxSSR ssr : segment.PaxSSRs) {
                                // INFT is skipped here because infants get their own rows below.
                                // An SSR matches when it belongs to this passenger and covers
                                // either this leg's stations or the whole segment's stations. For
                                // example, in segment A-C with legs A-B and B-C, an A-C SSR shows
                                // on both legs, while an A-B SSR shows only on the first.
                                if (!"INFT".equalsIgnoreCase(ssr.getSSRCode()) && ssr.getPassengerNumber().intValue() == passenger.getPassengerNumber().intValue() && (ssr.getArrivalStation().equals(leg.getArrivalStation()) && ssr.getDepartureStation().equals(leg.getDepartureStation()) || segment.DepartureStation.equals(ssr.getDepartureStation()) && segment.ArrivalStation.equals(ssr.getArrivalStation()))) {
                                    if (!addons.toString().equals("")) {
                                        addons.append("\n");
                                    }
                                    addons.append(AddonDAO.getNameByCode(ssr.getSSRCode()));
                                }
                            }
                        }

                        // Passenger fees are not tied to a leg, so the insurance line repeats on
                        // every leg card.
                        if (passenger.getPassengerFees() != null) {
                            for (PassengerFee fee : passenger.getPassengerFees()) {
                                String feeCode = fee.getFeeCode();
                                if (FeeCode.INSURANCE_FEES.contains(feeCode)) {
                                    if (!addons.toString().equals("")) {
                                        addons.append("\n");
                                    }
                                    addons.append(FeeDAO.getNameByCode(feeCode));
                                    // Only the first insurance fee code found is listed for each
                                    // passenger.
                                    break;
                                }
                            }
                        }


                        // A passenger with nothing collected shows the "no add-ons" text instead
                        // of an empty row.
                        if (addons.length() == 0) {
                            addons.append(getString(R.string.confirmation_no_addons));
                        }

                        LinearLayout passengerWrapper = (LinearLayout) mInflater.inflate(R.layout.itinerary_passenger, legWrapper, false);
                        ((TextView) passengerWrapper.findViewById(R.id.confirmation_passenger_name)).setText(passengerName);
                        ((TextView) passengerWrapper.findViewById(R.id.confirmation_passenger_addons)).setText(addons.toString());

                        legWrapper.addView(passengerWrapper);
                    }

                    // Infant rows are added after all adult rows and repeat on every leg card.
                    List<PassengerInfant> infants = mBooking.getPassengerInfants();
                    if (infants != null) {
                        for (PassengerInfant infant : infants) {
                            String passengerName = infant.getDisplayNames();
                            String infantName = AddonDAO.getNameByCode("INFT");
                            // The same cart insurance text is joined directly after the infant
                            // add-on name, with no separator, for every infant.
                            String insurance = mCartHelper.getInsuranceRow();

                            LinearLayout passengerWrapper = (LinearLayout) mInflater.inflate(R.layout.itinerary_passenger, legWrapper, false);
                            ((TextView) passengerWrapper.findViewById(R.id.confirmation_passenger_name)).setText(passengerName);
                            ((TextView) passengerWrapper.findViewById(R.id.confirmation_passenger_addons)).setText(infantName + insurance);

                            legWrapper.addView(passengerWrapper);

                        }
                    }

                    // The card is attached only after all its passenger rows are built.
                    mContainer.addView(legWrapper);
                }
            }
        }
    }

    /**
     * The section appears only when there is at least one payment. Each payment gets an item
     * showing its icon, date, colored status, quoted price and account number, plus a
     * currency-conversion block from showDCC and showMCP.
     */
    private void popPayment() {
        if (mBooking.getPayments() != null && mBooking.getPayments().size() != 0) {
            insertSectionTitle(getString(R.string.confirmation_payments));

            ViewGroup container = insertSectionContainer();

            int count = 0;

            for (Payment payment : mBooking.getPayments()) {
                // Puts a divider before every payment but the first, so three payments get two
                // dividers.
                if (count > 0) {
                    container.addView(mInflater.inflate(R.layout.include_divider_horizontal_margin, container, false));
                }
                // Uses mContainer for the layout params but attaches the item to this section
                // container.
                LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.itinerary_payment_item, mContainer, false);
                container.addView(item);


                ((ImageView) item.findViewById(R.id.itinerary_payment_icon)).setImageResource(PaymentHelper.getIconDrawableRes(payment));
                ((TextView) item.findViewById(R.id.itinerary_payment_date)).setText(PaymentHelper.getDate(payment));

                TextView paymentStatus = (TextView) item.findViewById(R.id.itinerary_payment_status);
                paymentStatus.setTextColor(getResources().getColor(PaymentHelper.getStatusTextColor(payment)));
                paymentStatus.setText(PaymentHelper.getStatusStringRes(payment));

                String quotedPrice = PaymentHelper.getQuotedPrice(payment, getBookingSession().priceFormatter);
                TextView price = ((TextView) item.findViewById(R.id.itinerary_payment_booking_price));
                price.setText(quotedPrice);


                ((TextView) item.findViewById(R.id.itinerary_payment_number)).setText(payment.getAccountNumber());

                // Voucher payments relabel the type text to the voucher reference label; other
                // methods keep the layout's label.
                if (NavitaireEnums.PaymentMethodType.Voucher.name().equals(payment.getPaymentMethodType())) {
                    ((TextView) item.findViewById(R.id.itinerary_payment_tv_type)).setText(R.string.cancel_confirmation_voucher_reference);
                }

                // Both calls may fill the same conversion views. showMCP runs second, so when both
                // apply, its price and rate are the ones shown.
                showDCC(payment, item);
                showMCP(payment, item);

                count++;
            }
        }
    }

    /**
     * Receipt rows appear in this order: outbound fare, return fare, add-ons, taxes and fees,
     * discounts, then a divider and the total. Each block appears only when its cart value is
     * non-null. Headline rows use insertReceiptSectionRow and their breakdowns use
     * insertReceiptSubItem.
     */
    private void popReceipt() {
        insertSectionTitle(getString(R.string.confirmation_receipt));
        ViewGroup container = insertSectionContainer();

        Amount value;
        String formatted;

        if (mCartHelper.outboundFare != null) {
            List<CartItem> surcharges = mCartHelper.outboundSurCharges;
            // The headline shows the journey total from the base fare and its surcharges. The base
            // fare itself is listed separately below, and only when there are surcharges.
            Amount totalFare = ShoppingCartHelper.getTotalJourneyFare(mCartHelper.outboundFare, surcharges);
            insertReceiptSectionRow(container, getString(R.string.confirmation_receipt_outbound_base_fare), getFormattedPrice(totalFare));

            if (surcharges != null && surcharges.size() > 0) {
                // The base fare line always uses a count of 1.
                insertReceiptSubItem(container, getLabelTextFromAmount(1, getString(R.string.shopping_cart_base_fare)), getFormattedPrice(mCartHelper.outboundFare));
                for (CartItem item : surcharges) {
                    // Surcharges with a null entry or null amount are left out of the breakdown
                    // but not out of the total computed above.
                    if (item != null && item.amount != null) {
                        insertReceiptSubItem(container, getLabelTextFromAmount(item.count, FeeDAO.getNameByCode(item.code)), getFormattedPrice(item.amount));
                    }
                }
            }
        }

        // Same layout as the outbound block, using the return fare and its surcharges.
        if (mCartHelper.inboundFare != null) {
            List<CartItem> surcharges = mCartHelper.inboundSurCharges;
            Amount totalFare = ShoppingCartHelper.getTotalJourneyFare(mCartHelper.inboundFare, surcharges);
            insertReceiptSectionRow(container, getString(R.string.confirmation_receipt_return_base_fare), getFormattedPrice(totalFare));

            if (surcharges != null && surcharges.size() > 0) {
                insertReceiptSubItem(container, getLabelTextFromAmount(1, getString(R.string.shopping_cart_base_fare)), getFormattedPrice(mCartHelper.inboundFare));
                for (CartItem item : surcharges) {
                    if (item != null && item.amount != null) {
                        insertReceiptSubItem(container, getLabelTextFromAmount(item.count, FeeDAO.getNameByCode(item.code)), getFormattedPrice(item.amount));
                    }
                }
            }
        }

        // Add-on items are listed only under a non-null add-ons total; a null item list leaves
        // just the headline.
        value = mCartHelper.totalAddons;
        if (value != null) {
            formatted = getFormattedPrice(value);
            insertReceiptSectionRow(container, getString(R.string.confirmation_receipt_addons), formatted);

            List<CartItem> addons = mCartHelper.addons;
            if (addons != null) {
                for (CartItem item : addons) {
                    int count = item.count;
                    // Items with code SPOILC are labeled with a count of 1 whatever their stored
                    // count.
                    if (item.code.equals("SPOILC")) count = 1;

                    String name;
                    // Seat fees share one generic seat label; other add-ons are named by code
                    // lookup.
                    if (item.isSeatFee) {
                        name = getString(R.string.boarding_pass_seat);
                    } else {
                        name = AddonDAO.getNameByCode(item.code);
                    }

                    insertReceiptSubItem(container, getLabelTextFromAmount(count, name), getFormattedPrice(item.amount));
                }
            }
        }

        value = mCartHelper.totalFeesAndTaxes;
        if (value != null) {
            formatted = getFormattedPrice(value);
            insertReceiptSectionRow(container, getString(R.string.confirmation_receipt_taxes_and_fees), formatted);
            // Iterates feesTaxes without a null check, so it must be non-null whenever
            // totalFeesAndTaxes is.
            for (CartItem item : mCartHelper.feesTaxes) {
                FeeFirestore fee = FeeDAO.getFee(item.code);
                // Falls back to the raw fee code when no fee record is found.
                String name = fee != null ? FeeDAO.getName(fee) : item.code;
                // Writes a count of 1 back into the cart helper's own item for insurance codes and
                // SPOILC, so the change stays in mCartHelper after this call.
                if (FeeCode.INSURANCE_FEES.contains(item.code) || item.code.equals("SPOILC")) {
                    item.count = 1;
                }

                insertReceiptSubItem(container, getLabelTextFromAmount(item.count, name), getFormattedPrice(item.amount));
            }
        }

        value = mCartHelper.totalDiscounts;
        if (value != null) {
            formatted = getFormattedPrice(value);
            insertReceiptSectionRow(container, getString(R.string.confirmation_receipt_discounts), formatted);

            // Discounts are labeled with their raw code, not a looked-up name.
            for (CartItem item : mCartHelper.discounts) {
                String text = getFormattedPrice(item.amount);
                insertReceiptSubItem(container, getLabelTextFromAmount(item.count, item.code), text);
            }

        }

        // The divider is added even when the total below is null.
        View dividerLayout = mInflater.inflate(R.layout.include_divider_horizontal_margin, container, false);
        container.addView(dividerLayout);

        value = mCartHelper.total;
        if (value != null) {
            formatted = getFormattedPrice(value);
            insertReceiptSectionRow(container, getString(R.string.confirmation_receipt_total), formatted);
        }
    }

    /**
     * Unlike the other sections, this one has no title. It shows the record locator, the status in
     * purple and the booking date reformatted as month, day and year.
     */
    private void popReference() {
        ViewGroup container = insertSectionContainer();

        insertChildRow(container, getString(R.string.confirmation_record_locator), mBooking.getRecordLocator(), R.color.text_default);
        insertChildRow(container, getString(R.string.confirmation_booking_status), getString(getBookingStatus()), R.color.hk_purple);

        // The booking date text must be in a form CalendarDateUtils.parseDate accepts.
        Date bookingDate = CalendarDateUtils.parseDate(mBooking.getBookingInfo().getBookingDate());
        insertChildRow(container, getString(R.string.confirmation_booking_date), DateTimeHelper.dateToMMddyyyy(bookingDate), R.color.text_default);
    }

    /**
     * Shows the dynamic currency conversion block only when the offer was accepted and the payment
     * is marked DCC-applicable. It fills the collected price and exchange rate, and makes the
     * label open an info dialog.
     */
    private void showDCC(Payment payment, View item) {
        DCC dcc = payment.getDCC();
        if (dcc != null && dcc.DCCStatus == NavitaireEnums.DCCStatus.DCCOfferAccepted && dcc.ValidationDCCApplicable) {
            item.findViewById(R.id.itinerary_payment_dcc_layout).setVisibility(View.VISIBLE);

            String collectedPrice = PaymentHelper.getDCCPrice(payment, getBookingSession().priceFormatter);
            TextView dccPrice = ((TextView) item.findViewById(R.id.itinerary_payment_dcc_price));
            dccPrice.setText(collectedPrice);

            TextView rateView = (TextView) item.findViewById(R.id.itinerary_payment_dcc_rate);
            rateView.setVisibility(View.VISIBLE);
            rateView.setText(DCCHelper.getExchangeRateString(payment));

            item.findViewById(R.id.itinerary_payment_dcc_label).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks an asset page by language code; for example, language "en" loads
                    // "html/dcc-info_en.html".
                    String page = String.format("html/dcc-info_%s.html", Helper.getLanguageCode());
                    WebViewDialog.newInstance(getFragmentManager(), getString(R.string.payment_dcc_title), page);
                }
            });
        }
    }

    /**
     * Shows collected-currency details when the payment carries an exchange rate field and its
     * currency differs from the collected one. The rate text must parse as a BigDecimal, and the
     * payment currency code must be non-null for the comparison.
     */
    private void showMCP(Payment payment, View item) {
        String exchangeRate = PaymentHelper.getPaymentField(payment, "ExchgRt");
        String currencyCode = payment.getCurrencyCode();
        String collectedCurrencyCode = payment.getCollectedCurrencyCode();

        // Only display if payment method have exchange rate and if different currency between accountCurrencyCode and collectedCurrencyCode
        if (exchangeRate != null && !currencyCode.equals(collectedCurrencyCode)) {
            item.findViewById(R.id.itinerary_payment_dcc_layout).setVisibility(View.VISIBLE);

            String collectedPrice = PaymentHelper.getCollectedPrice(payment, getBookingSession().priceFormatter);
            TextView dccPrice = ((TextView) item.findViewById(R.id.itinerary_payment_dcc_price));
            dccPrice.setText(collectedPrice);

            TextView rateView = (TextView) item.findViewById(R.id.itinerary_payment_dcc_rate);
            rateView.setVisibility(View.VISIBLE);
            // Builds the rate line from the account currency, the parsed rate and the collected
            // currency.
            String formatExchangeRate = PriceFormatter.Companion.formatExchangeRate(currencyCode, new BigDecimal(exchangeRate), collectedCurrencyCode);
            rateView.setText(formatExchangeRate);

            TextView paymentCurrency = (TextView) item.findViewById(R.id.itinerary_payment_dcc_label);
            // Removes the label's compound drawables in this view.
            paymentCurrency.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    //
    // Protected Members
    //
    protected void buttonDoneClicked() {
        // The parent must be a BaseFlowFragment. A null or different parent throws, which is
        // caught and logged, so the click has no other effect.
        try {
            BaseFlowFragment parent = (BaseFlowFragment) getParentFragment();
            parent.restartFlow();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    //
    // Override Methods
    //
    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_booking_confirmation);
    }

    /**
     * Both overrides supply fixed names for the two analytics systems; neither depends on flow
     * type.
     */
    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.BOOKING_CONFIRMATION.getPageName();
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.booking_confirmation);
    }

    /**
     * Public helper for the indented breakdown rows under a receipt headline; it needs mInflater
     * to be set.
     */
    public void insertReceiptSubItem(ViewGroup container, String textLeft, String textRight) {
        LinearLayout row = (LinearLayout) mInflater.inflate(R.layout.itinerary_receipt_child_sub_item, container, false);

        ((TextView) row.findViewById(R.id.itinerary_receipt_child_sub_item_label)).setText(textLeft);
        ((TextView) row.findViewById(R.id.itinerary_receipt_child_sub_item_price)).setText(textRight);

        container.addView(row);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BookingSession session = getBookingSession();
        // For the booking flow only, removes the saved "searchflightform" preference entry once
        // the confirmation is reached.
        if (session != null && FlowType.BOOKING == session.getFlowType()) {
            SharedPreferencesHelper.remove("searchflightform");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the done button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_itinerary_done:
                buttonDoneClicked();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection happens before the early returns, so it runs on every creation.
        super.onCreate(savedInstanceState);

        ((HKApplication) getActivity().getApplication()).getComponent().inject(this);

        // onCreate runs before onCreateView, so a fragment re-created by the system still has no
        // booking here and skips analytics.
        if (mBooking == null) {
            return;
        }

        if (getBookingSession() == null || getBookingSession().getBooking() == null) {
            return;
        }

        // Logs one confirmation event per flow type, to both analytics systems; any exception is
        // printed and swallowed so logging cannot block creation.
        try {
            if (FlowType.BOOKING == getBookingSession().getFlowType()) {
                HKEAnalytics.getInstance().logConfirmation(getBookingSession());
                AnalyticsTracker.getInstance().logBookingEvent(AnalyticsEvents.bookingConfirmation(), getBookingSession().getBooking(), getDefaultAnalyticsExtras(getBookingSession()));
            } else if (FlowType.CHECKIN == getBookingSession().getFlowType()) {
                HKEAnalytics.getInstance().logPageEvent(HKEAnalyticsPage.CHECKIN_CONFIRMATION, null, getBookingSession());
                // Check-in passes the fragment's booking, while the booking and manage-booking
                // branches pass the session's booking.
                AnalyticsTracker.getInstance().logBookingEvent(AnalyticsEvents.checkInConfirmation(), mBooking, getDefaultAnalyticsExtras(getBookingSession()));
            } else if (FlowType.MMB_CHANGE_ADDONS == getBookingSession().getFlowType() || FlowType.MMB_CHANGE_Flight == getBookingSession().getFlowType() || FlowType.MMB_CHANGE_PASSENGER == getBookingSession().getFlowType()) {
                HKEAnalytics.getInstance().logPageEvent(HKEAnalyticsPage.MMB_CONFIRMATION, null, getBookingSession());
                AnalyticsTracker.getInstance().logBookingEvent(AnalyticsEvents.manageBookingConfirmation(), getBookingSession().getBooking(), getDefaultAnalyticsExtras(getBookingSession()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Must be stored before populateView runs, since every insert helper inflates through it.
        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);

        mContainer = (LinearLayout) view.findViewById(R.id.confirmation_content_container);

        // Re-created fragments recover the booking here because newInstance does not save it in
        // arguments.
        if (mBooking == null && getBookingSession() != null) {
            mBooking = getBookingSession().getBooking();
        }

        // Populate the view after the current message has been handled
        Handler handler = new Handler();
        // The no-argument Handler uses the current thread's looper, so populateView runs later on
        // the UI thread, after this view is returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                populateView();
            }
        });

        mBtnDone = view.findViewById(R.id.btn_itinerary_done);
        mBtnDone.setOnClickListener(this);

        // The note text is shown only for new bookings; other flows keep the layout's default
        // visibility.
        BookingSession session = getBookingSession();
        if (session != null && FlowType.BOOKING == session.getFlowType()) {
            View tv = view.findViewById(R.id.confirmation_note_text);
            tv.setVisibility(View.VISIBLE);
        }

        // Starts an idle timer with the value 10; when it fires, the callback shows the after-pay
        // form, and it returns null to satisfy the callback's return type.
        timer = new UserIdleTimerHelper((10), () -> {
            MedalliaHelper.Companion.showAfterPayForm();
            return null;
        });
        timer.restart();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Null check covers a pause before onCreateView has created the timer.
        if (timer!=null)
            timer.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void populateView() {
        // Skips population when there is no booking or the activity is gone or finishing, which
        // the deferred post makes possible.
        if (mBooking == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The cart helper is built once from the booking, with null as its second argument, and
        // reused if populateView runs again.
        if (mCartHelper == null) {
            mCartHelper = new ShoppingCartHelper(mBooking, null);
        }

        // Call order sets the on-screen order of sections, since each appends to mContainer.
        popReference();
        popPassenger();
        popInsurancePolicy();

        // Payments and receipt appear only for bookings that OTAHelper supports.
        if (OTAHelper.isSupported(mBooking)) {
            popPayment();
            popReceipt();
        }
    }

    /**
     * Adds the title straight to mContainer, not to a section, so it must be called before
     * insertSectionContainer for the section it heads.
     */
    private void insertSectionTitle(String title, int drawable) {
        TextView sectionTitle = (TextView) mInflater.inflate(R.layout.itinerary_section_title, mContainer, false);
        sectionTitle.setText(title);
        // A drawable id puts the icon on the left; -1 leaves the title without one.
        if (drawable > -1) {
            sectionTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        mContainer.addView(sectionTitle);
    }
}
