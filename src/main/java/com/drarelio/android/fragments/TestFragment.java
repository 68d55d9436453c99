package com.drarelio.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelio.android.R;

/**
 * A placeholder fragment showing a "Coming soon..." label.
 * */
public class TestFragment extends BaseFragment {
    public static final String TAG = "test";
    private static final String ARG_FRAGMENT_RESID = "fragment_title_resid";

    private TextView tv_test_label;

    private int mResId;
    private String mTitle;



    /**
     * Create a new instance of the test fragment.
     *
     * @param resId The resource identifier of the title of the fragment.
     */
    public static TestFragment newInstance(int resId) {
        TestFragment fragment = new TestFragment();
        // Create a bundle and set the parameter is passed into the fragment
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_RESID, resId);

        fragment.setArguments(args);

        return fragment;
    }



    /**
     * Get the title of the fragment.
     *
     * @param resId The resource identifier of the title.
     */
    public String getTitle(int resId) {
        // Ids other than the two handled yield an empty title.
        String title = "";

        switch (resId) {
            case R.id.item_myflights:
                title = getString(R.string.tab_title_my_flights);
                break;

            case R.id.item_terms_conditions:
                title = "Terms & Conditions";
                break;
        }

        return title;
    }



    @Override
    protected String getTitleForActionBar() {
       Bundle bundle = getArguments();

        // Called from onAttach, so the arguments must already have been set by newInstance;
        // without them the bundle is null.
        mResId = bundle.getInt(ARG_FRAGMENT_RESID);

        mTitle = getTitle(mResId);

        return mTitle;
    }



    /**
     * When the activity is created, this method is also invoked.
     * In here, the placeholder text is set on tv_test_label.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Depends on onCreateView having run first to look up tv_test_label.
        tv_test_label.setText("Coming soon...");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout
        View layout = inflater.inflate(R.layout.fragment_test, container, false);
        tv_test_label = layout.findViewById(R.id.tv_test_label);

        return layout;
    }

    /**
     * A null name makes BaseFragment.sendScreen skip Adobe and Glassbox tracking for this
     * placeholder.
     */
    @Override
    public String getAdobeScreenName() {
        return null;
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return null;
    }
}
