package com.drarelio.android.fragments;

import com.drarelio.android.activities.DetailsActivity;

public abstract class DetailsFragment extends BaseFragment {


    /**
     * Set the title of the fragment.
     *
     * @param title A string form of the title.
     */
    protected void setPageTitle(String title) {
        // Requires the host to be a DetailsActivity; any other host throws ClassCastException
        // here.
        DetailsActivity activity = (DetailsActivity)getActivity();

        activity.setPageTitle(title);
    }
}
