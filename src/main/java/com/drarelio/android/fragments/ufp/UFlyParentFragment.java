/*
 * Shows one child screen at a time in ufp_parent_container, choosing between a profile view, three
 * login variants and a custom sign-in view. onActivityCreated picks PROFILE when UserHelper
 * reports a valid user and MAIN otherwise. showChildFragment records the type in currentType and
 * swaps the child. The sign-in child gets a callback that sends its chosen type back into
 * showChildFragment, and goBack uses currentType to decide whether this fragment handles back
 * navigation.
 */
package com.drarelio.android.fragments.ufp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.drarelio.android.R;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.ufp.detail.UFlyProfileFragment;
import com.drarelio.android.fragments.ufp.login.CustomSignInFragment;
import com.drarelio.android.fragments.ufp.login.UFlyLoginFragment;
import com.drarelio.android.fragments.ufp.model.UserCredentials;

public class UFlyParentFragment extends BaseFragment {

    /**
     * Holds the type of the child now shown; every call to showChildFragment overwrites it.
     */
    private UserCredentials.LocalType currentType = UserCredentials.LocalType.MAIN;

    /**
     * From a login child (any type other than MAIN or PROFILE) it shows the MAIN child and returns
     * false; from MAIN or PROFILE it returns true and does nothing. For example, with currentType
     * EMAIL the sign-in screen comes back and false is returned.
     */
    public boolean goBack() {
        if (currentType != UserCredentials.LocalType.MAIN && currentType != UserCredentials.LocalType.PROFILE) {
            showChildFragment(UserCredentials.LocalType.MAIN);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The choice is made again each time the activity is created, so a restored fragment shows
        // the profile or sign-in screen based on the current user, not the earlier child.
        if (UserHelper.isValidUser()) {
            currentType = UserCredentials.LocalType.PROFILE;
        } else {
            currentType = UserCredentials.LocalType.MAIN;
        }
        showChildFragment(currentType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ufp_parent, container, false);
    }

    /**
     * Show child fragment.
     *
     * @param type Use {@link UserCredentials.LocalType#PROFILE} to show {@link UFlyProfileFragment}, use {@link
     *             UserCredentials.LocalType#UFLY}, {@link UserCredentials.LocalType#MOBILE} or {@link
     *             UserCredentials.LocalType#EMAIL} to show {@link UFlyLoginFragment}, any other type shows {@link
     *             CustomSignInFragment}
     */
    public void showChildFragment(UserCredentials.LocalType type) {
        currentType = type;
        BaseFragment fragment;
        switch (type) {
            case UFLY:
                fragment = UFlyLoginFragment.getInstance(UserCredentials.LocalType.UFLY, getString(R
                        .string.login_ufly));
                break;
            case MOBILE:
                fragment = UFlyLoginFragment.getInstance(UserCredentials.LocalType.MOBILE, getString(R
                        .string.login_mobile));
                break;
            case EMAIL:
                fragment = UFlyLoginFragment.getInstance(UserCredentials.LocalType.EMAIL, getString(R
                        .string.login_email));
                break;
            case PROFILE:
                fragment = new UFlyProfileFragment();
                break;
            default:
                // MAIN and every unlisted type land here; the callback sends the type the user
                // picks back through showChildFragment, and the lambda returns null to satisfy its
                // return type.
                fragment = new CustomSignInFragment(values -> {
                    showChildFragment(values);
                    return null;
                });
                break;
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.ufp_parent_container, fragment);
        // commitAllowingStateLoss lets the replace proceed even after the host's state has been
        // saved, though the change can then be lost when that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return null;
    }

    @Override
    public String getAdobeScreenName() {
        return null;
    }

    @Override
    protected String getTitleForActionBar() {
        return "";
    }
}
