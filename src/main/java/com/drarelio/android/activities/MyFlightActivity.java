/*
 * Hosts the my-flight screens in one container, replacing the fragment in R.id.detail_container
 * with the booking summary, check-in, boarding pass, cancellation, itinerary, health declaration
 * or a change flow. onCreate sets up the toolbar, injects the booking service and MyFlightSession,
 * shows MyBookingFragment and then builds a TMASessionHelper on that session, so injection must
 * come before the last two steps. Back navigation is routed by the type of the fragment on screen.
 * restartFlow, reached from back, from fragments via IFlowActivity or from a RestartBookingEvent
 * on the bus, logs out, clears the session and returns to the booking summary.
 */
package com.drarelio.android.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.async.booking.session.LogoutTask;
import com.drarelio.android.async.myflights.GetBookingTask;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.session.TMASessionHelper;
import com.drarelio.android.database.TableBookingsHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.RestartBookingEvent;
import com.drarelio.android.fragments.healthDeclaration.HealthDeclarationFragment;
import com.drarelio.android.fragments.myflight.boardingpass.BoardingPassFragment;
import com.drarelio.android.fragments.myflight.cancellation.CancelConfirmationFragment;
import com.drarelio.android.fragments.myflight.checkin.CheckInHomeFragment;
import com.drarelio.android.fragments.myflight.flow.BaseMyFlightFlowFragment;
import com.drarelio.android.fragments.myflight.flow.ChangeAddonFlowFragment;
import com.drarelio.android.fragments.myflight.flow.ChangeFlightFlowFragment;
import com.drarelio.android.fragments.myflight.flow.ChangePassengerFlowFragment;
import com.drarelio.android.fragments.myflight.flow.CheckinFlowFragment;
import com.drarelio.android.fragments.myflight.itinerary.ItineraryFragment;
import com.drarelio.android.fragments.myflight.mybooking.MyBookingFragment;
import com.drarelio.android.models.middleware.voucher.CancelJourneyVoucher;
import com.drarelio.android.utils.fonts.TypefaceSpan;
import com.squareup.otto.Subscribe;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;

import logging.AppLogger;

import java.util.List;

public class MyFlightActivity extends BaseTrackActivity implements IBaseActivity, IFlowActivity {

    /**
     * reloadBooking reads the PNR and last-name keys again and runs only when both extras are
     * present.
     */
    public static final String EXTRAS_KEY_PNR = "mybooking.pnr";
    public static final String EXTRAS_KEY_LASTNAME = "mybooking.lastname";
    public static final String EXTRAS_KEY_ADDON_CATEGORY = "mybooking.addon.category";

    public static final String EXTRAS_KEY_AUTO_OPEN_TYPE = "auto_open_type";

    public static final String EXTRAS_KEY_AUTO_OPEN_JOURNEY_INDEX = "auto_open_journey_index";

    /**
     * Values for the auto_open_type extra, which showMyBookingFragment passes on to
     * MyBookingFragment once; AUTO_OPEN_NONE is used when the extra is absent.
     */
    public static final int AUTO_OPEN_NONE = 0;
    public static final int AUTO_OPEN_CHECKIN = 1;
    public static final int AUTO_OPEN_BOARDING_PASS = 2;
    public static final int AUTO_OPEN_BOOKING = 3;
    public static final int AUTO_OPEN_ADDON = 4;

    /**
     * Kept so onDestroy can cancel a reload that is still running; stays null unless back from the
     * cancellation screen reached reloadBooking with both extras set.
     */
    private GetBookingTask mReloadTask;

    /**
     * Last title a fragment reported through onFragmentAttached; restoreActionBar reapplies it.
     */
    private String mActionBarTitle;

    private Toolbar mToolBar;

    /**
     * Package-visible, like mMyFlightSession, because MyFlightActivity_MembersInjector assigns
     * both fields directly.
     */
    BookingService mBookingService;

    MyFlightSession mMyFlightSession;

    /**
     * Started on resume and stopped on pause; fragments can also toggle it through
     * startSessionHandler and stopSessionHandler.
     */
    private TMASessionHelper mSessionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);

        // initSessionHelper must follow initDaggerComponent, because TMASessionHelper is built
        // from mMyFlightSession, which stays null until injection.
        initActionBar();
        initDaggerComponent();
        initMyFlightActivity();
        initSessionHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSessionHelper != null)
            mSessionHelper.detach();
        if (mReloadTask != null)
            mReloadTask.cancel(true);
    }

    private void initSessionHelper() {
        mSessionHelper = new TMASessionHelper(mMyFlightSession, this);
    }

    private void initActionBar() {
        // With home-as-up enabled, the toolbar arrow goes through onOptionsItemSelected to
        // onBackPressed, so it follows the same routing as the back key.
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.hk_purple));
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Assigns mBookingService and mMyFlightSession; nothing earlier in onCreate may read them.
     */
    private void initDaggerComponent() {
        ((HKApplication) getApplication()).getComponent().inject(this);
    }

    private void initMyFlightActivity() {
        showMyBookingFragment();
    }

    @Override
    public BookingService getBookingService() {
        return mBookingService;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolBar;
    }

    private void showMyBookingFragment() {
        // The PNR and itinerary URI are never removed from the intent, so every call passes them
        // again, unlike the auto-open values.
        Bundle bundle = new Bundle();
        bundle.putString("itinerary.PNR", getIntent().getStringExtra("itinerary.PNR"));
        bundle.putParcelable("itinerary.uri", getIntent().getParcelableExtra("itinerary.uri"));
        // The defaults are auto-open type AUTO_OPEN_NONE, journey index 0 and addon category
        // -1. These literal keys equal the EXTRAS_KEY_ constants above. Once the extras are
        // removed below, later calls from back, reload or restart pass exactly these defaults.
        bundle.putInt("auto_open_type", getIntent().getIntExtra("auto_open_type", AUTO_OPEN_NONE));
        bundle.putInt("auto_open_journey_index", getIntent().getIntExtra("auto_open_journey_index", 0));
        bundle.putInt("mybooking.addon.category", getIntent().getIntExtra("mybooking.addon.category", -1));

        // Auto-open extras are consumed once so the fragment does not reopen them later
        getIntent().removeExtra("auto_open_type");
        getIntent().removeExtra("auto_open_journey_index");
        getIntent().removeExtra("mybooking.addon.category");

        Fragment oFragment = new MyBookingFragment();
        oFragment.setArguments(bundle);
        // The transaction is not added to the back stack, so onBackPressed's own routing decides
        // where back goes; commitAllowingStateLoss, unlike commit, does not throw if the activity
        // state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_container, oFragment, "MyBookingFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Shows one check-in or change flow and records flowType and categoryID on the shared session.
     * For example, MMB_CHANGE_ADDONS with category 3 sets both values on the session before the
     * transaction runs.
     */
    public void showMyFlightFlowFragment(FlowType flowType, int categoryID) {
        Fragment oFragment = null;
        // Only the check-in flow gets a tag and can be found by it; the change flows are added
        // with an empty tag.
        String tagStr = "";
        switch (flowType) {
            case CHECKIN:
                oFragment = new CheckinFlowFragment();
                tagStr = "CheckinFlowFragment";
                break;
            case MMB_CHANGE_Flight:
                oFragment = new ChangeFlightFlowFragment();
                break;
            case MMB_CHANGE_ADDONS:
                oFragment = new ChangeAddonFlowFragment();
                break;
            case MMB_CHANGE_PASSENGER:
                oFragment = new ChangePassengerFlowFragment();
                break;
        }
        // The session is updated here, but the fragment commit is carried out later, so the new
        // flow type and category are already stored when the fragment attaches.
        if (mMyFlightSession != null) {
            mMyFlightSession.setFlowType(flowType);
            mMyFlightSession.setSelectedAddonCategory(categoryID);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, oFragment, tagStr).commitAllowingStateLoss();
    }

    /**
     * Back from this screen calls restartFlow, which logs out and clears the session instead of
     * simply returning to the booking summary.
     */
    public void showCheckInHomeFragment(int journeyType) {
        Bundle bundle = new Bundle();
        bundle.putInt("journey_index", journeyType);

        Fragment oFragment = new CheckInHomeFragment();
        oFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, oFragment, "CheckInFragment").commitAllowingStateLoss();
    }

    /**
     * Back from the boarding passes returns to MyBookingFragment without reloading the booking.
     */
    public void showBoardingPassFragment(List<BarCodedBoardingPass> cboard, List<Passenger> passengers, Journey journey) {
        BoardingPassFragment oFrag = BoardingPassFragment.newInstance(cboard, passengers, journey);
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, oFrag, "BoardingPassFragment").commitAllowingStateLoss();
    }

    /**
     * Back from this screen reloads the booking using the intent's PNR and last name before
     * showing MyBookingFragment again.
     */
    public void showCancelConfirmationFragment(Journey journey, List<CancelJourneyVoucher> cancelVoucherList) {
        CancelConfirmationFragment oFragment = CancelConfirmationFragment.newInstance(journey, cancelVoucherList);
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, oFragment, "CancelConfirmationFragment").commitAllowingStateLoss();
    }

    public void showHealthDeclarationFragment() {
        HealthDeclarationFragment oFragment = new HealthDeclarationFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, oFragment).commitAllowingStateLoss();
    }

    public void showItineraryFragment() {
        // Sets the session flow to CHECKIN before the itinerary is shown; only the itinerary URI
        // is passed, not the PNR.
        if (mMyFlightSession != null) {
            mMyFlightSession.setFlowType(FlowType.CHECKIN);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("itinerary.uri", getIntent().getParcelableExtra("itinerary.uri"));

        Fragment itineraryFragment = new ItineraryFragment();
        itineraryFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, itineraryFragment, "ItineraryFragment").commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The back stack is never used, so back is routed by the type of the fragment in the
        // container: itinerary and boarding pass return to the summary, cancellation reloads,
        // check-in home restarts, flow fragments handle back themselves, and anything else gets
        // the default handling.
        Fragment oCurFragment = getSupportFragmentManager().findFragmentById(R.id.detail_container);
        if (oCurFragment != null) {
            if (oCurFragment instanceof ItineraryFragment || oCurFragment instanceof BoardingPassFragment) {
                showMyBookingFragment();
            } else if (oCurFragment instanceof CancelConfirmationFragment) {
                reloadBooking();
            } else if (oCurFragment instanceof CheckInHomeFragment) {
                restartFlow();
            } else if (oCurFragment instanceof BaseMyFlightFlowFragment) {
                ((BaseMyFlightFlowFragment) oCurFragment).onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            // With no fragment shown, the default back handling runs and the toolbar title is then
            // reapplied from mActionBarTitle.
            super.onBackPressed();
            restoreActionBar();
        }
    }

    private void reloadBooking() {
        String sLastName = getIntent().getStringExtra(EXTRAS_KEY_LASTNAME);
        String sPNR = getIntent().getStringExtra(EXTRAS_KEY_PNR);

        // Does nothing when the activity is finishing or either extra is missing, so the current
        // fragment stays on screen.
        if (!isFinishing() && sLastName != null && sPNR != null) {
            mReloadTask = new GetBookingTask(this, getBookingService(), sLastName, null, sPNR);
            mReloadTask.setOnBookingReceivedListener(new GetBookingTask.OnBookingReceivedListener() {
                @Override
                public void onGetBookingError(GetBookingTask.ErrorType error) {
                }

                @Override
                public void onGetBookingSuccess(TableBookingsHelper.BookingItem savedBooking, Booking booking) {
                    showMyBookingFragment();
                }
            });
            // Runs on the thread pool rather than the default serial executor, so it does not wait
            // behind other AsyncTasks.
            mReloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onFragmentAttached(String title) {
        // Each attached fragment's title replaces the previous one, and restoreActionBar applies
        // it now and after back navigation.
        mActionBarTitle = title;
        restoreActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;

        // Both spans run from 0 to the title's length, drawing the whole title at 90% size in
        // NotoSans-Regular.
        SpannableString s = new SpannableString(mActionBarTitle);

        s.setSpan(new RelativeSizeSpan(0.9f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TypefaceSpan(this, "NotoSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No null check is needed here, because onCreate always assigns mSessionHelper before
        // onResume or onPause can run.
        mSessionHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSessionHelper.start();
    }

    @Override
    public void startSessionHandler() {
        // Null-checked versions that fragments can call through IFlowActivity.
        if (mSessionHelper != null) {
            mSessionHelper.start();
        }
    }

    @Override
    public void stopSessionHandler() {
        if (mSessionHelper != null) {
            mSessionHelper.stop();
        }
    }

    @Override
    public MyFlightSession getBookingSession() {
        return mMyFlightSession;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so RestartBookingEvent is handled only while the
        // activity is started; unregistering happens before super.onStop.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void handleRestartBookingEvent(RestartBookingEvent event) {
        restartFlow();
    }

    @Override
    public void restartFlow() {
        // Order of steps: logout starts on the thread pool, the session handler stops, then the
        // session is cleared and the addon category reset to -1 (the same default
        // showMyBookingFragment uses) before the booking summary is shown.
        AppLogger.log("restartFlow()");
        LogoutTask oTask = new LogoutTask(this);
        oTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        stopSessionHandler();

        mMyFlightSession.cleanGlobalVariables();
        mMyFlightSession.cleanBooking();
        mMyFlightSession.setSelectedAddonCategory(-1);

        showMyBookingFragment();

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms after restartFlow on the looper of the thread that called it, so
                // locJourneys stays set for that second after the booking summary is committed.
                mMyFlightSession.locJourneys = null;
            }
        }, 1000);
    }
}
