/*
 * Lets flow fragments pause or resume session handling, reach the booking service and session, and
 * restart the flow.
 */
package com.drarelio.android.activities;

import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;

public interface IFlowActivity {
    void startSessionHandler();

    void stopSessionHandler();

    BookingService getBookingService();

    BookingSession getBookingSession();

    void restartFlow();
}
