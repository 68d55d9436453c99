/*
 * Rebuilds the cart helper from the cart booking already held in the session, without building a
 * new cart booking, and stores the new helper back in the session. Failures are logged and return
 * null, so the listener is not notified.
 */
package com.drarelio.android.async.booking.cart;

import android.os.AsyncTask;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.booking.CartBooking;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.dependencies.sessions.BookingSession;

import logging.AppLogger;

/**
 * Helper task for updating the {@link ShoppingCartHelper} based on the existing
 * {@link CartBooking} in {@link BookingSession}
 */
public class UpdateCartHelperTask extends AsyncTask<Void, Void, ShoppingCartHelper> {

    private BookingSession mSession;
    private EBookingState mCurrentState;
    private OnCartHelperReadyListener mListener;

    public UpdateCartHelperTask(IFlowActivity activity, EBookingState state, OnCartHelperReadyListener listener) {
        mCurrentState = state;
        mSession = activity.getBookingSession();
        mListener = listener;
    }

    @Override
    protected ShoppingCartHelper doInBackground(Void... params) {
        try {
            CartBooking cartBooking = mSession.getCartBooking();
            // If the session holds no cart booking, this throws NullPointerException, which is
            // caught below. Any throw here skips setCartHelper, so the session keeps its previous
            // helper.
            ShoppingCartHelper cartHelper = new ShoppingCartHelper(cartBooking.getBooking(), mSession, mCurrentState);
            mSession.setCartHelper(cartHelper);

            return cartHelper;
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ShoppingCartHelper cartHelper) {
        if (cartHelper != null && mListener != null) {
            mListener.onCartHelperReady(cartHelper);
        }
    }
}
