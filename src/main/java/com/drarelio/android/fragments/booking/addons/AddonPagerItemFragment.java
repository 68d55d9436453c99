/*
 * Builds one add-on page for a single journey: a header naming the route, date and fare, the
 * previous and next booking controls, and a child AddonDetailFragment holding the add-on panels
 * for the selected category. newInstance stores the page position in the arguments and keeps the
 * listener, journey list and category in fields. onCreateView reads the position, picks the
 * journey, derives its product class from the first segment, and then wires the header, controls
 * and detail fragment. The fragment is registered with the event bus between onStart and onStop.
 */
package com.drarelio.android.fragments.booking.addons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.flightinfo.FlightInfoDialogFragment;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.widgets.booking.BookingControls;

import com.pritarel.tma.navitaire.helper.NVSegmentHelper;

import java.util.List;

public class AddonPagerItemFragment extends Fragment
        implements AddonDetailFragment.OnAnyPanelOpenedListener,
        AddonDetailFragment.OnAllPanelsClosedListener {
    public static final String ARG_POSITION = "addon.pager.position";

    private View.OnClickListener mParentListener;

    private AddonDetailFragment mDetailFragment;

    private List<LocJourney> locJourneys;
    private LocJourney mLocJourney;
    private ProductClass mProductClass;
    private int mPosition;
    private int selectedCategory;

    /**
     * Replaces whatever is in the detail container with a fresh detail fragment, passing this
     * fragment as both the panel-opened and all-panels-closed listener; commitAllowingStateLoss
     * lets the commit go through even after the state has been saved.
     */
    private void addDetailFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.none, R.anim.none, R.anim.none, R.anim.none);
        mDetailFragment = AddonDetailFragment.newInstance(mLocJourney, selectedCategory, this,
                this);
        transaction.replace(R.id.addons_detail_container, mDetailFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Requires the host activity to implement IFlowActivity, otherwise the cast throws.
     */
    private BookingSession getBookingSession() {
        return ((IFlowActivity) getActivity()).getBookingSession();
    }

    /**
     * Reads the journey from the booking session, not from the list given to newInstance; an
     * out-of-range position leaves mLocJourney as it was.
     */
    private void getLocJourney() {
        List<LocJourney> locJourneys = getBookingSession().locJourneys;

        if (locJourneys != null && locJourneys.size() > mPosition) {
            mLocJourney = locJourneys.get(mPosition);
        }
    }

    /**
     * Requires mLocJourney with at least one segment. Codes other than F1 to F5 leave
     * mProductClass unchanged, null if never set.
     */
    private void getProductClass() {
        LocSegment locSegment = mLocJourney.locSSRSegments.get(0);
        String ssrCode = NVSegmentHelper.getProductClass(locSegment.segment);

        if (ProductClass.F1.name().equals(ssrCode)) {
            mProductClass = ProductClass.F1;
        } else if (ProductClass.F2.name().equals(ssrCode)) {
            mProductClass = ProductClass.F2;
        } else if (ProductClass.F3.name().equals(ssrCode)) {
            mProductClass = ProductClass.F3;
        } else if (ProductClass.F4.name().equals(ssrCode)) {
            mProductClass = ProductClass.F4;
        } else if (ProductClass.F5.name().equals(ssrCode)) {
            mProductClass = ProductClass.F5;
        }
    }

    private void initBookingControls(View container) {
        BookingControls bookingControls = container.findViewById(R.id.booking_controls);
        bookingControls.setOnPrevClickListener(mParentListener);
        bookingControls.setOnNextClickListener(mParentListener);
    }

    private void initHeaderTitle(View view) {
        AddonPagerItemHeader header = new AddonPagerItemHeader((ViewGroup) view, mLocJourney);
        header.setMyFareOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the flight info dialog for this page's journey of the booking, passing the
                // product class and a true flag; the plain info button below shows the same
                // journey without them.
                FlightInfoDialogFragment.show(getFragmentManager(),
                        getBookingSession().getBooking().getJourneys().get(mPosition),
                        mProductClass, true);
            }
        });

        header.setMyOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightInfoDialogFragment.show(getFragmentManager(),
                        getBookingSession().getBooking().getJourneys().get(mPosition));
            }
        });
    }

    /**
     * Only the position goes into the arguments Bundle; the listener, journey list and category
     * are set directly on the new instance's fields.
     */
    public static AddonPagerItemFragment newInstance(int position,
                                                     View.OnClickListener parentListener, List<LocJourney>  locJourneys, int selectedCategory) {
        AddonPagerItemFragment fragment = new AddonPagerItemFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        fragment.mParentListener = parentListener;
        fragment.locJourneys = locJourneys;
        fragment.selectedCategory = selectedCategory;

        return fragment;
    }

    /**
     * Reloads the journey from the session, recomputes the product class and replaces the detail
     * fragment, in that order because each step uses the field set by the step before.
     */
    private void refreshItem() {
        getLocJourney();
        getProductClass();
        addDetailFragment();
    }

    public void closeAllPanels() {
        // Requires onCreateView to have added the detail fragment, otherwise mDetailFragment is
        // still null.
        mDetailFragment.collapseAllPanels();
    }

    @Override
    public void onAllPanelsClosed() {
    }

    @Override
    public void onAnyPanelOpened() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addons_pager_item,
                container, false);

        // Missing arguments default to position 0; with a non-null list the position must be a
        // valid index, otherwise get throws.
        mPosition = getArguments() != null ? getArguments().getInt(ARG_POSITION) : 0;
        if (locJourneys != null) {
            mLocJourney = locJourneys.get(mPosition);
        }
        // With no journey the page shows only the inflated layout, with no header, controls or
        // detail fragment.
        if (mLocJourney != null) {
            getProductClass();
            initHeaderTitle(view);
            initBookingControls(view);
            addDetailFragment();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        BusProvider.getInstance().unregister(this);
    }
}
