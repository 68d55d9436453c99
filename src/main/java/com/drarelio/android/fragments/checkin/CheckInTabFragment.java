/*
 * Check-in tab of the My Flights screen: it loads locally stored bookings whose last arrival is
 * recent, rebuilds the booking list from them, and opens a chosen booking in MyFlightActivity. The
 * loader query feeds onLoadFinished, which hands the cursor to LoadLocalBookingsTask and populates
 * one row per returned booking. When a booking is fetched, onGetBookingSuccess either shows the
 * blocked-agent dialog or opens the booking with extras telling the activity which journey to open
 * for check-in.
 */
package com.drarelio.android.fragments.checkin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarelio.android.R;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.home.LoadLocalBookingsTask;
import com.drarelio.android.booking.helper.checkin.BoardingPassHelper;
import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.database.TableBookingsHelper;
import com.drarelio.android.database.Tables;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.fragments.myflight.MyFlightsFragment;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CheckInTabFragment extends MyFlightsFragment {

    private void openMyBooking(TableBookingsHelper.BookingItem bookingItem, Booking booking) {
        Intent intent = new Intent(getActivity(), MyFlightActivity.class);
        // The itinerary URI is the bookings content URI with the row id appended; for example, id
        // 42 gives that URI followed by /42.
        intent.putExtra("itinerary.uri", Uri.withAppendedPath(Tables.Bookings.CONTENT_URI, String.valueOf(bookingItem.id)));
        intent.putExtra("mybooking.lastname", bookingItem.lastName);
        intent.putExtra("mybooking.pnr", bookingItem.recordLocator);

        // The auto-open extras are added to this same intent, so this call must come before
        // startActivityForResult.
        getJourneyForCheckin(booking, intent);

        startActivityForResult(intent, 1);
    }

    /**
     * Does nothing unless the booking is eligible. If it is, auto_open_type AUTO_OPEN_NONE is set
     * even when no journey qualifies. auto_open_journey_index is the position of the first
     * eligible journey that can show a check-in card or a boarding pass; if none qualifies, no
     * index extra is added.
     */
    public void getJourneyForCheckin(Booking booking, Intent intent) {
        if (booking != null && CheckinHelper.isBookingEligibleForMCI(booking)) {
            int journeyIndex = 0;
            intent.putExtra("auto_open_type", MyFlightActivity.AUTO_OPEN_NONE);
            // journeyIndex counts every journey in getJourneys order, so it matches the list
            // position. Example: if journey 0 is not eligible and journey 1 is eligible and passes
            // the boarding pass check, the loop stops with index 1.
            for (Journey journey : booking.getJourneys()) {
                boolean isJourneyEligibleForCheckin = CheckinHelper.isJourneyEligibleForMCI(journey);
                if (isJourneyEligibleForCheckin && CheckinHelper.canShowCheckinCard(journey, booking.getPassengers())) {
                    intent.putExtra("auto_open_journey_index", journeyIndex);
                    break;
                } else if(isJourneyEligibleForCheckin && BoardingPassHelper.isJourneyEligibleForMBP(journey)) {
                    intent.putExtra("auto_open_journey_index", journeyIndex);
                    break;
                }
                ++journeyIndex;
            }

        }
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.check_in_title);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int pI, Bundle pBundle) {
        // Only bookings whose last arrival is later than 12 hours ago
        final String last_sta = String.valueOf(new Date().getTime() - 43200000L);
        return new CursorLoader(getActivity(), Tables.Bookings.CONTENT_URI, null, "last_sta > ? ",
                new String[]{last_sta}, null);
    }

    @Override
    public void onGetBookingSuccess(TableBookingsHelper.BookingItem item, Booking booking) {
        // When the activity is gone or finishing, or the item is null, nothing opens and a fetch
        // error is shown instead.
        if (getActivity() != null && !getActivity().isFinishing() && item != null) {
            // Agents that ArbitraryDAO reports as blocked get an error dialog, and the booking is
            // not opened.
            if (ArbitraryDAO.isAgentBlockedMCI(booking.getAgentCode()))
                showMCIBlockedAgentError();
            else
                openMyBooking(item, booking);
        } else {
            showFetchError();
            Log.d("Fetch", "99");
        }
    }

    @Override
    public List<String> retrieveEmptyBookings() {
        Set<String> existingBookings = getActivity().getSharedPreferences("DrareLio",
                Context.MODE_PRIVATE).getStringSet("EmptyBookingRefs", null);
            // Returns a new list copied from the stored set, or an empty list when no set is
            // stored, so callers never receive null.
            return existingBookings == null ? new ArrayList<String>() : new ArrayList<>(existingBookings);
    }

    @Override
    protected void showMCIBlockedAgentError() {
        TMAAlertDialog errorDialog = new TMAAlertDialog(
                getActivity(),
                getString(R.string.error_generic_title),
                getString(R.string.my_flights_blocked_agent_mci), null);
        errorDialog.show();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor pCursor) {
        // The container is hidden and cleared before the checks, so a null, closed or empty cursor
        // leaves an empty list instead of stale rows.
        mBookingContainer.setVisibility(View.INVISIBLE);
        mBookingContainer.removeAllViews();

        if (pCursor == null || pCursor.isClosed()) {
            return;
        }

        // An empty cursor is closed here. A non-empty one is handed to the task below and is not
        // closed in this method.
        if (pCursor.getCount() == 0 || !pCursor.moveToFirst()) {
            pCursor.close();
            return;
        }

        // Load all my booking
        (new LoadLocalBookingsTask(getActivity(), pCursor, new LoadLocalBookingsTask.OnLocalBookingsRetrieved() {
            @Override
            public void onRetrieved(List<Booking> bookingList) {
                // The callback may arrive after the activity has gone, so rows are added only
                // while it is still running.
                if (getActivity() != null && !getActivity().isFinishing() &&  bookingList != null){
                    for (Booking booking : bookingList){
                        populateBooking(new TableBookingsHelper().getBookingItemFromBooking(booking));
                    }
                }
            }
        })).execute();
    }
}
