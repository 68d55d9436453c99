/*
 * Hosts the sections in one activity: a drawer selection reaches onNavigationDrawerItemSelected,
 * which builds the section's fragment, and showSection swaps it into container_main while tracking
 * the current item and the item shown before booking. Deals and booking cards take the same path
 * with arguments: showDeal goes straight to showSection, and the goTo methods fill myFlightArgs
 * and then select My Flights. Injected services and the booking session reach fragments and tasks
 * through getters. The session helper runs between startSessionHandler and stopSessionHandler, and
 * bus events arrive only between onStart and onStop.
 */
package com.drarelio.android.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.async.booking.session.LogoutTask;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.session.TMASessionHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.dependencies.services.SmartButtonService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.RestartBookingEvent;
import com.drarelio.android.fragments.booking.flow.BookingFlowFragment;
import com.drarelio.android.fragments.checkin.CheckInTabFragment;
import com.drarelio.android.fragments.destination.DestinationFragment;
import com.drarelio.android.fragments.drawer.NavigationDrawerFragment;
import com.drarelio.android.fragments.drawer.NewsletterFragment;
import com.drarelio.android.fragments.home.HomeFragment;
import com.drarelio.android.fragments.messages.MessagesListFragment;
import com.drarelio.android.fragments.myflight.MyFlightsFragment;
import com.drarelio.android.fragments.profile.ProfileFragment;
import com.drarelio.android.fragments.reward.RewardParentFragment;
import com.drarelio.android.fragments.settings.SettingsFragment;
import com.drarelio.android.fragments.ufp.UFlyParentFragment;
import com.drarelio.android.fragments.webpages.HtmlFragment;
import com.drarelio.android.utils.fonts.TypefaceSpan;
import com.squareup.otto.Subscribe;

import logging.AppLogger;

/**
 * The old generation's main screen: a drawer of sections (home, booking, my flights, check-in,
 * ...) shown one at a time in container_main. Deals and recent searches open the booking flow
 * with their search arguments; booking cards open My Flights, which auto-opens the booking's
 * check-in, boarding pass, manage-booking or add-on screen.
 */
public class MainActivity extends BaseTrackActivity implements IBaseActivity, IFlowActivity,
        IMiddlewareServiceActivity, NavigationDrawerFragment.NavigationDrawerCallbacks {

    /** Package-private so the injector in this package can assign them. */
    BookingService mBookingService;
    BookingSession mBookingSession;
    MyFlightSession mMyFlightSession;
    MiddlewareService mMiddlewareService;
    SmartButtonService mSmartButtonService;

    /** Auto-open arguments for My Flights; the fragment clears them once read. */
    public Bundle myFlightArgs;

    /**
     * Only stored here; others set and read it through the two boarding-pass accessors.
     */
    private boolean mShouldOpenBoardingPassOnLoad;
    /**
     * Resource id of the section shown. It stays 0 until the first section appears, and
     * showSection treats 0 as nothing shown.
     */
    private int mCurrentItem;
    /**
     * Never holds item_book, because showSection skips it when saving. It starts at item_home for
     * a booking opened before any other section.
     */
    private int mLastItemBeforeBooking = R.id.item_home;
    private String mActionBarTitle;
    private Toolbar mToolBar;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private TMASessionHelper mSessionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_main);

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.hk_purple));
        // Needed before onFragmentAttached, which gets the action bar back through
        // getSupportActionBar and does nothing when that is null.
        setSupportActionBar(mToolBar);

        ((HKApplication) getApplication()).getComponent().inject(this);
        // Built after inject because it takes the injected booking session; built earlier, it
        // would get null.
        mSessionHelper = new TMASessionHelper(mBookingSession, this);

        // The drawer is a platform fragment looked up in getFragmentManager, while sections go
        // through the support manager in showSection.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        // setUp selects the saved item, or item_home on a fresh start, through the callbacks.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate stopped before the helper was built.
        if (mSessionHelper != null) {
            mSessionHelper.detach();
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int resId) {
        Fragment fragment;
        // Stays null except for My Flights, so other sections get no arguments.
        Bundle args = null;
        if (resId == R.id.item_home) {
            fragment = new HomeFragment();
        } else if (resId == R.id.item_book) {
            fragment = new BookingFlowFragment();
        } else if (resId == R.id.item_myflights) {
            fragment = new MyFlightsFragment();
            // May be null when My Flights is picked straight from the drawer, which gives the
            // fragment no arguments.
            args = myFlightArgs;
        } else if (resId == R.id.item_checkin) {
            fragment = new CheckInTabFragment();
        } else if (resId == R.id.item_destinations) {
            fragment = new DestinationFragment();
        } else if (resId == R.id.item_ufp) {
            fragment = new UFlyParentFragment();
        } else if (resId == R.id.item_rewards) {
            fragment = new RewardParentFragment();
        } else if (resId == R.id.item_news_letter) {
            fragment = new NewsletterFragment();
        } else if (resId == R.id.item_faq) {
            fragment = HtmlFragment.getInstance(HtmlFragment.PAGE_FAQ);
        } else if (resId == R.id.item_contact) {
            fragment = HtmlFragment.getInstance(HtmlFragment.PAGE_CONTACT);
        } else if (resId == R.id.drawer_setting_button) {
            fragment = new SettingsFragment();
        } else if (resId == R.id.drawer_profile_button) {
            fragment = new ProfileFragment();
        } else if (resId == R.id.drawer_messages_button) {
            fragment = new MessagesListFragment();
        } else {
            // Social and outside links have no screen here.
            return;
        }
        // Every branch that has a screen ends here, so current-item tracking and the drawer
        // highlight are updated in one place.
        showSection(resId, fragment, args);
    }

    private void showSection(int resId, Fragment fragment, Bundle args) {
        // Records where a booking was started from. For example, Home then Book stores item_home,
        // and a deal shown from My Flights stores item_myflights. Restarting while already on
        // Book, or opening Book before any section (0), keeps the stored item.
        if (resId == R.id.item_book && mCurrentItem != R.id.item_book && mCurrentItem != 0) {
            mLastItemBeforeBooking = mCurrentItem;
        }
        mCurrentItem = resId;
        // A plain selection attaches nothing, so the new fragment has no arguments.
        if (args != null) {
            fragment.setArguments(args);
        }
        // Moves the drawer highlight for sections opened from code (showDeal and the goTo
        // methods), and only when it differs from the current one.
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.getCurrentSelectedItem() != resId) {
            mNavigationDrawerFragment.setCurrentSelectedItem(resId);
        }
        // commitAllowingStateLoss lets a switch that comes after the state is saved go through
        // instead of throwing, at the cost of that switch being lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_main, fragment)
                .commitAllowingStateLoss();
    }

    /** Opens the booking flow; the arguments (stations, dates, passengers, ...) fill its search form. */
    public void showDeal(Bundle args) {
        // Goes to showSection directly so the deal's arguments reach the fragment; null, as passed
        // from restartFlow, gives the booking flow no arguments.
        showSection(R.id.item_book, new BookingFlowFragment(), args);
    }

    public void showHome() {
        onNavigationDrawerItemSelected(R.id.item_home);
    }

    /** Back from the search step goes to the section shown before the booking started. */
    public void ShowLastFragmentBeforeBooking() {
        // This never reopens the booking flow, because mLastItemBeforeBooking is never item_book.
        onNavigationDrawerItemSelected(mLastItemBeforeBooking);
    }

    public boolean isDuringBooking() {
        // True only when the booking section is shown and the session holds a booking; selecting
        // the section alone is not enough.
        return mCurrentItem == R.id.item_book && mBookingSession != null && mBookingSession.getBooking() != null;
    }

    public boolean isDrawerOpened() {
        // False until the drawer fragment is found in onCreate.
        return mNavigationDrawerFragment != null && mNavigationDrawerFragment.isDrawerOpen();
    }

    public boolean isShouldOpenBoadingPassOnLoad() {
        return mShouldOpenBoardingPassOnLoad;
    }

    public void setShouldOpenBoadingPassOnLoad(boolean shouldOpen) {
        mShouldOpenBoardingPassOnLoad = shouldOpen;
    }

    public void goToMMB(long bookingId, String recordLocator, String lastName, int journeyIndex) {
        // The goTo methods differ only in auto-open type, and -1 passes no add-on category.
        openMyFlight(bookingId, recordLocator, lastName, journeyIndex, MyFlightActivity.AUTO_OPEN_BOOKING, -1);
    }

    public void goToCheckin(long bookingId, String recordLocator, String lastName, int journeyIndex) {
        openMyFlight(bookingId, recordLocator, lastName, journeyIndex, MyFlightActivity.AUTO_OPEN_CHECKIN, -1);
    }

    public void goToBoardingPass(long bookingId, String recordLocator, String lastName, int journeyIndex) {
        openMyFlight(bookingId, recordLocator, lastName, journeyIndex, MyFlightActivity.AUTO_OPEN_BOARDING_PASS, -1);
    }

    /** The add-on screen opens on the category's tab (its ordinal). */
    public void goToAddOn(long bookingId, String recordLocator, String lastName, int journeyIndex, AddonCategory category) {
        // The tab follows the enum's declaration order: the third constant of AddonCategory sends
        // 2, and reordering the enum changes which tab opens.
        openMyFlight(bookingId, recordLocator, lastName, journeyIndex, MyFlightActivity.AUTO_OPEN_ADDON, category.ordinal());
    }

    private void openMyFlight(long bookingId, String recordLocator, String lastName, int journeyIndex, int autoOpenType, int category) {
        Bundle args = new Bundle();
        args.putLong(MyFlightsFragment.BUNDLE_ID, bookingId);
        args.putString(MyFlightsFragment.BUNDLE_PNR, recordLocator);
        args.putString(MyFlightsFragment.BUNDLE_LASTNAME, lastName);
        args.putInt(MyFlightActivity.EXTRAS_KEY_AUTO_OPEN_TYPE, autoOpenType);
        args.putInt(MyFlightActivity.EXTRAS_KEY_AUTO_OPEN_JOURNEY_INDEX, journeyIndex);
        args.putInt(MyFlightActivity.EXTRAS_KEY_ADDON_CATEGORY, category);
        // Stored before the selection, because onNavigationDrawerItemSelected reads myFlightArgs
        // to give the new fragment its arguments.
        myFlightArgs = args;
        onNavigationDrawerItemSelected(R.id.item_myflights);
    }

    @Override
    public BookingService getBookingService() {
        return mBookingService;
    }

    @Override
    public BookingSession getBookingSession() {
        return mBookingSession;
    }

    @Override
    public MiddlewareService getMiddlewareService() {
        return mMiddlewareService;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolBar;
    }

    @Override
    public void onFragmentAttached(String title) {
        mActionBarTitle = title;
        ActionBar actionBar = getSupportActionBar();
        // A null title leaves the action bar's current title as it is.
        if (actionBar == null || title == null) return;
        SpannableString s = new SpannableString(title);
        // Both spans cover the whole title: 90% of the normal text size, in the NotoSans-Regular
        // font.
        s.setSpan(new RelativeSizeSpan(0.9f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TypefaceSpan(this, "NotoSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
    }

    @Override
    public void startSessionHandler() {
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
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so RestartBookingEvent reaches this activity only
        // while it is started.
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

    /** Ends the Navitaire session and starts the booking again from an empty search. */
    @Override
    public void restartFlow() {
        AppLogger.log("restartFlow()");
        // Runs on the thread pool, so it does not queue behind other AsyncTasks on the serial
        // default executor; the steps below go on without waiting for it.
        new LogoutTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        stopSessionHandler();
        // The session is cleared before showDeal, so the new booking flow starts from an empty
        // session.
        mBookingSession.cleanGlobalVariables();
        mBookingSession.cleanBooking();
        showDeal(null);
    }

    public SmartButtonService getSmartButtonService() {
        return mSmartButtonService;
    }
}
