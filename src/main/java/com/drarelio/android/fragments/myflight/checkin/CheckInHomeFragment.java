/*
 * Lets the user pick passengers of one booked journey and start online check-in for them.
 * onCreateView inflates the root view and wires the proceed button. onActivityCreated then loads
 * the booking from the host activity's session and picks the journey by the index argument. It may
 * open the health declaration screen, and it fills the header and passenger rows only while
 * check-in is open by time. Each passenger row stores its Passenger as a tag and uses its selected
 * state as a checkbox. Proceeding writes the journey sell key and the selected passenger numbers
 * into the MyFlightSession, then starts OpenCheckinFlowTask.
 */
package com.drarelio.android.fragments.myflight.checkin;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.checkin.OpenCheckinFlowTask;
import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.booking.models.CheckinStatus;
import com.drarelio.android.dao.AirportTerminalDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsTracker;

public class CheckInHomeFragment extends BaseFragment {
    /**
     * Used as the fragment tag; it differs from the class name.
     */
    public static final String TAG = "CheckInFragment";

    /**
     * Argument key holding the position of the journey in the booking's journey list.
     */
    public static final String BUNDLE_KEY_JOURNEY_INDEX = "journey_index";

    private View mRoot;
    private Booking mBooking;
    private Journey mJourney;
    private ViewGroup mPaxContainer;
    /**
     * Kept from onCreateView so addPassengerLayout can inflate rows later, from onActivityCreated.
     */
    private LayoutInflater mInflater;

    /**
     * Set to true in populatePassengers when any adult is already checked in on this journey.
     */
    private boolean hasCheckedInAdult = false;

    /**
     * The host activity must implement IFlowActivity, or this cast throws.
     */
    private BookingSession getBookingSession() {
        return ((IFlowActivity) getActivity()).getBookingSession();
    }

    private void addPassengerLayout(final Passenger passenger, final ViewGroup container) {
        final LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.checkin_pax_list_item, container, false);
        TextView paxName = (TextView) layout.findViewById(R.id.checkin_pax_item_name);
        TextView paxSeat = (TextView) layout.findViewById(R.id.checkin_pax_item_seat);
        TextView paxType = (TextView) layout.findViewById(R.id.checkin_pax_item_type);
        TextView paxExst = (TextView) layout.findViewById(R.id.checkin_pax_item_name_exst);
        ImageView paySpacer = (ImageView) layout.findViewById(R.id.checkin_pax_item_checkbox);

        // Tapping a row toggles its selected state, which is what clickProceedButton reads to
        // decide who checks in.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout.isSelected()) layout.setSelected(false);
                else layout.setSelected(true);
            }
        });

        // The tag lets clickProceedButton get the Passenger back from the row; rows start
        // selected, so everyone is included by default.
        layout.setTag(passenger);
        layout.setSelected(true);

        // Only the first name entry is shown; with no names the name field stays empty.
        if (passenger.getNames() != null && passenger.getNames().size() > 0) {
            BookingName name = passenger.getNames().get(0);
            paxName.setText(String.format("%s %s", name.getFirstName(), name.getLastName()));

            // Passengers with the EXST suffix cannot be selected
            if ("EXST".equals(passenger.getNames().get(0).getSuffix())) {
                paxExst.setVisibility(View.VISIBLE);
                layout.setSelected(false);
                // With the listener removed and selection cleared, an EXST row can never be
                // selected, so clickProceedButton always skips it.
                layout.setOnClickListener(null);
                paySpacer.setVisibility(View.INVISIBLE);
            }
        }

        // Only "ADT" and "CHD" set a type label; any other code leaves the label as it was
        // inflated.
        String ptcCode = passenger.getPaxType();
        if (ptcCode.equals("ADT")) {
            if (passenger.getInfant() != null) {
                // An adult travelling with an infant shows the infant's first name entry in the
                // type line.
                BookingName infantName = passenger.getInfant().getNames().get(0);
                String infantFullName = infantName.getFirstName() + " " + infantName.getLastName();
                paxType.setText(getString(R.string.check_in_passenger_x_with_infant_x, getString(R.string.passenger_type_adult), infantFullName));
            } else {
                paxType.setText(R.string.passenger_type_adult);
            }
        } else if (ptcCode.equals("CHD")) {
            paxType.setText(R.string.passenger_type_child);
        }

        // Collects this passenger's seats across all segments, for example 12A on the first
        // segment and 3C on the second give "12A, 3C".
        StringBuilder builder = new StringBuilder();
        for (Segment segment : mJourney.Segments) {
            for (PaxSeat seat : segment.PaxSeats) {
                if (seat.getPassengerNumber() == passenger.getPassengerNumber()) {
                    if (builder.length() > 0) builder.append(", ");
                    builder.append(seat.getUnitDesignator());
                }
            }
        }

        paxSeat.setText(builder.toString());
        container.addView(layout);
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.check_in_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skips all setup when the fragment is detached or the activity is closing; the page view
        // is still logged below.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getBookingSession() != null)
                mBooking = getBookingSession().getBooking();

            if (mBooking == null) {
                getActivity().finish();
            } else {
                // getInt returns 0 when the key is absent, so a missing argument selects the first
                // journey.
                int position = getArguments().getInt(BUNDLE_KEY_JOURNEY_INDEX);
                mJourney = mBooking.getJourneys().get(position);

                //Health Declare
                boolean isFilledHealthDeclaration = true;
                // The flag stays true unless some booking comment's text is exactly
                // "HealthDeclarationAdded"; while it is true, the health declaration screen is
                // shown.
                for (int i = 0; i < mBooking.getBookingComments().size(); i++) {
                    if (mBooking.getBookingComments().get(i).getCommentText() != null
                            && mBooking.getBookingComments().get(i).getCommentText().equals("HealthDeclarationAdded")) {
                        isFilledHealthDeclaration = false;
                        break;
                    }
                }
                if (isFilledHealthDeclaration) {
                    ((MyFlightActivity) getActivity()).showHealthDeclarationFragment();
                }

                if (mJourney == null) {
                    getActivity().finish();
                } else if (CheckinHelper.getCheckStatusByTime(mJourney) == CheckinStatus.OPEN) {
                    populateJourney();
                    populatePassengers();
                } else {
                    // The journey is not ok to checkin anymore
                    // Reset the flow
                    ((IFlowActivity) getActivity()).restartFlow();
                }
            }
        }

        // Logged on every call, including after finish() or restartFlow() above.
        HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.MANAGE_CHECKIN, null);

    }

    /**
     * Reads segments[0], so the journey must have at least one segment.
     */
    private void populateJourney() {
        Segment[] segments = mJourney.Segments;
        String origin = segments[0].DepartureStation;
        // Origin is the first segment's departure and destination is the last segment's arrival,
        // so A to B to C shows as "A - C".
        String destination = segments[segments.length - 1].ArrivalStation;

        ((TextView) mRoot.findViewById(R.id.checkin_header_route)).setText(String.format("%s - %s", StationDAO.getName(origin), StationDAO.getName(destination)));
        ((TextView) mRoot.findViewById(R.id.checkin_header_date)).setText(DateTimeHelper.dateToEEEddMMMyyyyHHmm(mJourney.Segments[0].STD));
        ((TextView) mRoot.findViewById(R.id.mb_checkin_airport)).setText(AirportTerminalDAO.getName(origin));
        ((TextView) mRoot.findViewById(R.id.checkin_header_pnr)).setText(mBooking.getRecordLocator());
        final StringBuilder builder = new StringBuilder();

        // Flight numbers are listed per segment with carrier code prefixed, for example "XX12,
        // XX34".
        for (Segment segment : mJourney.Segments) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(segment.FlightDesignator.getCarrierCode());
            builder.append(segment.FlightDesignator.getFlightNumber());
        }
        ((TextView) mRoot.findViewById(R.id.checkin_header_flight)).setText(builder.toString());
    }

    /**
     * Must run after populateJourney's mRoot setup; mPaxContainer is assigned here and later read
     * by clickProceedButton.
     */
    private void populatePassengers() {
        mPaxContainer = (ViewGroup) mRoot.findViewById(R.id.checkin_passenger_container);
        for (Passenger passenger : mBooking.getPassengers()) {
            // Null entries in the passenger list are skipped.
            if (passenger == null) continue;
            // Only passengers still awaiting check-in get a row; already checked-in passengers get
            // no row.
            if (CheckinHelper.isPassengerAwaitingCheckIn(mJourney, passenger)) {
                addPassengerLayout(passenger, mPaxContainer);
            } else if (CheckinHelper.isPassengerCheckedIn(mJourney, passenger)) {
                // An adult has already been checked in
                if ("ADT".equals(passenger.getPaxType())) {
                    hasCheckedInAdult = true;
                }
            }
        }
    }

    private void clickProceedButton() {
        List<Passenger> selectedPassengers = new ArrayList<Passenger>();
        // Children without a tag are ignored, so only passenger rows count.
        for (int i = 0; i < mPaxContainer.getChildCount(); i++) {
            View view = mPaxContainer.getChildAt(i);
            if (view.getTag() != null) {
                if (view.isSelected()) selectedPassengers.add((Passenger) view.getTag());
            }
        }

        // With nothing selected, a snackbar asks the user to pick a passenger and no task starts.
        if (selectedPassengers.size() > 0) proceedToCheckin(selectedPassengers);

        else Helper.showSnackBar(mRoot, getString(R.string.validation_check_in_select_passenger));
    }

    private void proceedToCheckin(List<Passenger> passengers) {

        // The event is logged before the session is changed or the task is started.
        AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.CHECK_IN.getValue(), AnalyticsEvents.proceedToCheckIn(), null, getDefaultAnalyticsExtras(getBookingSession()));

        // Prepare params
        List<Integer> selectedPaxNumbers = new ArrayList<Integer>(passengers.size());
        for (Passenger pax : passengers) {
            selectedPaxNumbers.add(pax.getPassengerNumber());
        }
        // The booking session must be a MyFlightSession, or this cast throws.
        MyFlightSession myFlightSession = (MyFlightSession) getBookingSession();
        // Check-in always covers exactly this one journey.
        myFlightSession.selectedJourneySellKeys = Collections.singletonList(mJourney.JourneySellKey);
        // Both session fields are written before the task is created, so they are in place when
        // OpenCheckinFlowTask starts.
        myFlightSession.selectedPassengerNumbers = selectedPaxNumbers;

        // Start executing task
        new OpenCheckinFlowTask((IFlowActivity) getActivity())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Android lifecycle calls this before onActivityCreated, so mRoot and mInflater are
        // set before populateJourney and populatePassengers use them.
        mRoot = inflater.inflate(R.layout.checkin_fragment, container, false);
        mInflater = inflater;

        mRoot.findViewById(R.id.checkin_proceed_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickProceedButton();
            }
        });

        return mRoot;
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.CHECK_IN.getPageName();
    }

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_checkin);
    }
}
