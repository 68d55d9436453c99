/*
 * Drives the app's side navigation drawer: it wires click handling for each drawer row, keeps
 * track of the selected row and tells the host activity about selections through
 * NavigationDrawerCallbacks. The host must call setUp with its DrawerLayout and toolbar before the
 * drawer can open, close or handle toolbar clicks. The selected row id survives recreation through
 * the saved-instance bundle. onCreate applies it before any view exists, and onCreateView later
 * marks that row as selected. Rows in a fixed set only forward the click, without touching the
 * selection, the highlight or the drawer's open state.
 */
package com.drarelio.android.fragments.drawer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.drarelio.android.R;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.widgets.textview.TextViewHeader;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NavigationDrawerFragment extends Fragment implements OnClickListener {
    /**
     * Bundle key for the selected row id; the stored value is a view id, not a list index.
     */
    private static final String STATE_SELECTED_RESID = "selected_navigation_drawer_position";
    /**
     * Passed as the old selection when there is no previous row to clear.
     */
    private static final int INIT = -1;
    /**
     * These rows open something without becoming the current screen, so a click only reaches the
     * callback. A repeat click on one of them fires the callback again.
     */
    private static final Set<Integer> NO_STATE_CHANGE_ITEMS =
            new HashSet<>(Arrays.asList(R.id.item_facebook, R.id.item_twitter, R.id.item_wechat, R.id.item_sina,
                    R.id.item_insta, R.id.item_join, R.id.item_holidays, R.id.item_terms_conditions,
                    R.id.item_contact, R.id.item_miles_cash, R.id.item_feedback));

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ScrollView mDrawer;
    /**
     * Zero until a row is chosen or a saved value is restored; zero sends onCreate to the home
     * row.
     */
    private int mCurrentSelectedResId;
    private TextViewHeader signinNameText;

    public NavigationDrawerFragment() {
    }

    /**
     * Only runs while the fragment has a view, since the window token comes from it.
     */
    private void hideKeyboard() {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Before onCreateView and setUp, the drawer and layout fields are null, so only the id
     * comparison and the callback run.
     */
    private void selectItem(int resId) {

        // Ordinary rows move the highlight, close the drawer and notify the host only when the row
        // differs from the current one. A second click on the current row just closes the drawer.
        if (!NO_STATE_CHANGE_ITEMS.contains(resId)) {
            if (mDrawer != null) {
                refreshSelection(mCurrentSelectedResId, resId);
            }

            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            }

            // Example: on a fresh start, onCreate calls this with the home id while the stored id
            // is 0. The ids differ, so home is stored and the callback fires. After a restore, the
            // stored id equals the argument, so no callback is sent.
            if (resId != getCurrentSelectedItem()) {
                mCurrentSelectedResId = resId;

                if (mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(resId);
                }
            }
        } else {
            if (mCallbacks != null) {
                mCallbacks.onNavigationDrawerItemSelected(resId);
            }
        }

    }

    /**
     * Requires setUp to have run, since both fields are set there.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public int getCurrentSelectedItem() {
        return mCurrentSelectedResId;
    }

    /**
     * @return drawer open or close
     */
    public boolean isDrawerOpen() {
        // False, not an error, when setUp has not been called yet.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface is tolerated; selections then go
            // nowhere.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // The Activity does not implement the NavigationDrawerCallbacks interface.
        }
    }

    @Override
    public void onClick(View v) {
        // Messages and settings are forwarded directly, so they never change the stored selection
        // or the highlight. The profile button and every row go through selectItem.
        switch (v.getId()) {
            case R.id.drawer_messages_button:
            case R.id.drawer_setting_button:
                if (mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(v.getId());
                }
                break;
            default:
                selectItem(v.getId());
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentSelectedResId = savedInstanceState.getInt(STATE_SELECTED_RESID);
        }

        // Runs after onAttach, so the host callback is available for the initial selection.
        if (mCurrentSelectedResId != 0) {
            selectItem(mCurrentSelectedResId);
        } else {
            selectItem(R.id.item_home);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        isDrawerOpen();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // The layout's root must be a ScrollView, and refreshSelection searches it for row ids.
        mDrawer = (ScrollView) rootView;
        signinNameText = rootView.findViewById(R.id.drawer_profile_button);
        signinNameText.setOnClickListener(this);
        rootView.findViewById(R.id.drawer_setting_button).setOnClickListener(this);
        rootView.findViewById(R.id.drawer_messages_button).setOnClickListener(this);

        rootView.findViewById(R.id.item_home).setOnClickListener(this);
        rootView.findViewById(R.id.item_book).setOnClickListener(this);
        rootView.findViewById(R.id.item_myflights).setOnClickListener(this);
        rootView.findViewById(R.id.item_checkin).setOnClickListener(this);

        rootView.findViewById(R.id.item_destinations).setOnClickListener(this);
        rootView.findViewById(R.id.item_rewards).setOnClickListener(this);
        rootView.findViewById(R.id.item_holidays).setOnClickListener(this);

        rootView.findViewById(R.id.item_faq).setOnClickListener(this);
        rootView.findViewById(R.id.item_terms_conditions).setOnClickListener(this);
        rootView.findViewById(R.id.item_contact).setOnClickListener(this);
        rootView.findViewById(R.id.item_feedback).setOnClickListener(this);

        rootView.findViewById(R.id.item_facebook).setOnClickListener(this);
        View twitter = rootView.findViewById(R.id.item_twitter);
        // The Twitter row is shown and clickable only when Helper.isLanguageCodeJP() is true;
        // otherwise it is hidden.
        if (Helper.isLanguageCodeJP()) {
            twitter.setOnClickListener(this);
            twitter.setVisibility(View.VISIBLE);
        } else {
            twitter.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.item_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.item_sina).setOnClickListener(this);
        rootView.findViewById(R.id.item_insta).setOnClickListener(this);

        rootView.findViewById(R.id.item_join).setOnClickListener(this);
        rootView.findViewById(R.id.item_miles_cash).setOnClickListener(this);
        rootView.findViewById(R.id.item_ufp).setOnClickListener(this);

        View subscribeBtn = rootView.findViewById(R.id.item_news_letter);
        subscribeBtn.setVisibility(View.VISIBLE);
        subscribeBtn.setOnClickListener(this);

        // Highlights the stored row without clearing any other, since the views have just been
        // inflated.
        refreshSelection(INIT, mCurrentSelectedResId);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not hold on to an activity it no longer belongs to.
        mCallbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the host has back-stack entries, any menu item, including the drawer icon, pops
        // one entry and is consumed. The host must be an AppCompatActivity for these casts.
        if (((FragmentActivity) getActivity()).getSupportFragmentManager().getBackStackEntryCount() > 0) {
            ((AppCompatActivity) getActivity()).getSupportFragmentManager().popBackStack();
            return true;
        }
        // Requires setUp to have run first, since the toggle is created there.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_RESID, mCurrentSelectedResId);
    }

    /**
     * Requires the drawer view, and each non-INIT id must exist inside it. The profile and
     * messages buttons are never marked selected, but they can still be cleared as an old
     * selection.
     */
    public void refreshSelection(int oldSelection, int newSelection) {

        if (oldSelection != INIT) {
            mDrawer.findViewById(oldSelection).setSelected(false);
        }

        if (newSelection == R.id.drawer_profile_button ||
                newSelection == R.id.drawer_messages_button) {
            // do nothing
        } else {
            mDrawer.findViewById(newSelection).setSelected(true);
        }
    }

    /**
     * Moves the highlight and stores the id without notifying the host, so the host can sync the
     * drawer to a screen it opened itself.
     */
    public void setCurrentSelectedItem(int resId) {
        refreshSelection(mCurrentSelectedResId, resId);
        mCurrentSelectedResId = resId;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param drawer            The android:id of this fragment in its activity's layout.
     * @param drawerLayout      The DrawerLayout containing this fragment's UI.
     * @param toolbar           The Toolbar of the activity.
     */
    public ActionBarDrawerToggle setUp(int drawer, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The drawer id is looked up in the activity, not in this fragment's view; closeDrawer and
        // isDrawerOpen use that view.
        mFragmentContainerView = getActivity().findViewById(drawer);
        mDrawerLayout = drawerLayout;


        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle( //NOSONAR
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                toolbar,                          /* nav drawer image to replace 'Up' caret */
                0,              /* "open drawer" description  accessibility */
                0 /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is removed; without this guard,
                // getActivity could be null.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                hideKeyboard();
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that the indicator state is synced after the layout has restored
                // whether the drawer was open.
                mDrawerToggle.syncState();
            }
        });

        // Without this listener, the toggle's icon would not follow the drawer's open and close
        // events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        return mDrawerToggle;
    }

    public void updateName(String userName) {
        // Requires onCreateView to have run, since the text view is found there.
        signinNameText.setText(userName);
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int resId);
    }
}
