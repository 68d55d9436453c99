/*
 * Shows one destination's detail page, with an image pager and HTML content, and lets the user
 * book a trip to it. The arrival and optional departure station codes come from the fragment
 * arguments. Content appears after LoadJsonDataTask has loaded the DestinationDAO data, and the
 * destination is found by the arrival code. The book button either finishes at once with the codes
 * as the activity result or first asks for a departure station through StationDialogFragment,
 * whose callback then finishes the same way.
 */
package com.drarelio.android.fragments.destination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.async.json.AsyncJsonCallbackListener;
import com.drarelio.android.async.json.LoadJsonDataTask;
import com.drarelio.android.dao.LoadableDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dao.content.DestinationDAO;
import com.drarelio.android.dialog.stationpicker.StationDialogFragment;
import com.drarelio.android.fragments.DetailsFragment;
import com.drarelio.android.fragments.destination.adapters.DestinationImagePagerAdapter;
import com.drarelio.android.models.json.Destination;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.boxever.Boxever;
import com.drarelio.android.widgets.viewpager.IndicatedPagerLayout;
import com.drarelio.android.widgets.webview.StyledWebView;


import java.util.ArrayList;
import java.util.Locale;
import shared.analytics.core.tracking.AnalyticsPageNames;

public class DestinationDetailFragment extends DetailsFragment implements StationDialogFragment.OnStationSelectedListener {

    public final static String BUNDLE_DESTINATION_FROM_STATION = "DEP_STATION";
    public final static String BUNDLE_DESTINATION_TO_STATION = "ARR_STATION";

    public final static String TAG = DestinationDetailFragment.class.getName();

    private String mDestinationFromIndex;
    private String mDestinationToIndex;
    private IndicatedPagerLayout mIndicatedPager;
    private StyledWebView mStyledWebView;
    private DestinationImagePagerAdapter mDestinationImageAdapter;
    private Destination mDestination;
    /**
     * Set before the activity is finished on a booking choice. onDestroy reads it to choose
     * between RESULT_OK with station extras and RESULT_CANCELED.
     */
    private boolean picked = false;

    @Override
    public String getAdobeScreenName() {
        // Returns null until showDestinationDetail has found the destination. After that, the
        // station name fills the ga_destination_details format string.
        if (mDestination != null) {
            String name = StationDAO.getName(mDestination.stationCode);
            return String.format(Locale.getDefault(), getString(R.string.ga_destination_details), name);
        }
        return null;
    }

    @Override
    public String getTMAAnalyticsPageName() { return AnalyticsPageNames.DESTINATION_DETAIL.getPageName(); }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.app_name);
    }

    private void collectArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Read in onCreate, which runs before onCreateView, so the codes are set by the time
            // the button and content are wired.
            mDestinationFromIndex = args.getString(BUNDLE_DESTINATION_FROM_STATION);
            mDestinationToIndex = args.getString(BUNDLE_DESTINATION_TO_STATION);
        }
    }

    private void initUI(View view) {
        mIndicatedPager = (IndicatedPagerLayout) view.findViewById(R.id.destination_detail_viewpager);
        mStyledWebView = (StyledWebView) view.findViewById(R.id.destination_detail_webview);
        // The value passed is a full stylesheet link tag for html/css/destination.css, not a bare
        // path.
        mStyledWebView.setCssStylePath("<link rel='stylesheet' href='html/css/destination.css'/>");

        final View fabButton = view.findViewById(R.id.destination_detail_book_fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no departure code, the picker opens with the app's current location in its
                // bundle and request id 0. The choice comes back through onStationSelected.
                if (TextUtils.isEmpty(mDestinationFromIndex)) {
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("location", ((HKApplication) getActivity().getApplicationContext()).getLocation());
                    StationDialogFragment.show(bundle, getFragmentManager(), DestinationDetailFragment.this, 0);
                } else {
                    picked = true;
                    onDestroy();
                }
            }
        });

        // Loading starts only after the pager and web view fields are assigned above, because
        // showDestinationDetail uses both.
        prepareContent();
    }

    private void prepareContent() {
        LoadJsonDataTask loadJsonDataTask = new LoadJsonDataTask();
        loadJsonDataTask.setListener(new AsyncJsonCallbackListener() {
            @Override
            public void asyncCallBack() {
                // The load finishes asynchronously, so the detail is shown only while the activity
                // still exists and is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showDestinationDetail();
                }
            }
        });
        loadJsonDataTask.execute(new LoadableDAO[]{new DestinationDAO()});
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination_detail, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (picked) {
            Intent res = new Intent();
            // Station extras are added only when a departure code is set, and the arrival extra
            // may be null. Without a departure code, the result intent carries no extras.
            if (mDestinationFromIndex != null && mDestinationToIndex == null) {
                res.putExtra("depstation", mDestinationFromIndex);
                res.putExtra("arrstation", mDestinationToIndex);
            } else if (mDestinationFromIndex != null) {
                res.putExtra("depstation", mDestinationFromIndex);
                res.putExtra("arrstation", mDestinationToIndex);
            }
            // The activity is finished only on this picked path. The RESULT_CANCELED branch sets
            // the result without finishing.
            getActivity().setResult(Activity.RESULT_OK, res);
            getActivity().finish();
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        super.onDestroy();
    }

    @Override
    public void onStationSelected(Station station, int requestID) {
        // The picked station becomes the departure code, and then the same result-and-finish path
        // as the button's direct case runs.
        mDestinationFromIndex = station.code;
        picked = true;
        onDestroy();
    }

    public void showDestinationDetail() {
        mDestination = DestinationDAO.getDestinationByCode(mDestinationToIndex);
        if (mDestination != null) {
            // When found, the pager gets a one-element image list holding imageURL, and the page
            // title becomes the station name. The screen is reported, and a view event is logged
            // whose name is the destinations page constant joined to the station code with an
            // underscore.
            mDestinationImageAdapter = new DestinationImagePagerAdapter(getActivity(), new ArrayList<String>() {
                {
                    add(mDestination.imageURL);
                }
            }, mDestination);
            setPageTitle(StationDAO.getName(mDestination.stationCode));
            sendScreen();
            //To track particular page in boxever
            Boxever.getInstance().logViewPageEvent(HKEAnalyticsPage.DESTINATIONS+"_"+ mDestination.stationCode, Boxever.EVENT_TYPE_VIEW);
        } else {
            // When not found, the pager gets an empty image list and the web view is left
            // unloaded.
            mDestinationImageAdapter = new DestinationImagePagerAdapter(getActivity(), new ArrayList<String>(), mDestination);
        }
        mIndicatedPager.setAdapter(mDestinationImageAdapter);

        if (mDestination != null) {
            mStyledWebView.loadData(mDestination.contentHTML, "text/html", "UTF-8");
        }
    }
}
