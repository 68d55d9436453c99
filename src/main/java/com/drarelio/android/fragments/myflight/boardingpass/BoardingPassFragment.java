/*
 * Shows a journey's barcoded boarding passes as swipeable pages, one pass per page, through a
 * ViewPager fed by BoardingPassPagerAdapter. newInstance puts the passes, passengers and journey
 * straight into fields rather than into an arguments bundle, and onCreateView builds the pager
 * only when the pass list is non-empty. The save action in the options menu goes through
 * requestPermission, then through onRequestPermissionsResult if the user must be asked, and ends
 * in saveAsPicture. saveAsPicture writes every attached page view to the gallery.
 */
package com.drarelio.android.fragments.myflight.boardingpass;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.checkin.BoardingPassHelper;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.models.json.CheckInRulesS3;
import com.drarelio.android.widgets.viewpager.IndicatorListener;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;


import java.util.List;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsTracker;

public class BoardingPassFragment extends BaseFragment {

    public final static String TAG = "BoardingPassFragment";
    public static final String BUNDLE_KEY_BOARDPASS_URI = "boardpass.uri";
    private List<BarCodedBoardingPass> mBoardingPasses;
    private List<Passenger> passengers;
    private Journey mJourney;
    private ViewPager mPager;
    private BoardingPassPagerAdapter mAdapter;

    /**
     * Asks for write-storage permission only when it is not yet granted, using request code 120,
     * which onRequestPermissionsResult matches. When the permission is already held, the pages are
     * saved at once.
     */
    private void requestPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 120);
        } else {
            saveAsPicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for code 120 are handled. A denial, or an empty result array such as a
        // cancelled dialog, saves nothing.
        if (requestCode == 120) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveAsPicture();
            }
        }
    }

    /**
     * Walks the pager's child views by index up to the adapter's page count and skips any index
     * with no attached child. The offscreen limit set in onCreateView normally keeps every page
     * attached. One save event is logged for each view written, so three saved passes log three
     * events.
     */
    private void saveAsPicture() {
        if (mPager != null && mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View boardingPassView = mPager.getChildAt(i);
                if (boardingPassView == null)
                    continue;

                AnalyticsTracker.getInstance().logEvent((String)null, AnalyticsEvents.boardingPassSave(), (Object) null, getDefaultAnalyticsExtras(null));

                new BoardingPassHelper().saveViewToGallery(boardingPassView, "BoardingPass");
            }
        }
    }

    /**
     * The lists are kept by reference, not copied. The adapter later removes matched passengers
     * from this same list, so the caller's passenger list changes as pages are built.
     */
    public static BoardingPassFragment newInstance(List<BarCodedBoardingPass> boardingPasses, List<Passenger> passengers,
                                                   Journey journey) {
        BoardingPassFragment f = new BoardingPassFragment();
        f.mBoardingPasses = boardingPasses;
        f.mJourney = journey;
        f.passengers = passengers;

        return f;
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.BOARDING_PASS.getPageName();
    }

    @Override
    public String getAdobeScreenName() {
        return super.getString(R.string.ga_boarding_pass);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_boarding_pass, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections are treated as consumed, including
        // ones that are not handled here.
        if (item.getItemId() == R.id.action_save_pass) {
            requestPermission(getActivity());
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables the options menu so that onCreateOptionsMenu inflates the save action.
        if(!hasOptionsMenu()) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no passes, no pager or adapter is created. mPager and mAdapter then stay null, and
        // saveAsPicture does nothing.
        if(mBoardingPasses == null || mBoardingPasses.size() == 0){
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.boardpass_pager, container, false);

        mPager = (ViewPager)view.findViewById(R.id.boarding_pass_pager);
        // Keeps all pages alive so saveAsPicture can reach each one. For example, 3 passes give a
        // limit of 2, so all three page views stay attached.
        mPager.setOffscreenPageLimit(mBoardingPasses.size() - 1);
        // The check-in rule is derived from the journey, and the adapter uses it to decide whether
        // each page shows a barcode or a disclaimer.
        final CheckInRulesS3 rule = BoardingPassHelper.getRuleS3(mJourney);

        mAdapter = new BoardingPassPagerAdapter(getActivity(),this, mBoardingPasses, passengers, rule, mJourney);
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(new IndicatorListener(mBoardingPasses.size(),getActivity(),view));

        return view;
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.boarding_passes_title);
    }

}
