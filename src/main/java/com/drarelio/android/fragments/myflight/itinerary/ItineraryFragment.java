/*
 * Itinerary screen that reuses the confirmation layout for a stored booking. On each resume it
 * reads a content URI from the arguments and restarts a cursor loader on it. When exactly one row
 * comes back, its xml_path column is handed to a background task that loads the booking file, and
 * onBookingLoaded either fills the view or leaves the screen. A missing cursor, a wrong row count
 * or an unusable booking ends in exitAndDelete, which presses back only while a URI is set and the
 * activity is still running.
 */
package com.drarelio.android.fragments.myflight.itinerary;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarelio.android.R;
import com.drarelio.android.async.myflights.LoadBookingFromFileTask;
import com.drarelio.android.fragments.booking.confirmation.ConfirmationFragment;
import com.pritarel.navitaire.booking.Booking;

public class ItineraryFragment extends ConfirmationFragment
        implements LoadBookingFromFileTask.OnBookingLoaded,
        LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "ItineraryFragment";

    /**
     * Loader id passed to restartLoader, so each resume discards the previous query and runs a new
     * one.
     */
    public static final int LOADER_MY_FLIGHT_DETAILS = 2;

    public static final String BUNDLE_KEY_PNR = "itinerary.PNR";
    public static final String BUNDLE_KEY_URI = "itinerary.uri";

    private Uri mUri;

    @Override
    protected void buttonDoneClicked() {
        getActivity().finish();
    }

    public void exitAndDelete(){
        // Guards against callbacks that arrive after the activity is gone or finishing, since both
        // the loader and the task report back asynchronously.
        if (mUri != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_itinerary);
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.itinerary_title);
    }

    //region Booking Loading from File

    @Override
    public void onBookingLoaded(Booking booking) {

        // A booking counts only if it has at least one journey and a non-empty record locator;
        // mBooking is replaced only in that case.
        if(booking != null && booking.getJourneys() != null
                && booking.getJourneys().size() != 0) {

            String recordLocator = booking.getRecordLocator();

            if (!TextUtils.isEmpty(recordLocator)) {
                mBooking = booking;
                populateView();
                return;
            }
        }
        exitAndDelete();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With a null projection, selection, arguments and sort order, the loader queries every
        // column of whatever mUri points to.
        return new CursorLoader (
                getActivity(),
                mUri,
                null,
                null,
                null,
                null
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // The done button is hidden on every resume.
        if (mBtnDone != null && mBtnDone.getVisibility() == View.VISIBLE) {
            mBtnDone.setVisibility(View.GONE);
        }

        // Re-read on each resume, so getArguments() must be non-null here; with no URI set, no
        // load starts.
        mUri = getArguments().getParcelable(BUNDLE_KEY_URI);

        if (mUri != null)
            getLoaderManager().restartLoader(LOADER_MY_FLIGHT_DETAILS, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Example: a count of 0 or 2 exits, and only a single row that moveToFirst can reach goes
        // on to the file load.
        if (data == null || data.getCount() != 1 || !data.moveToFirst()) {
            exitAndDelete();
            return;
        }

        // The cursor is read on the main thread before the task starts, and only the path string
        // is passed to the task.
        new LoadBookingFromFileTask(
                getActivity(),
                data.getString(data.getColumnIndex("xml_path")),
                this
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //NO-OP
    }
    //endregion
}
