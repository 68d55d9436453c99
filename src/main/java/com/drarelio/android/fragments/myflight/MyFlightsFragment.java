/*
 * Shows a form for a last name and a booking reference, plus a list of booking cards drawn from
 * two sources: rows of the bookings content provider, loaded through a CursorLoader, and
 * references kept in a SharedPreferences string set for lookups that returned no booking.
 * Submitting the form, or tapping a stored card while online, runs GetBookingTask on the thread
 * pool. Its callbacks open MyFlightActivity either with the found provider row, or with the
 * reference alone after storing it as an empty booking. Every onResume restarts the loader, and
 * each onLoadFinished clears the container and rebuilds all cards, first from the cursor and then
 * from the stored references. Arguments read in onCreate can start a lookup or a direct open once
 * the activity exists, and a popup menu on each card deletes the row or stored reference and
 * animates the card away.
 */
package com.drarelio.android.fragments.myflight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.myflights.GetBookingTask;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.database.TableBookingsHelper;
import com.drarelio.android.database.Tables;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.dialog.TMADualButtonAlertDialog;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.MaintenanceHelper;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.picasso.CircleTransform;
import com.drarelio.android.widgets.maintenance.MaintenanceDialog;
import com.squareup.picasso.Picasso;
import com.pritarel.navitaire.booking.Booking;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsTracker;

/**
 * Serves as both the loader callback for the bookings cursor and the result listener for
 * GetBookingTask, so both ways data arrives end in methods of this fragment.
 */
public class MyFlightsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, GetBookingTask.OnBookingReceivedListener {
    /**
     * Passed to restartLoader in onResume; onCreateLoader ignores the id, so it only keeps this
     * loader apart from any other loader in the same LoaderManager.
     */
    private static final int LOADER_ID_BOOKINGS = 9999;
    private View mRoot;

    /**
     * Holds only the most recently started lookup, which onPause cancels if it has not finished.
     */
    private GetBookingTask mTask;

    private TextView mBtnRetrieve;

    private EditText mTxtLastName;
    private EditText mTxtReference;
    protected LinearLayout mBookingContainer;

    /**
     * Filled from the arguments in onCreate and nulled after the auto-open in onActivityCreated;
     * onGetBookingSuccess refills it from the requested values when no booking came back, and
     * populateBooking's null-item branch shows mCurrentPNR.
     */
    private String mCurrentPNR;
    private String mCurrentLastName;
    /**
     * Set by every lookup before the task starts, so the success callback still knows which
     * reference was asked for when it receives a null booking.
     */
    private String mRequestedPNR;
    private String mRequestedLastName;
    /**
     * Provider row id from the arguments, used only by the offline auto-open, where it becomes the
     * last path segment of the itinerary URI; getLong yields 0 when the key is absent.
     */
    private long mBookingID;

    /**
     * Forwarded unchanged in each intent to MyFlightActivity; the category defaults to -1 and is
     * sent by openMyBooking but not by openEmptyBooking.
     */
    private int mAutoOpenType = MyFlightActivity.AUTO_OPEN_NONE;
    private int mSelectedCategory;
    private int mJourneyIndex;

    /**
     * The intents in openMyBooking and openEmptyBooking write these keys as literals, so changing
     * a constant here does not change those extras.
     */
    public static final String BUNDLE_LASTNAME = "mybooking.lastname";
    public static final String BUNDLE_PNR = "mybooking.pnr";
    public static final String BUNDLE_ID = "mybooking.id";
    public static final String BUNDLE_JOURNEY_INDEX = "journey_index";

    /**
     * Filled anew for each card and used only while that card is built; it is not stored on the
     * view, so no card reuses it.
     */
    private static class ViewHolder {
        View menuIcon;

        TextView headerSubTitle;
        TextView headerTitle;
        ImageView headerThumb;

        ViewGroup outBoundLayout;
        TextView outBoundDate;
        TextView outBoundSTD;
        TextView outBoundSTA;
        TextView outBoundFrom;
        TextView outBoundTo;

        ViewGroup inBoundLayout;
        TextView inBoundDate;
        TextView inBoundSTD;
        TextView inBoundSTA;
        TextView inBoundFrom;
        TextView inBoundTo;
    }

    /**
     * Saved in onCreateView and reused by both card builders; they must not run before
     * onCreateView.
     */
    private LayoutInflater mInflater;

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.my_flights_title);
    }

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_my_flights);
    }

    private void clearFields() {
        mTxtLastName.setText("");
        mTxtReference.setText("");
    }

    /**
     * The keyboard action on the reference field and the button both run the same validation and
     * lookup; the editor listener returns true for every action id, so it consumes each action
     * instead of letting the default handling run.
     */
    public void initForms() {
        mTxtReference.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                retrieveFlights();

                return true;
            }
        });

        mBtnRetrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrieveFlights();
            }
        });
    }

    /**
     * Trims both fields and checks the last name first, so with both fields empty only the
     * last-name message appears; a lookup starts only when both are non-empty.
     */
    private void retrieveFlights() {

        final String lastName = mTxtLastName.getText().toString().trim();
        final String pnr = mTxtReference.getText().toString().trim();

        if (TextUtils.isEmpty(lastName)) {
            Helper.showSnackBar(mRoot, getString(R.string.validation_retrieve_booking_missing_last_name));
            return;
        }

        if (TextUtils.isEmpty(pnr)) {
            Helper.showSnackBar(mRoot, getString(R.string.validation_retrieve_booking_missing_booking_reference));
            return;
        }

        getBookingTask(lastName, pnr);

        //send adding booking event to tracker
        AnalyticsTracker.getInstance().logEvent(null, AnalyticsEvents.retrieveBooking(), null, getDefaultAnalyticsExtras(null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a MainActivity; any other host makes the cast below throw
        // ClassCastException.
        Bundle myFlightsBundle = getArguments();

        if (myFlightsBundle != null) {
            // Defaults when a key is missing: no auto-open, journey 0, category -1.
            mAutoOpenType = myFlightsBundle.getInt("auto_open_type", MyFlightActivity.AUTO_OPEN_NONE);
            mJourneyIndex = myFlightsBundle.getInt("auto_open_journey_index", 0);
            mSelectedCategory = myFlightsBundle.getInt("mybooking.addon.category", -1);
            mBookingID = myFlightsBundle.getLong(BUNDLE_ID);
            mCurrentPNR = myFlightsBundle.getString(BUNDLE_PNR);
            mCurrentLastName = myFlightsBundle.getString(BUNDLE_LASTNAME);

            if (getActivity() != null) {
                ((MainActivity) getActivity()).myFlightArgs = null;
            }

            // Clearing the bundle means a later onCreate with the same arguments object finds no
            // keys and keeps the defaults, so the auto-open request is consumed once.
            myFlightsBundle.clear();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Auto-open runs only when a type other than the default AUTO_OPEN_NONE came in with both a
        // PNR and a last name.
        if (mAutoOpenType != MyFlightActivity.AUTO_OPEN_NONE
                && mCurrentPNR != null && mCurrentLastName != null) {
            mTxtLastName.setText(mCurrentLastName);
            mTxtReference.setText(mCurrentPNR);

            // Online it fetches fresh data and lets onGetBookingSuccess open the screen; offline
            // it opens the stored row directly by mBookingID.
            if (isNetworkAvailable()) {
                getBookingTask(mCurrentLastName, mCurrentPNR);
            } else {
                openMyBooking(mBookingID, mCurrentLastName, mCurrentPNR);
            }

            // Nulling the pair stops a later onActivityCreated from passing the check above and
            // auto-opening again.
            mCurrentPNR = null;
            mCurrentLastName = null;
        }

        HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.MY_BOOKINGS, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.fragment_my_flights, container, false);

        mInflater = inflater;
        mTxtLastName = (EditText) mRoot.findViewById(R.id.txt_myflights_lastname);
        mTxtReference = (EditText) mRoot.findViewById(R.id.txt_myflights_reference);
        mBtnRetrieve = (TextView) mRoot.findViewById(R.id.myflights_retrieve_bookings_button);
        mBookingContainer = (LinearLayout) mRoot.findViewById(R.id.myflights_retrieved_bookings_container);

        // Must follow the findViewById calls, because initForms sets listeners on mTxtReference
        // and mBtnRetrieve and would throw on null fields.
        initForms();
        initMaintenanceDialog(mRoot);
        return mRoot;
    }

    /**
     * Requires a MainActivity host for the booking service. The requested pair is recorded before
     * the task starts so the callback can use it, and THREAD_POOL_EXECUTOR lets the task run
     * alongside other AsyncTasks instead of waiting on the serial default executor.
     */
    private void getBookingTask(String lastName, String pnr) {
        MainActivity activity = ((MainActivity) getActivity());
        mRequestedLastName = lastName;
        mRequestedPNR = pnr;
        mTask = new GetBookingTask(activity, activity.getBookingService(), lastName, null, pnr);
        mTask.setOnBookingReceivedListener(this);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPause() {
        if (mTask != null && !AsyncTask.Status.FINISHED.equals(mTask.getStatus())) {
            // cancel(false) does not interrupt the worker thread; AsyncTask then calls onCancelled
            // instead of onPostExecute.
            mTask.cancel(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // restartLoader discards any previous loader with this id and queries again, so every
        // return to this screen, for example from MyFlightActivity, rebuilds the list from the
        // provider.
        getLoaderManager().restartLoader(LOADER_ID_BOOKINGS, null, this);
        super.onResume();
    }

    /**
     * Appends one card per call and never clears the container, so the caller must clear it first,
     * as onLoadFinished does; nothing is added once the activity is null or finishing.
     */
    protected void populateBooking(TableBookingsHelper.BookingItem item) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // onLoadFinished makes the container INVISIBLE before rebuilding, so the first card
        // appended makes it visible again.
        if(mBookingContainer.getVisibility() != View.VISIBLE){
            mBookingContainer.setVisibility(View.VISIBLE);
        }

        Log.d("getting booking here", "VIEW trying to  ADDED...");

        final ViewHolder holder = new ViewHolder();
        final View layout = mInflater.inflate(R.layout.myflights_list_item, mBookingContainer, false);
        holder.menuIcon = layout.findViewById(R.id.myflights_item_header_menu);
        holder.headerThumb = (ImageView) layout.findViewById(R.id.myflights_item_header_thumb);
        holder.headerTitle = (TextView) layout.findViewById(R.id.myflights_item_header_title);
        holder.headerSubTitle = (TextView) layout.findViewById(R.id.myflights_item_header_subtitle);
        holder.outBoundLayout = (ViewGroup) layout.findViewById(R.id.myflights_item_outbound_layout);
        holder.outBoundDate = (TextView) layout.findViewById(R.id.myflights_item_outbound_date);
        holder.outBoundSTD = (TextView) layout.findViewById(R.id.myflights_item_outbound_dep_time);
        holder.outBoundSTA = (TextView) layout.findViewById(R.id.myflights_item_outbound_arr_time);
        holder.outBoundFrom = (TextView) layout.findViewById(R.id.myflights_item_outbound_dep_station);
        holder.outBoundTo = (TextView) layout.findViewById(R.id.myflights_item_outbound_arr_station);

        holder.inBoundLayout = (ViewGroup) layout.findViewById(R.id.myflights_item_inbound_layout);
        holder.inBoundDate = (TextView) layout.findViewById(R.id.myflights_item_inbound_date);
        holder.inBoundSTD = (TextView) layout.findViewById(R.id.myflights_item_inbound_dep_time);
        holder.inBoundSTA = (TextView) layout.findViewById(R.id.myflights_item_inbound_arr_time);
        holder.inBoundFrom = (TextView) layout.findViewById(R.id.myflights_item_inbound_dep_station);
        holder.inBoundTo = (TextView) layout.findViewById(R.id.myflights_item_inbound_arr_station);

        // The title joins the station names of origin and destination; the round thumbnail is that
        // of the destination, and is loaded only when that station has a non-empty URL.
        if (item != null) {
            Station from = StationDAO.getStation(item.outBoundFrom);
            Station to = StationDAO.getStation(item.outBoundTo);
            if (to != null && !TextUtils.isEmpty(to.thumbnailURL)) {
                Picasso.get().load(to.thumbnailURL)
                        .placeholder(R.drawable.placeholder_small_round)
                        .transform(new CircleTransform()).into(holder.headerThumb);

            }
            holder.headerTitle.setText(String.format("%s - %s", StationDAO.getName(from), StationDAO.getName(to)));
            holder.headerSubTitle.setText(item.recordLocator);

            // format datestd
            holder.outBoundDate.setText(DateTimeHelper.dateToEEEMMMddyyyy(item.outBoundSTD));
            holder.outBoundSTD.setText(CalendarDateUtils.formatTime(item.outBoundSTD));
            holder.outBoundSTA.setText(CalendarDateUtils.formatTime(item.outBoundSTA));
            holder.outBoundFrom.setText(item.outBoundFrom);
            holder.outBoundTo.setText(item.outBoundTo);

            // The return leg shows only when all four inbound values are present; for example, a
            // one-way booking with a null inBoundFrom hides both the inbound date and the inbound
            // layout.
            if (item.inBoundFrom != null && item.inBoundTo != null && item.inBoundSTA != null & item.inBoundSTD != null) {
                holder.inBoundDate.setVisibility(View.VISIBLE);
                holder.inBoundLayout.setVisibility(View.VISIBLE);

                holder.inBoundDate.setText(DateTimeHelper.dateToEEEMMMddyyyy(item.inBoundSTD));
                holder.inBoundSTD.setText(CalendarDateUtils.formatTime(item.inBoundSTD));
                holder.inBoundSTA.setText(CalendarDateUtils.formatTime(item.inBoundSTA));
                holder.inBoundFrom.setText(item.inBoundFrom);
                holder.inBoundTo.setText(item.inBoundTo);
            } else {
                holder.inBoundDate.setVisibility(View.GONE);
                holder.inBoundLayout.setVisibility(View.GONE);
            }

            // The item tag is what the click listener below reads to refresh this booking.
            layout.setTag(item);
        } else {
            // Without an item, the card shows the no-flights title under mCurrentPNR and is tagged
            // with that string, which the click listener ignores.
            holder.headerTitle.setText(R.string.my_flights_no_flights);
            holder.headerSubTitle.setText(mCurrentPNR);
            holder.inBoundDate.setVisibility(View.GONE);
            holder.inBoundLayout.setVisibility(View.GONE);
            holder.outBoundDate.setVisibility(View.GONE);
            holder.outBoundLayout.setVisibility(View.GONE);
            layout.setTag(mCurrentPNR);
            Log.d("getting booking here", "UI ADDED...");
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a BookingItem tag reacts to a tap, which refreshes that booking; a String
                // tag does nothing.
                if (view.getTag() != null) {
                    if (view.getTag() instanceof TableBookingsHelper.BookingItem) {
                        refreshLocalBooking((TableBookingsHelper.BookingItem) view.getTag());
                    }
                }
            }
        });

        // showPopupMenu reads this tag as the booking to delete; when it is null, exitAndDelete
        // falls back to the card's String tag.
        holder.menuIcon.setTag(item);
        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view, layout);
            }
        });

        mBookingContainer.addView(layout);
        Log.d("getting booking here", "VIEW MEMANG ADDED...");
    }

    /**
     * Asks ConnectivityManager for the active network; no active network, or one not yet
     * connected, counts as offline. Needs an attached activity.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;

    }

    /**
     * Builds the same card layout as populateBooking, but for a reference that has no booking:
     * flight rows hidden, contact note shown, the reference as the tag, and a tap that opens
     * MyFlightActivity by reference rather than by provider row. Like populateBooking, it only
     * appends.
     */
    protected void populateEmptyBooking(final String lastName, final String reference) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if(mBookingContainer.getVisibility() != View.VISIBLE){
            mBookingContainer.setVisibility(View.VISIBLE);
        }

        Log.d("getting booking here", "VIEW trying to  ADDED...");

        final ViewHolder holder = new ViewHolder();
        final View layout = mInflater.inflate(R.layout.myflights_list_item, mBookingContainer, false);
        holder.menuIcon = layout.findViewById(R.id.myflights_item_header_menu);
        holder.headerThumb = (ImageView) layout.findViewById(R.id.myflights_item_header_thumb);
        holder.headerTitle = (TextView) layout.findViewById(R.id.myflights_item_header_title);
        holder.headerSubTitle = (TextView) layout.findViewById(R.id.myflights_item_header_subtitle);
        holder.outBoundLayout = (ViewGroup) layout.findViewById(R.id.myflights_item_outbound_layout);
        holder.outBoundDate = (TextView) layout.findViewById(R.id.myflights_item_outbound_date);
        holder.outBoundSTD = (TextView) layout.findViewById(R.id.myflights_item_outbound_dep_time);
        holder.outBoundSTA = (TextView) layout.findViewById(R.id.myflights_item_outbound_arr_time);
        holder.outBoundFrom = (TextView) layout.findViewById(R.id.myflights_item_outbound_dep_station);
        holder.outBoundTo = (TextView) layout.findViewById(R.id.myflights_item_outbound_arr_station);

        holder.inBoundLayout = (ViewGroup) layout.findViewById(R.id.myflights_item_inbound_layout);
        holder.inBoundDate = (TextView) layout.findViewById(R.id.myflights_item_inbound_date);
        holder.inBoundSTD = (TextView) layout.findViewById(R.id.myflights_item_inbound_dep_time);
        holder.inBoundSTA = (TextView) layout.findViewById(R.id.myflights_item_inbound_arr_time);
        holder.inBoundFrom = (TextView) layout.findViewById(R.id.myflights_item_inbound_dep_station);
        holder.inBoundTo = (TextView) layout.findViewById(R.id.myflights_item_inbound_arr_station);

        // Only this card type makes the contact note visible; populateBooking leaves it as the
        // layout sets it.
        View contactNote = layout.findViewById(R.id.guests_contact_note);


            holder.headerTitle.setText(R.string.my_flights_no_flights);
            holder.headerSubTitle.setText(reference);
            holder.inBoundDate.setVisibility(View.GONE);
            holder.inBoundLayout.setVisibility(View.GONE);
            holder.outBoundDate.setVisibility(View.GONE);
            holder.outBoundLayout.setVisibility(View.GONE);
            contactNote.setVisibility(View.VISIBLE);
            layout.setTag(reference);
            Log.d("getting booking here", "UI ADDED...");
            // Unlike a stored booking's card, a tap here opens the screen directly, with no
            // network lookup first.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEmptyBooking(lastName, reference);
                }
            });
        // A null menu tag makes exitAndDelete take the String-tag path, which removes the
        // reference from the stored set.
        holder.menuIcon.setTag(null);
        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view, layout);
            }
        });

        mBookingContainer.addView(layout);

        Log.d("getting booking here", "VIEW MEMANG ADDED...");
    }

    /**
     * Points MyFlightActivity at one provider row by appending the id to the bookings URI, so id
     * 42 gives CONTENT_URI/42, and passes the auto-open settings along; onResume reloads the list
     * when the user returns.
     */
    private void openMyBooking(long id, String lastName, String pnr) {
        Intent intent = new Intent(getActivity(), MyFlightActivity.class);
        intent.putExtra("itinerary.uri", Uri.withAppendedPath(Tables.Bookings.CONTENT_URI, String.valueOf(id)));
        intent.putExtra("mybooking.lastname", lastName);
        intent.putExtra("mybooking.pnr", pnr);
        intent.putExtra("auto_open_type", mAutoOpenType);
        intent.putExtra("auto_open_journey_index", mJourneyIndex);
        intent.putExtra("mybooking.addon.category", mSelectedCategory);
        startActivityForResult(intent, 1);
    }

    /**
     * Sends the reference under both "itinerary.PNR" and "mybooking.pnr" and no itinerary URI,
     * since no provider row exists; no add-on category is sent.
     */
    private void openEmptyBooking(String lastName, String pnr) {
        Intent intent = new Intent(getActivity(), MyFlightActivity.class);
        intent.putExtra("itinerary.PNR", pnr);
        intent.putExtra("mybooking.lastname", lastName);
        intent.putExtra("mybooking.pnr", pnr);
        intent.putExtra("auto_open_type", mAutoOpenType);
        intent.putExtra("auto_open_journey_index", mJourneyIndex);
        startActivityForResult(intent, 1);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects all columns and all rows, newest id first, so the most recently inserted booking
        // gets the top card.
        CursorLoader loader = new CursorLoader(getActivity(), Tables.Bookings.CONTENT_URI,
                null, null, null,
                "_ID DESC");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Hiding and clearing happen before the null check, so a null or closed cursor leaves an
        // empty, invisible container and skips the stored references too.
        mBookingContainer.setVisibility(View.INVISIBLE);

        mBookingContainer.removeAllViews();

        if (data == null || data.isClosed()) {
            return;
        }

        // Each row becomes a BookingItem and a card, in cursor order.
        if (data.getCount() > 0 && data.moveToFirst()) {
            TableBookingsHelper helper = new TableBookingsHelper();
            do {
                TableBookingsHelper.BookingItem book = helper.getModelFromCursor(data);
                populateBooking(book);
            } while (data.moveToNext());
        }

        data.close();

        // Stored references are appended after every provider card, so they always sit below them;
        // their order is the iteration order of the stored set and is not sorted.
        List<String> emptyPNRsData= retrieveEmptyBookings();

        for (String pnr: emptyPNRsData ){
            populateEmptyBooking(pnr, pnr);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onGetBookingError(GetBookingTask.ErrorType errorType) {
        // An invalid last name and a missing booking share the empty-booking message; every other
        // error type gets a generic dialog.
        if (errorType == GetBookingTask.ErrorType.INVALID_LAST_NAME || errorType == GetBookingTask.ErrorType.NO_BOOKING_EXIST) {
            TMAAlertDialog dialog = new TMAAlertDialog(getActivity(), getString(R.string.app_name),
                    getString(R.string.my_flights_error_booking_empty), null);
            dialog.show();
        } else {
            TMAAlertDialog dialog = new TMAAlertDialog(getActivity(), getString(R.string.app_name),
                    "Error", null);
            dialog.show();

        }
    }

    @Override
    public void onGetBookingSuccess(TableBookingsHelper.BookingItem bookings, Booking b) {
        // Three outcomes: an item with a live activity logs success and opens the row; a null item
        // marks the requested reference as empty, adds its card, stores it and opens it by
        // reference; an item with no live activity shows the fetch error. refreshLocalBooking also
        // lands here offline, with a null Booking.
        if (getActivity() != null && !getActivity().isFinishing() && bookings != null) {
            AdobeManualSendScreen(getString(R.string.ga_booking_retrieved_success));
            openMyBooking(bookings.id, bookings.lastName, bookings.recordLocator);
        } else if (bookings == null) {
            Log.d("getting booking here", "3");
            // The requested pair is used rather than the form fields, because refreshLocalBooking
            // sets these fields from a stored booking without touching the form.
            mCurrentPNR = mRequestedPNR;
            mCurrentLastName = mRequestedLastName;
            populateEmptyBooking(mCurrentLastName,mCurrentPNR);

            // The stored value is a set, so the same reference looked up twice is kept once; the
            // card added above is replaced when onResume reloads the list.
            saveEmptyBooking(mCurrentPNR);

            openEmptyBooking(mCurrentLastName, mCurrentPNR);

        } else {
            showFetchError();
        }

    }

    protected void showMCIBlockedAgentError() {
        TMAAlertDialog alertDialog = new TMAAlertDialog(getActivity(), getString(R.string.error_generic_title), getString(R.string.my_flights_blocked_agent_mci),null);
        alertDialog.show();
    }

    /**
     * Sends the failed-retrieval screen name before showing the dialog.
     */
    protected void showFetchError() {
        AdobeManualSendScreen(getString(R.string.ga_booking_retrieved_failed));
        TMAAlertDialog alertDialog = new TMAAlertDialog(getActivity(), getString(R.string.validation_input_invalid),
                                                        getString(R.string.my_flights_unable_to_retrieve_booking),
                                                        null);
        alertDialog.show();
    }

    /**
     * Online, it fetches a fresh copy of a stored booking through the same task path as the form;
     * offline, it passes the stored item straight to onGetBookingSuccess, which opens the local
     * row.
     */
    private void refreshLocalBooking(TableBookingsHelper.BookingItem bookingItem) {
        if (isNetworkAvailable()) {
            MainActivity activity = ((MainActivity) getActivity());
            mRequestedLastName = bookingItem.lastName;
            mRequestedPNR = bookingItem.recordLocator;
            mTask = new GetBookingTask(activity, activity.getBookingService(), bookingItem.lastName, null, bookingItem.recordLocator);
            mTask.setOnBookingReceivedListener(this);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            onGetBookingSuccess(bookingItem, null);
        }
    }

    private void initMaintenanceDialog(View mRoot) {
        // The "myflights" key tells MaintenanceHelper which screen this maintenance widget belongs
        // to.
        MaintenanceHelper.handleMaintenance((MaintenanceDialog) mRoot.findViewById(R.id.myflights_maintenance), "myflights");
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.MY_FLIGHTS.getPageName();
    }

    private void showPopupMenu(View view, final View layout) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_card_myflight, popup.getMenu());
        // The anchor is the menu icon, so its tag gives the booking, or null for a no-booking
        // card; it is read once, when the menu opens.
        final TableBookingsHelper.BookingItem bookingItem = (TableBookingsHelper.BookingItem) view.getTag();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the delete entry acts; returning false leaves the click unconsumed.
                if (item.getItemId() == R.id.menu_myflight_delete) {
                    showDeleteConfirmationDialog( bookingItem, layout);
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Fades alpha from 1 to 0.1 over 400 ms while, after a 100 ms delay, the height shrinks from
     * the measured height to 0 over 300 ms, so both finish at 400 ms.
     */
    private void deleteItemLayout(final View layout) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(layout, View.ALPHA, 1, 0.1f);
        fadeAnimator.setDuration(400);

        ValueAnimator heightAnimator = ValueAnimator.ofInt(layout.getMeasuredHeight(), 0);
        heightAnimator.setDuration(300);
        heightAnimator.setStartDelay(100);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Writing the height into the layout params and requesting layout each frame makes
                // the cards below move up as this one collapses.
                layout.getLayoutParams().height = value.intValue();
                layout.requestLayout();
            }
        });

        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               super.onAnimationEnd(animation);
               // The card is removed only when the height animation ends, so it stays in the
               // container until it is fully collapsed.
               mBookingContainer.removeView(layout);
            }
        });

        // Create animator set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnimator).with(heightAnimator);
        // An interpolator set on the AnimatorSet applies to both children.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Shows nothing when the activity is gone; the right button deletes and the left one just
     * closes.
     */
    private void showDeleteConfirmationDialog(final TableBookingsHelper.BookingItem bookingItem, final View layout) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            TMADualButtonAlertDialog dualButtonAlertDialog = new TMADualButtonAlertDialog(getActivity(), getString(R.string.app_name),
                    getString(R.string.itinerary_delete_text),
                    getString(R.string.boarding_pass_share_cancel),
                    getString(R.string.itinerary_delete), null);
                dualButtonAlertDialog.setOnDualDialogButtonListener(new TMADualButtonAlertDialog.OnDualButtonDialogClickedListener() {
                    @Override
                    public void onRightClicked() {
                        exitAndDelete(bookingItem, layout);
                    }

                    @Override
                    public void onLeftClicked() {
                    }

                });
                dualButtonAlertDialog.show();
        }
    }

    /**
     * A BookingItem deletes its provider row through the id URI, but only while the activity is
     * alive; a null item removes the card's String tag from the stored set. The card animation
     * runs in every case.
     */
    public void exitAndDelete(TableBookingsHelper.BookingItem bookingItem, View layout){
        if (bookingItem != null) {
            Uri uri = Uri.withAppendedPath(Tables.Bookings.CONTENT_URI, String.valueOf(bookingItem.id));
            if (uri != null && getActivity() != null && !getActivity().isFinishing()) {
                TableBookingsHelper.deleteBooking(getActivity(), uri);
            }
        } else {
            if ( layout.getTag().getClass() == String.class) {
                deleteEmptyBooking((String)layout.getTag());
            }
        }
        deleteItemLayout( layout);
    }

    private void deleteEmptyBooking(String pnr) {
        // "DrareLio" and "EmptyBookingRefs" must match across save, delete and retrieve, or the
        // sets drift apart.
        SharedPreferences settings = getActivity().getSharedPreferences("DrareLio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // With nothing stored, there is nothing to remove; removing a reference that is absent
        // writes back the unchanged set.
        Set<String> emptyPNRs = settings.getStringSet("EmptyBookingRefs", null);
        if (emptyPNRs == null) {
            return;
        }
        // the set returned by SharedPreferences must not be modified in place
        emptyPNRs = new HashSet<String>(emptyPNRs);
        emptyPNRs.remove(pnr);
        editor.putStringSet("EmptyBookingRefs", emptyPNRs);
        editor.apply();
    }


    private void saveEmptyBooking(String pnr) {
        SharedPreferences settings = getActivity().getSharedPreferences("DrareLio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // The first save finds no set and starts an empty one.
        Set<String> emptyPNRs = settings.getStringSet("EmptyBookingRefs", null);
        if (emptyPNRs == null) {
            emptyPNRs = new HashSet<String>();
        } else {
            // the set returned by SharedPreferences must not be modified in place
            emptyPNRs = new HashSet<String>(emptyPNRs);
        }
        emptyPNRs.add(pnr);
        editor.putStringSet("EmptyBookingRefs", emptyPNRs);
        editor.apply();
    }

    /**
     * Returns a new list copied from the stored set, or an empty list when nothing is stored;
     * needs an attached activity.
     */
    public List<String> retrieveEmptyBookings() {

        SharedPreferences settings = getActivity().getSharedPreferences("DrareLio", Context.MODE_PRIVATE);

        Set<String> emptyPNRs = settings.getStringSet("EmptyBookingRefs", null);
        List<String> arrayList = new ArrayList<>();
        if (emptyPNRs != null) {
            arrayList.addAll(emptyPNRs);
        }
        return arrayList;
    }
}
