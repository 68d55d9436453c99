/*
 * Shows the result of a cancelled journey: one row per flight leg and one card per voucher that
 * was issued. newInstance stores the journey and the voucher list in fields. onCreateView then
 * inflates the layout, looks up the two containers and fills them, first with legs and then with
 * vouchers. If either input is missing, or the voucher list is empty, the base fragment's default
 * view is used instead.
 */
package com.drarelio.android.fragments.myflight.cancellation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.dao.AirportTerminalDAO;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.models.middleware.voucher.CancelJourneyVoucher;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Segment;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.util.Date;
import java.util.List;

public class CancelConfirmationFragment extends BaseFragment {

    public static final String TAG = "CancelConfirmationFragment";

    /**
     * Set only by newInstance; onCreateView falls back to the base view when this is null.
     */
    private Journey mJourney;
    /**
     * Vouchers to display; an empty list gives the same fallback as a null one.
     */
    private List<CancelJourneyVoucher> items;

    private ViewGroup mJourneyContainer;
    private ViewGroup mVoucherContainer;

    /**
     * Walks every leg of every segment in order, so a journey of two segments with one leg each
     * yields two rows in travel order.
     */
    private void addJourneyPanel(LayoutInflater inflater) {
        for (Segment segment : mJourney.Segments) {
            for (Leg leg : segment.Legs) {
                Date std = leg.getSTD();
                Date sta = leg.getSTA();
                String departure = AirportTerminalDAO.getName(leg.getDepartureStation());
                String arrival = AirportTerminalDAO.getName(leg.getArrivalStation());
                // Each row is inflated unattached and added to mJourneyContainer below, so
                // mJourneyContainer must already be set by onCreateView.
                LinearLayout container = (LinearLayout) inflater.inflate(R.layout.itinerary_leg, mVoucherContainer, false);
                ((TextView) container.findViewById(R.id.confirmation_leg_date)).setText(DateTimeHelper.dateToEEEMMMddyyyy(leg.getSTD()));
                ((TextView) container.findViewById(R.id.confirmation_leg_flight)).setText(leg.getFlightDesignator().getCarrierCode() + leg.getFlightDesignator().getFlightNumber());
                ((TextView) container.findViewById(R.id.confirmation_leg_departure_airport)).setText(departure);
                ((TextView) container.findViewById(R.id.confirmation_leg_departure_time)).setText(CalendarDateUtils.formatTime(std));
                ((TextView) container.findViewById(R.id.confirmation_leg_arrival_airport)).setText(arrival);
                ((TextView) container.findViewById(R.id.confirmation_leg_arrival_time)).setText(CalendarDateUtils.formatArrivalTime(sta, std));
                mJourneyContainer.addView(container);
            }
        }
    }

    private void addVoucherPanel(LayoutInflater inflater) {
        for (CancelJourneyVoucher voucher : items) {
            LinearLayout container = (LinearLayout) inflater.inflate(R.layout.cancel_journey_voucher_card, mVoucherContainer, false);

            TextView voucherName = (TextView) container.findViewById(R.id.cancel_voucher_name);
            // The name stays blank when lastName is null; otherwise, for example, lastName "Lee"
            // and firstName "Ann" show as "LEE, Ann".
            if (voucher.lastName != null) {
                String name = voucher.lastName;
                voucherName.setText(String.format("%s, %s", name.toUpperCase(), voucher.firstName));
            }

            TextView amount = (TextView) container.findViewById(R.id.cancel_voucher_amount);
            // Currency and amount are joined by a space, for example "HKD" and 500 give "HKD 500".
            amount.setText(String.format("%s %s", voucher.currency, voucher.amount));

            ((TextView) container.findViewById(R.id.cancel_voucher_refer)).setText(voucher.voucherReference);

            ((TextView) container.findViewById(R.id.cancel_voucher_expdate)).setText(voucher.expiryDate);
            mVoucherContainer.addView(container);
        }
    }

    public static CancelConfirmationFragment newInstance(Journey journey, List<CancelJourneyVoucher> items) {
        CancelConfirmationFragment fragment = new CancelConfirmationFragment();
        fragment.mJourney = journey;
        fragment.items = items;
        return fragment;
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.cancel_confirmation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards against a fragment created without newInstance, or with nothing to show, before
        // any container is touched.
        if (mJourney == null || items == null || items.size() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            View root = inflater.inflate(R.layout.cancel_journey_confirmation, container, false);
            mJourneyContainer = (ViewGroup) root.findViewById(R.id.cancel_confirm_journey_container);
            mVoucherContainer = (ViewGroup) root.findViewById(R.id.cancel_confirm_voucher_container);

            // The containers must be looked up before this call, because both panel methods add
            // their rows straight into them.
            addJourneyPanel(inflater);
            addVoucherPanel(inflater);

            return root;
        }
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return "confirmation_cancel";
    }

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_cancel_journey_confirmation);
    }

}
