/*
 * Renders one upcoming journey of a booking as a card with stations, cities, times, flight
 * numbers, record locator, two action buttons and add-on offers. Callers set the booking with
 * setCardBooking and then call loadUIData. loadUIData picks the first journey departing after now,
 * derives a status from check-in and boarding-pass eligibility, and calls showCard. showCard reads
 * mBooking, mJourneyIndex and status. The getters expose the booking, journey index and
 * boarding-pass state so the shared button listener can tell what to do.
 */
package com.drarelio.android.fragments.home.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.booking.helper.checkin.BoardingPassHelper;
import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.booking.models.CheckinStatus;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.fragments.home.adapters.HomeUpsellAdapter;
import com.drarelio.android.fragments.home.adapters.Upsell;
import com.drarelio.android.helper.DateTimeHelper;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Segment;

import shared.lib.core.base.support.common.util.CalendarDateUtils;
import vendor.shared.lib.booking.journey.JourneyInfo;

import java.util.Date;
import java.util.List;

public class HomeBookingCardView extends LinearLayout {

    /**
     * Drives button setup in showCard. BoardingPass hides the left button and offers the boarding
     * pass, Checkin enables check-in, and Normal shows check-in disabled.
     */
    private enum STATUS {
        Checkin, BoardingPass, Normal
    }

    /**
     * Index into mBooking.getJourneys() of the journey shown; loadUIData sets it, and showCard and
     * the add-on click handler read it.
     */
    private int mJourneyIndex;

    private Booking mBooking;

    private HomeUpsellAdapter mUpsellAdapter;


    private STATUS status = STATUS.Normal;

    private TextView mTitleDate;
    private TextView mBoardTime;
    private TextView mPnr;

    private TextView mFrom;
    private TextView mFromCity;
    private TextView mStd;

    private TextView mTo;
    private TextView mToCity;
    private TextView mSta;

    private TextView mTerminal;
    private TextView mGate;
    private TextView mFlight;

    private TextView mLeftActionBtn;
    private TextView mRightActionBtn;

    private TextView mAddOnSectionTitle;
    private LinearLayout mUpsellLayout;

    /**
     * Inflates the card layout attached to this view, so the findViewById lookups below find the
     * inflated children; every constructor runs it.
     */
    private void initUI(Context context) {

        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.item_home_booking_card, this, true);

        mTitleDate = this.findViewById(R.id.home_booking_card_title_date);
        mBoardTime = this.findViewById(R.id.home_booking_card_board_time);
        mPnr = this.findViewById(R.id.home_booking_card_title_pnr);

        mFrom = this.findViewById(R.id.home_booking_card_departure_station);
        mFromCity = this.findViewById(R.id.home_booking_card_departure_city);
        mStd = this.findViewById(R.id.home_booking_card_departure_time);

        mTo = this.findViewById(R.id.home_booking_card_arrive_station);
        mToCity = this.findViewById(R.id.home_booking_card_arrive_city);
        mSta = this.findViewById(R.id.home_booking_card_arrive_time);

        mTerminal = this.findViewById(R.id.home_booking_card_terminal);
        mGate = this.findViewById(R.id.home_booking_card_gate);
        mFlight = this.findViewById(R.id.home_booking_card_flight);

        mLeftActionBtn = this.findViewById(R.id.home_booking_card_left_action_btn);
        mRightActionBtn = this.findViewById(R.id.home_booking_card_right_action_btn);

        mAddOnSectionTitle = this.findViewById(R.id.home_upsell_section_title);
        mUpsellLayout = this.findViewById(R.id.layoutUpsell);
    }

    public HomeBookingCardView(Context context) {
        super(context);
        initUI(context);
    }

    public HomeBookingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public HomeBookingCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    private void showCard() {

        // Relies on loadUIData having set mJourneyIndex to a journey present in the list.
        Journey journey = mBooking.getJourneys().get(mJourneyIndex);

        setupUpsellPabel(journey, mJourneyIndex);

        mTitleDate.setText(DateTimeHelper.dateToMMddyyyy(JourneyInfo.getDepartureDate(journey)));
        mPnr.setText(mBooking.getRecordLocator());

        // Departure section
        String destStation = JourneyInfo.getDepartureStation(journey);
        mFrom.setText(destStation);
        String destStationName = StationDAO.getName(StationDAO.getJourneyDepartureStation((journey)));
        mFromCity.setText(destStationName);
        String std = CalendarDateUtils.formatTime(JourneyInfo.getDepartureDate(journey));
        mStd.setText(std);

        // Arrive section
        String arrStation = JourneyInfo.getArrivalStation(journey);
        mTo.setText(arrStation);
        String arrStationName = StationDAO.getName(StationDAO.getJourneyArrivalStation((journey)));
        mToCity.setText(arrStationName);
        String arrTime = CalendarDateUtils.formatTime(JourneyInfo.getArrivalDate(journey));
        mSta.setText(arrTime);

        String flightNum = "";
        // Joins the segment flight numbers with single spaces: segments numbered 100 and 200 show
        // "100 200".
        for (Segment segment : journey.Segments) {
            if (flightNum.equals("")) {
                flightNum = segment.FlightDesignator.getFlightNumber();
            } else {
                flightNum = flightNum + " " + segment.FlightDesignator.getFlightNumber();
            }
        }
        mFlight.setText(flightNum);

        if (status == STATUS.BoardingPass) {

            mLeftActionBtn.setVisibility(GONE);
            mRightActionBtn.setText(R.string.home_upcoming_flight_get_boarding_pass);

        } else {
            mLeftActionBtn.setVisibility(VISIBLE);
            mLeftActionBtn.setText(R.string.home_upcoming_flight_manage);
            mRightActionBtn.setText(R.string.home_upcoming_flight_check_in);

            if (status == STATUS.Checkin) {

                mRightActionBtn.setEnabled(true);

            } else {

                // The only state listed is "not enabled", mapped to light grey, so the disabled
                // check-in button is tinted grey.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                };

                int[] colors = new int[]{
                        Color.LTGRAY,
                };

                ColorStateList csl = new ColorStateList(states, colors);
                mRightActionBtn.setBackgroundTintList(csl);
                mRightActionBtn.setEnabled(false);
            }
        }
    }

    public Booking getCardBooking() {
        return mBooking;
    }

    public int getJourneyIndex() {
        return mJourneyIndex;
    }

    public boolean isBoardingPass() {
        return status == STATUS.BoardingPass;
    }

    public void loadUIData(Activity activity) {

        Date nowDate = new Date();

        int journeyIdx = 0;
        // Walks the journeys in order and stops at the first whose scheduled departure is after
        // now. If none qualifies, showCard is never called and mJourneyIndex and status keep their
        // earlier values.
        for (Journey journey : mBooking.getJourneys()) {

            boolean checkInEligible = CheckinHelper.isJourneyEligibleForMCI(journey);
            boolean boardingEligible = BoardingPassHelper.isJourneyEligibleForMBP(journey);

            // Skip the journey in past days.
            if (!journey.getJourneySTD().after(nowDate)) {
                journeyIdx = journeyIdx + 1;
                continue;
            } else {
                mJourneyIndex = journeyIdx;
            }

            // Check is BoardingPass
            if (checkInEligible && boardingEligible) {
                status = STATUS.BoardingPass;
            } else if (!checkInEligible || CheckinHelper.getCheckStatusByTime(journey) != CheckinStatus.OPEN) {
                status = STATUS.Normal;
            } else {
                status = STATUS.Checkin;
            }

            showCard();

            break;
        }
    }

    /**
     * Both buttons share one listener, which can tell them apart by the view passed to onClick.
     */
    public void setCardActionBtnListener(OnClickListener listener) {
        mRightActionBtn.setOnClickListener(listener);
        mLeftActionBtn.setOnClickListener(listener);
    }

    public void setCardBooking(Booking booking) {
        mBooking = booking;
    }

    public void setupUpsellPabel(Journey journey, int journeyIndex) {

        // Clears panels from earlier calls so that rebuilding the card does not stack duplicate
        // offers.
        mUpsellLayout.removeAllViews();
        List<Upsell> upsells = UpsellItemPanel.initUpsells(journey);
        for (Upsell upsell : upsells) {
            UpsellItemPanel upsellItemPanel = new UpsellItemPanel(getContext(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the view's context to MainActivity and uses the card's mBooking and
                    // mJourneyIndex at click time, plus this offer's category.
                    MainActivity activity = (MainActivity) getContext();
                    activity.goToAddOn(mBooking.getBookingID(), mBooking.getRecordLocator(), mBooking.getLastName(), mJourneyIndex, upsell.getCategory());
                }
            });
            mUpsellLayout.addView(upsellItemPanel);
            upsellItemPanel.updateUi(upsell);
        }
    }
}
