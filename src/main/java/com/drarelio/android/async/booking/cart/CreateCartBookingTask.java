/*
 * Builds a cart copy of the session booking off the UI thread and hands the resulting cart helper
 * to a listener. The background step clones the booking and fills its segment data only in the
 * add-ons state. It then stores both the cart booking and a new helper in the shared session and
 * returns the helper. onPostExecute notifies the listener on the UI thread. Any exception yields
 * null, so the listener is then not called.
 */
package com.drarelio.android.async.booking.cart;

import android.os.AsyncTask;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.booking.CartBooking;
import com.drarelio.android.booking.helper.cart.CartBookingHelper;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.dependencies.sessions.BookingSession;

public class CreateCartBookingTask extends AsyncTask<Void, Void, ShoppingCartHelper> {

    private BookingSession mSession;
    private EBookingState mCurrentState;
    private OnCartHelperReadyListener mListener;

    public CreateCartBookingTask(IFlowActivity activity, EBookingState state, OnCartHelperReadyListener listener) {
        mCurrentState = state;
        mSession = activity.getBookingSession();
        mListener = listener;
    }

    @Override
    protected ShoppingCartHelper doInBackground(Void... params) {
        try {

            CartBooking cartBooking = new CartBooking(CartBookingHelper.clonedBooking(mSession.getBooking()));
            if (mCurrentState == EBookingState.ADDONS) {
                cartBooking.populateLocSegments(mSession);
            }
            // The cart booking is stored before the helper is built, so the session keeps it even
            // if helper construction throws.
            mSession.setCartBooking(cartBooking);

            ShoppingCartHelper cartHelper = new ShoppingCartHelper(cartBooking.getBooking(), mSession, mCurrentState);
            mSession.setCartHelper(cartHelper);

            return cartHelper;

        } catch (Exception e) {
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
