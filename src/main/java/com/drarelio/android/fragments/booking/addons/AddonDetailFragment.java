/*
 * Builds a vertical stack of add-on panels for one journey of the booking and tracks which one is
 * expanded. onCreateView calls createPanels only when newInstance supplied a journey, and
 * createPanels adds panels in a fixed order: baggage, sports, lounge, per-segment meals, priority
 * check-in, seats, a divider, then the optional insurance panels. Built panels are kept in fields,
 * so a later view creation re-attaches the same panel views instead of rebuilding them. The
 * fragment is the expand and collapse listener of each panel added through addNewPanel, keeps at
 * most one open panel and tells the host listeners when the first panel opens and when all are
 * closed. Between onStart and onStop it receives insurance events on the bus, which refresh the
 * insurance panels and the seat discounts.
 */
package com.drarelio.android.fragments.booking.addons;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.GetInsuranceTask;
import com.drarelio.android.booking.helper.addons.AddonBaggageHelper;
import com.drarelio.android.booking.helper.addons.AddonMealHelper;
import com.drarelio.android.booking.helper.addons.AddonPriorityHelper;
import com.drarelio.android.booking.helper.addons.AddonSeatHelper;
import com.drarelio.android.booking.helper.addons.SeatDiscountHelper;
import com.drarelio.android.booking.helper.general.MyFlightAddonHelper;
import com.drarelio.android.booking.helper.mmb.OTAHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.insurance.InsuranceCovidUpdatedEvent;
import com.drarelio.android.eventbus.insurance.InsuranceUpdatedEvent;
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelBaggage;
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelInsurance;
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelLounge;
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelMeal;
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelSeat;
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelSports;
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelUFirst;
import com.drarelio.android.fragments.booking.addons.panel.BaseAddonPanel;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.locale.LocaleHelper;
import com.drarelio.android.models.Language;
import com.drarelio.android.models.json.arbitrary.FirebaseConfig;
import com.squareup.otto.Subscribe;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Must be created through newInstance: the journey, category and host listeners are set straight
 * into fields and not into an arguments bundle. A fragment recreated by the framework therefore
 * has a null journey, and onCreateView shows an empty layout.
 */
public class AddonDetailFragment extends Fragment implements BaseAddonPanel.OnPanelExpandListener, BaseAddonPanel.OnPanelCollapseListener {

    /* These fields for Meal specific display notice */
    private String showMealMessage, showMealNotice;
    /**
     * Meal notice state filled by createPanels. The window ends come from the config as yyyy-MM-dd
     * dates, and currentDate is local midnight of today, so departures are measured from the start
     * of the day.
     */
    private Date showMealNoticeDateFrom, showMealNoticeDateTo, currentDate;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * The one expanded panel, or null when none is open; changed only by onPanelExpanded,
     * onPanelCollapsed and collapseAllPanels.
     */
    private BaseAddonPanel mOpenedPanel;
    /**
     * The panel fields and lists stay null until the first build. A non-null single panel or a
     * non-empty list means the next view creation re-attaches it as it is.
     */
    private List<AddonPanelUFirst> mPCIPanels;
    private List<BaseAddonPanel> mMealPanels;
    private BaseAddonPanel mBaggagePanel;
    private BaseAddonPanel mLoungePanel;
    private BaseAddonPanel mSportsPanel;
    private List<BaseAddonPanel> mSeatPanels;

    private LocJourney mLocJourney;
    /**
     * Ordinal into AddonCategory.values() of the category to expand on start; -1 expands nothing.
     */
    private int selectedCategory;
    private OnAllPanelsClosedListener mOnAllPanelsClosedListener;
    private OnAnyPanelOpenedListener mOnAnyPanelOpenedListener;

    private AddonPanelInsurance mInsurancePanel;
    private AddonPanelInsurance mInsuranceCovidPanel;
    private View bottomLine;


    /**
     * Wires this fragment as the expand and collapse listener before the view is attached. The
     * flag picks the simple view over the full panel view.
     */
    private void addNewPanel(ViewGroup viewGroup, BaseAddonPanel panel,Boolean usePanelView2) {
        panel.setOnPanelExpandListener(this);
        panel.setOnPanelCollapseListener(this);
        if (usePanelView2) {
            viewGroup.addView(panel.getSimplePanelView());}
        else{  viewGroup.addView(panel.getPanelView());}

    }

    //region "createPanels method"
    private void createPanels(ViewGroup viewGroup, LayoutInflater inflater) {

        // A journey with no SSR segments fails on get(0); each panel type below reads the first
        // segment or loops over all of them.
        FlowType flowType = getBookingSession().getFlowType();
        LocSegment locSegment = mLocJourney.locSSRSegments.get(0);
        FirebaseConfig config = ArbitraryDAO.getConfig();


        // Without a config nothing is built, not even the divider, and the layout stays empty.
        if (config != null) {
            // Stays false, so only meal panels inside the notice window below use the simple view.
            Boolean usePanelView2 = false;
            LocSegment segment = mLocJourney.locSSRSegments.get(0);

            String mealNoticeDateFrom = config.getMealNoticeDateFrom();
            String mealNoticeDateTo = config.getMealNoticeDateTo();
            Calendar.getInstance().getTime();
            SimpleDateFormat sdfd = new SimpleDateFormat("yyyy-MM-dd");

            // A language code not matched here leaves showMealMessage unchanged, which is null on
            // the first build.
            switch (Helper.getInsuranceLanguageCode()) {
                case "ko-KR":
                    showMealMessage = config.getMealNotice().getKr();
                    break;
                case "ja-JP":
                    showMealMessage = config.getMealNotice().getJp();
                    break;
                case "zh-HK":
                    showMealMessage = config.getMealNotice().getTc();
                    break;
                case "zh-CN":
                    showMealMessage = config.getMealNotice().getSc();
                    break;
                case "en":
                    showMealMessage = config.getMealNotice().getEn();
                    break;
            }
            showMealNotice = config.getMealNoticeShow();
            List<LocJourney> journeys = getBookingSession().locJourneys;

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Today is formatted to a date string and parsed back at the try below, which drops
            // the time of day: 15:40 today becomes 00:00 today.
            String currentDate = formatter.format(new Date());


            // A missing or unparsable notice date leaves that end null, and then no meal notice
            // window applies; today is parsed first, so it is always set.
            try {
                this.currentDate = sdfd.parse(currentDate);
                showMealNoticeDateFrom = sdfd.parse(mealNoticeDateFrom);
                showMealNoticeDateTo = sdfd.parse(mealNoticeDateTo);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // isReusable re-attaches a stored panel without checking shouldShowBaggagePanel again.
            // The check runs only while no baggage panel has been built.
            if (!isReusable(viewGroup, mBaggagePanel)) {
                if (shouldShowBaggagePanel(segment, flowType)) {
                    mBaggagePanel = new AddonPanelBaggage(this, segment, AddonCategory.BAGGAGE, mLocJourney);
                    addNewPanel(viewGroup, mBaggagePanel,usePanelView2);

                    boolean isIncludedInFareBundle = AddonBaggageHelper.isIncludedInFareBundle(mLocJourney.productClass);
                    mBaggagePanel.showFreeTag(isIncludedInFareBundle);
                }
            }

            if (!isReusable(viewGroup, mSportsPanel)) {
                if (shouldShowSportsPanel(segment, flowType)) {
                    mSportsPanel = new AddonPanelSports(this, segment, AddonCategory.SPORTS, mLocJourney);
                    addNewPanel(viewGroup, mSportsPanel,usePanelView2);
                }
            }

            if (!isReusable(viewGroup, mLoungePanel)) {
                if (shouldShowLoungePanel(segment, flowType)) {
                    mLoungePanel = new AddonPanelLounge(this, segment, AddonCategory.LOUNGE, mLocJourney);
                    addNewPanel(viewGroup, mLoungePanel, usePanelView2);
                }
            }

            // A stored non-empty list is re-attached; an empty list, meaning no meal panel was
            // shown last time, is rebuilt from the segments.
            if (mMealPanels != null && mMealPanels.size() > 0) {
                for (BaseAddonPanel mealPanel : mMealPanels) {
                    viewGroup.addView(mealPanel.getPanelView());
                }
            } else {
                mMealPanels = new ArrayList<>();
                for (LocSegment mealSegment : mLocJourney.locSSRSegments) {

                    if (shouldShowMealPanel(mealSegment, flowType)) {
                        BaseAddonPanel mealPanel ;
                        Date date = mealSegment.segment.STD;
                        // Milliseconds from local midnight today to the segment's scheduled
                        // departure.
                        long diff = date.getTime() - this.currentDate.getTime();

                        // Hours left between today and departure
                        final int totalDays = (int) (diff / (1000 * 60 * 60 * 24));
                        // Whole days become hours, plus the hours left over. A departure 4 days 3
                        // hours after midnight gives totalDays 4 and totalHours 99, so it passes
                        // the 96-hour test; 3 days 23 hours gives 95.
                        final int totalHours = totalDays*24 + (int) ((diff - (1000 * 60 * 60 * 24 * totalDays)) / (1000 * 60 * 60));

                        // Both ends of the window are exclusive. Inside it, a segment departing at
                        // least 96 hours after today gets a simple-view panel with the localized
                        // notice as its description. A closer segment gets no meal panel at all.
                        // Outside the window, or with no window, the usual full panel is added.
                        if (showMealNoticeDateFrom != null && showMealNoticeDateTo != null && date.after(showMealNoticeDateFrom) && date.before(showMealNoticeDateTo)) {

                            if(totalHours >=96){

                                mealPanel = new AddonPanelMeal(this, mealSegment, AddonCategory.MEAL, mLocJourney);
                                addNewPanel(viewGroup, mealPanel,true);
                                ((AddonPanelMeal) mealPanel).mDescription.setText(showMealMessage);
                                mMealPanels.add(mealPanel);
                            }
                            else{continue;}

                        }else
                        {   mealPanel = new AddonPanelMeal(this, mealSegment, AddonCategory.MEAL, mLocJourney);
                            addNewPanel(viewGroup, mealPanel,usePanelView2);

                            mMealPanels.add(mealPanel);

                        }
                    }

                    else {
                        BaseAddonPanel mealPanel ;
                        Date date = mealSegment.segment.STD;
                        long diff = date.getTime() - this.currentDate.getTime();

                        final int totalDays = (int) (diff / (1000 * 60 * 60 * 24));
                        final int totalHours = totalDays*24 + (int) ((diff - (1000 * 60 * 60 * 24 * totalDays)) / (1000 * 60 * 60));

                        // Segments that fail shouldShowMealPanel go through the same notice-window
                        // and 96-hour rule as the branch above, so they can still get a meal
                        // panel.
                        if (showMealNoticeDateFrom != null && showMealNoticeDateTo != null && date.after(showMealNoticeDateFrom) && date.before(showMealNoticeDateTo)) {

                            if(totalHours >=96){

                                mealPanel = new AddonPanelMeal(this, mealSegment, AddonCategory.MEAL, mLocJourney);
                                addNewPanel(viewGroup, mealPanel,true);
                                ((AddonPanelMeal) mealPanel).mDescription.setText(showMealMessage);
                                mMealPanels.add(mealPanel);
                            }
                            else{continue;}
                        }else {
                            mealPanel = new AddonPanelMeal(this, mealSegment, AddonCategory.MEAL, mLocJourney);
                            addNewPanel(viewGroup, mealPanel,usePanelView2);

                            mMealPanels.add(mealPanel);
                        }
                    }
                }
            }


            // One priority check-in panel per qualifying segment, reused the same way as the meal
            // panels.
            if (mPCIPanels != null && mPCIPanels.size() > 0) {
                for (BaseAddonPanel mPCIPanel : mPCIPanels) {
                    viewGroup.addView(mPCIPanel.getPanelView());
                }
            } else {
                mPCIPanels = new ArrayList<>();
                for (LocSegment pciSegment : mLocJourney.locSSRSegments) {
                    if (shouldShowPCIPanel(pciSegment, flowType)) {
                        AddonPanelUFirst mPCIPanel = new AddonPanelUFirst(this, pciSegment, AddonCategory.PRIORITY_CHECK_IN, mLocJourney);
                        addNewPanel(viewGroup, mPCIPanel,usePanelView2);

                        if (ProductClass.F5.name().equals(mLocJourney.productClass)) {
                            // Preselects Yes for F5 before the refresh below, so
                            // updateUIWithSelection shows that choice.
                            mPCIPanel.onYesSelected();
                        }

                        // For F2, F4 and F5 the panel is redrawn from its current selection and
                        // the free tag is hidden.
                        if (ProductClass.F2.name().equals(mLocJourney.productClass) || ProductClass.F4.name().equals(mLocJourney.productClass) || ProductClass.F5.name().equals(mLocJourney.productClass)) {
                            mPCIPanel.updateUIWithSelection();
                            mPCIPanel.showFreeTag(false);
                        }
                        mPCIPanels.add(mPCIPanel);
                    }
                }
            }


            // Seat visibility is checked on every build, before stored panels are reused. Seat
            // panels ignore the segment SSR lists, so there is one per segment, always in the full
            // view.
            if (shouldShowSeatPanel(flowType)) {
                if (mSeatPanels != null && mSeatPanels.size() > 0) {
                    for (BaseAddonPanel mSeatPanel : mSeatPanels) {
                        viewGroup.addView(mSeatPanel.getPanelView());
                    }
                } else {
                    mSeatPanels = new ArrayList<>();
                    for (LocSegment seatSegment : mLocJourney.locSSRSegments) {
                        BaseAddonPanel mSeatPanel = new AddonPanelSeat(this, seatSegment, AddonCategory.SEAT, mLocJourney, null);
                        addNewPanel(viewGroup, mSeatPanel,false);

                        boolean isIncludedInFareBundle = AddonSeatHelper.isIncludedInFareBundle(mLocJourney.productClass);
                        mSeatPanel.showFreeTag(isIncludedInFareBundle);
                        mSeatPanels.add(mSeatPanel);
                    }
                }
            }

            // Inflated without attaching, then added last. The insurance methods remove it and add
            // it back so that their panels sit above it.
            bottomLine = inflater.inflate(R.layout.include_divider_horizontal, viewGroup, false);

            viewGroup.addView(bottomLine);



            // The COVID panel is added at once, while the other insurance panel waits for a quote.
            // When both show, the regular one therefore ends up below the COVID one.
            shouldShowInsuranceCovidPanel(flowType, viewGroup, segment);
            shouldShowInsurancePanel(flowType, viewGroup, segment);

        }
    }
    //endregion

    private BookingSession getBookingSession() {
        // The host activity must implement IFlowActivity, and the fragment must be attached;
        // otherwise the cast or getActivity fails.
        return ((IFlowActivity) getActivity()).getBookingSession();
    }

    /**
     * Needs a non-empty baggage list and a booking that OTAHelper does not report as GDS.
     */
    private boolean shouldShowBaggagePanel(LocSegment segment, FlowType flowType) {
        List<LocSSR> baggageSSRList = segment.baggageList;
        return baggageSSRList != null && baggageSSRList.size() > 0 && !OTAHelper.isGDSBooking(getBookingSession().getBooking());
    }

    /**
     * In the booking flow only the list and the GDS check count. In other flows
     * MyFlightAddonHelper also has to allow the lounge panel for this segment.
     */
    private boolean shouldShowLoungePanel(LocSegment segment, FlowType flowType) {
        List<LocSSR> loungeSSRList = segment.loungeList;
        return loungeSSRList != null && loungeSSRList.size() > 0
                && !OTAHelper.isGDSBooking(getBookingSession().getBooking())
                && (flowType == FlowType.BOOKING || MyFlightAddonHelper.shouldShowSSRPanel(getActivity(), segment, AddonCategory.LOUNGE));
    }

    /**
     * Never shown in the check-in flow, and only when AddonMealHelper still allows the segment's
     * meal to change.
     */
    private boolean shouldShowMealPanel(LocSegment segment, FlowType flowType) {
        List<LocSSR> mealSSRList = segment.mealList;
        return mealSSRList != null && mealSSRList.size() > 0
                && flowType != FlowType.CHECKIN
                && AddonMealHelper.isSegmentMealAllowedToChange(segment.segment)
                && (flowType == FlowType.BOOKING || MyFlightAddonHelper.shouldShowSSRPanel(getActivity(), segment, AddonCategory.MEAL));
    }

    /**
     * Unlike baggage, sports and lounge, this has no GDS check; the priority rule is applied per
     * segment.
     */
    private boolean shouldShowPCIPanel(LocSegment segment, FlowType flowType) {
        List<LocSSR> pciSSRList = segment.priorityCheckInList;
        return pciSSRList != null && pciSSRList.size() > 0
                && AddonPriorityHelper.isPriorityApplicable(segment.segment)
                && (flowType == FlowType.BOOKING || MyFlightAddonHelper.shouldShowSSRPanel(getActivity(), segment, AddonCategory.PRIORITY_CHECK_IN));
    }

    /**
     * Outside check-in, this is always true. In check-in it is false as soon as any passenger's
     * first name entry has the suffix "EXST"; each passenger needs at least one name entry.
     */
    private boolean shouldShowSeatPanel(FlowType flowType) {
        if (flowType.equals(FlowType.CHECKIN)) {
            for (Passenger p : getBookingSession().getBooking().getPassengers()) {
                BookingName name = p.getNames().get(0);
                boolean shouldHide = name.getSuffix() != null && name.getSuffix().equals("EXST");
                if (shouldHide)
                    return false;
            }
        }
        return true;
    }

    private boolean shouldShowSportsPanel(LocSegment segment, FlowType flowType) {
        List<LocSSR> sportsSSRList = segment.sportsList;
        return sportsSSRList != null && sportsSSRList.size() > 0 && !OTAHelper.isGDSBooking(getBookingSession().getBooking())
                && (flowType == FlowType.BOOKING || MyFlightAddonHelper.shouldShowSSRPanel(getActivity(), segment, AddonCategory.SPORTS));

    }

    /**
     * Despite its name this has a side effect: a stored panel's full view is added to the group
     * before it returns true. Callers skip building only on true.
     */
    private boolean isReusable(ViewGroup viewGroup, BaseAddonPanel storedPanel) {
        if (storedPanel != null) {
            viewGroup.addView(storedPanel.getPanelView());
            return true;
        }
        return false;
    }

    private void shouldShowInsurancePanel(FlowType flowType, ViewGroup viewGroup, LocSegment segment) {

        FirebaseConfig config = ArbitraryDAO.getConfig();

        // The station list is one text value, and qualification below is a substring test on it,
        // so departure "TPE" qualifies if that text contains "TPE".
        String listOfStation = config != null ? config.getChubbOfferForDepartureStation() : "";

        boolean doesDepartureQualifyForInsurance = false;
        for (LocJourney journey : getBookingSession().locJourneys) {
            // Only outbound journeys count, and only the departure station of their first segment.
            if (journey.isOutboundJourney && listOfStation.contains(journey.locSSRSegments.get(0).segment.DepartureStation)) {
                doesDepartureQualifyForInsurance = true;
                break;
            }
        }

        // The break leaves only the fee loop; once set, the flag stays true for the remaining
        // passengers. Any fee coded "INS", compared case-insensitively, hides the panel.
        boolean hasInsurance = false;
        for (Passenger p : getBookingSession().getBooking().getPassengers()) {
            for (PassengerFee fee : p.getPassengerFees()) {
                String feeCode = fee.getFeeCode();
                if (feeCode.equalsIgnoreCase("INS")) {
                    hasInsurance = true;
                    break;
                }
            }
        }


        Language language = new LocaleHelper().readLanguage(getContext());


        // Only English and the two Chinese languages get insurance panels, and the same set is
        // used for the COVID panel.
        boolean supportedLanguage = language == Language.EN || language == Language.ZHHK || language == Language.ZHCN;


        boolean shouldShowPanel = supportedLanguage && doesDepartureQualifyForInsurance && !hasInsurance;

        if (shouldShowPanel) {
            // The panel is built only after the quote task calls back. On a later view creation
            // this whole check runs again before the stored panel is re-attached.
            new GetInsuranceTask(getActivity(), chubbInsuranceQuoteResponse -> {
                // A fragment left before the quote returned builds no panel; a new view asks again.
                if (!isAdded()) return null;
                if (!isReusable(viewGroup, mInsurancePanel)) {
                    // A null quote adds no panel and leaves the divider in place.
                    if (chubbInsuranceQuoteResponse != null) {
                        viewGroup.removeView(bottomLine);
                        mInsurancePanel = new AddonPanelInsurance(this, segment, AddonCategory.INSURANCE, mLocJourney, false);
                        viewGroup.addView(mInsurancePanel.getSimplePanelView());
                        viewGroup.addView(bottomLine);

                        // Once the insurance panel is in place, the seat panels are told the
                        // session's insurance choice so they can apply any discount.
                        insuranceSeatDiscount();
                    }
                }
                return null;
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Does nothing unless SeatDiscountHelper allows a discount for this journey and flow, or if no
     * seat panels exist.
     */
    private void insuranceSeatDiscount() {
        BookingSession bookingSession = getBookingSession();

        boolean discountForSeatProductATCEnabled = SeatDiscountHelper.isSeatDiscountAllowed(mLocJourney, bookingSession.getFlowType());
        if (discountForSeatProductATCEnabled) {
            if (mSeatPanels != null && mSeatPanels.size() > 0) {
                for (BaseAddonPanel mSeatPanel : mSeatPanels) {
                    // The cast holds because createPanels builds only AddonPanelSeat objects into
                    // mSeatPanels.
                    AddonPanelSeat addonPanelSeat = (AddonPanelSeat) mSeatPanel;
                    addonPanelSeat.onInsuranceUpdated(bookingSession.isInsuranceSelected);
                }
            }
        }
    }

    /**
     * The COVID panel needs four conditions: an outbound first-segment departure inside the
     * configured date window, a departure station containing "HKG", a supported language and the
     * booking flow.
     */
    private void shouldShowInsuranceCovidPanel(FlowType flowType, ViewGroup viewGroup, LocSegment segment) {

        FirebaseConfig config = ArbitraryDAO.getConfig();

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // A null config, a missing date or an unparsable date lands in the catch. Both calendars
        // then become null and no departure is inside the window.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String start = (config != null ? config.getCovidInsStartDate() : "");
            String end = (config != null ? config.getCovidInsEndDate() : "");
            startCalendar.setTime(sdf.parse(start));
            endCalendar.setTime(sdf.parse(end));
        } catch (Exception e) {
            startCalendar = null;
            endCalendar = null;
        }
        boolean isBetweenDate = false;
        if (startCalendar != null && endCalendar != null) {
            for (LocJourney journey : getBookingSession().locJourneys) {
                if (journey.isOutboundJourney) {
                    Calendar std = Calendar.getInstance();
                    std.setTime(journey.locSSRSegments.get(0).segment.STD);
                    // Both ends are exclusive, and the departure date-time is compared against
                    // midnight of each configured date.
                    if (std.after(startCalendar) && std.before(endCalendar)) {
                        isBetweenDate = true;
                        break;
                    }
                }
            }
        }

        boolean doesDepartureQualifyForCovidInsurance = false;
        for (LocJourney journey : getBookingSession().locJourneys) {
            if (journey.isOutboundJourney && journey.locSSRSegments.get(0).segment.DepartureStation.contains("HKG")) {
                doesDepartureQualifyForCovidInsurance = true;
                break;
            }
        }

        Language language = new LocaleHelper().readLanguage(getContext());
        boolean supportedLanguage = language == Language.EN || language == Language.ZHHK || language == Language.ZHCN;

        boolean shouldShowPanel = isBetweenDate && supportedLanguage && doesDepartureQualifyForCovidInsurance && flowType == FlowType.BOOKING;

        // The reuse check runs first, so a stored COVID panel is re-attached even when the
        // conditions no longer hold. A new panel is placed above the divider and synced through
        // onInsuranceChanged right away.
        if (!isReusable(viewGroup, mInsuranceCovidPanel) && shouldShowPanel) {
            viewGroup.removeView(bottomLine);
            mInsuranceCovidPanel = new AddonPanelInsurance(this, segment, AddonCategory.INSURANCE_COVID, mLocJourney, true);
            viewGroup.addView(mInsuranceCovidPanel.getSimplePanelView());
            viewGroup.addView(bottomLine);
            mInsuranceCovidPanel.onInsuranceChanged();
        } else if (mInsuranceCovidPanel == null) {
            // Only a hidden panel clears the session's opt-out flag; a re-attached one keeps it.
            getBookingSession().isOptOutCovidInsSelected = false;

        }
    }


    /**
     * The journey may be null, in which case no panels are built. The listeners are called without
     * null checks on open and close, so both are needed.
     */
    public static AddonDetailFragment newInstance(LocJourney locJourney, int selectedCategory, OnAnyPanelOpenedListener onAnyPanelOpenedListener, OnAllPanelsClosedListener onAllPanelsClosedListener) {
        AddonDetailFragment addonDetailFragment = new AddonDetailFragment();
        addonDetailFragment.mLocJourney = locJourney;
        addonDetailFragment.selectedCategory = selectedCategory;
        addonDetailFragment.mOnAnyPanelOpenedListener = onAnyPanelOpenedListener;
        addonDetailFragment.mOnAllPanelsClosedListener = onAllPanelsClosedListener;
        return addonDetailFragment;
    }

    /**
     * Does nothing when no panel is open; otherwise it collapses that panel, notifies the host and
     * clears the tracked panel.
     */
    public void collapseAllPanels() {
        if (mOpenedPanel != null) {
            mOpenedPanel.collapseChildLayout();
            mOnAllPanelsClosedListener.onAllPanelsClosed();
            mOpenedPanel = null;
        }
    }

    /**
     * Bus events arrive only between onStart and onStop. A missing COVID panel makes the event a
     * no-op.
     */
    @Subscribe
    public void handleInsuranceCovidUpdatedEvent(InsuranceCovidUpdatedEvent event) {
        if (mInsuranceCovidPanel != null) {
            mInsuranceCovidPanel.onInsuranceChanged();
        }
    }

    /**
     * Refreshes the insurance panel and then the seat discounts. No insurance panel means the
     * seats are left as they are.
     */
    @Subscribe
    public void handleInsuranceUpdatedEvent(InsuranceUpdatedEvent event) {
        if (mInsurancePanel != null) {
            mInsurancePanel.onInsuranceChanged();

            insuranceSeatDiscount();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expand the panels of the preselected addon category
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Posted to the main looper, so the expansion runs on a later message after
            // onCreateView has built the panels. Only BAGGAGE, MEAL and SEAT expand anything.
            // MEAL, for example, expands every meal panel, and BAGGAGE needs a baggage panel to
            // exist.
            if (selectedCategory == -1) return;
            switch (AddonCategory.values()[selectedCategory]) {
                case BAGGAGE:
                    mBaggagePanel.expandChildLayout();
                    break;
                case MEAL:
                    for (BaseAddonPanel panel : mMealPanels) {
                        panel.expandChildLayout();
                    }
                    break;
                case SEAT:
                    for (BaseAddonPanel panel : mSeatPanels) {
                        panel.expandChildLayout();
                    }
                    break;
            }
        }, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root is used directly as the panel container, so it must be a ViewGroup.
        View v = inflater.inflate(R.layout.addons_detail_panels, container, false);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote config may fetch at most once every 3600 seconds, one hour.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        if (mLocJourney != null) {
            createPanels((ViewGroup) v, inflater);
        }
        return v;
    }

    @Override
    public void onPanelCollapsed(BaseAddonPanel addonPanel) {
        // Only the collapse of the tracked panel counts. Collapses of other panels, such as the
        // one forced in onPanelExpanded, notify nothing.
        if (mOpenedPanel != null && mOpenedPanel == addonPanel) {
            mOpenedPanel = null;
            mOnAllPanelsClosedListener.onAllPanelsClosed();
        }
    }

    @Override
    public void onPanelExpanded(BaseAddonPanel addonPanel) {
        // With nothing open, the host is told that a panel opened and the panel is tracked. If
        // another panel is open, it is collapsed and replaced without notifying. The same panel
        // reported again counts as a close: the tracked panel is cleared and the host is told all
        // are closed.
        if (mOpenedPanel != null) {
            if (mOpenedPanel != addonPanel) {
                mOpenedPanel.collapseChildLayout();
                mOpenedPanel = addonPanel;
            } else {
                mOpenedPanel = null;
                mOnAllPanelsClosedListener.onAllPanelsClosed();
            }
        } else {
            mOnAnyPanelOpenedListener.onAnyPanelOpened();
            mOpenedPanel = addonPanel;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so the subscriptions above fire only while the
        // fragment is started.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }


    /**
     * The host's callback when the last open panel closes.
     */
    public interface OnAllPanelsClosedListener {
        void onAllPanelsClosed();
    }
    /**
     * The host's callback when a panel opens while none was open.
     */
    public interface OnAnyPanelOpenedListener {
        void onAnyPanelOpened();
    }


}
