/*
 * Lists the seven types whose fields the app-wide graph can fill, with one inject overload per
 * type; DaggerGlobalComponent implements each one by writing cached services and sessions into the
 * given instance.
 */
package com.drarelio.android.dependencies.component;

import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.fragments.booking.confirmation.ConfirmationFragment;
import com.drarelio.android.fragments.booking.flow.BookingFlowFragment;
import com.drarelio.android.fragments.myflight.flow.BaseMyFlightFlowFragment;
import com.drarelio.android.push.MyFcmMessagingService;

public interface GlobalComponent {
    void inject(MainActivity mainActivity);
    void inject(MyFlightActivity myFlightActivity);
    void inject(DetailsActivity detailsActivity);
    void inject(BookingFlowFragment bookingFlowFragment);
    /**
     * The overload is chosen by the argument's static type, so a subclass passed as this type is
     * filled only with the base type's fields.
     */
    void inject(BaseMyFlightFlowFragment baseMyFlightFlowFragment);
    void inject(ConfirmationFragment confirmationFragment);
    void inject(MyFcmMessagingService myFcmMessagingService);
}
