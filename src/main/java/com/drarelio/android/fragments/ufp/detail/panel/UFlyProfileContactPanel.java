/*
 * Read-only contact block showing the phone prefix, phone number and email from a profile. The
 * constructor inflates the layout, appends it to the given container and disables all three
 * fields. populateFromModel then only fills in text, and profile fields that are empty leave the
 * layout's text unchanged.
 */
package com.drarelio.android.fragments.ufp.detail.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.dao.CountryDAO;
import com.drarelio.android.models.ufly.UFlyProfile;

public class UFlyProfileContactPanel {
    private Fragment mFragment;
    private View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mParent;
    private Context mContext;

    private TextView mTxtPrefix;
    private TextView mEdtPhone;
    private TextView mEdtEmail;
    

    public UFlyProfileContactPanel(Fragment ctx, LayoutInflater inflater, ViewGroup container) {
        mFragment = ctx;
        mInflater = inflater;
        mParent = container;
        // The context is taken from the container, not from the fragment.
        mContext = container.getContext();

        inflateView();
        disableEdit();

    }

    /**
     * Runs once at construction, and nothing in this class enables the fields again.
     */
    private void disableEdit() {
        mEdtEmail.setEnabled(false);
        mTxtPrefix.setEnabled(false);
        mEdtPhone.setEnabled(false);
    }

    private void inflateView() {
        // Inflate a new view and add it to the layout
        mContentView = mInflater.inflate(R.layout.ufp_profile_contact_panel, mParent, false);
        mTxtPrefix = (TextView) mContentView.findViewById(R.id.contact_prefix);
        mEdtPhone = (EditText) mContentView.findViewById(R.id.contact_phone);
        mEdtEmail = (EditText) mContentView.findViewById(R.id.contact_email);
        mParent.addView(mContentView);
    }
    
    /**
     * Returns whatever the email field shows, which is the profile email after populateFromModel
     * or the layout's text if the email was empty.
     */
    public String getEmail() {
        return mEdtEmail.getText().toString();
    }

    
    public void populateFromModel(UFlyProfile profile) {
        if (!TextUtils.isEmpty(profile.phonePrefix)) {
            // The prefix is shown only when CountryDAO resolves it to a country code, and that
            // code is kept in the prefix view's tag.
            String countryCode = CountryDAO.getCountryByPhonePrefix(profile.phonePrefix);
            if (countryCode != null) {
                mTxtPrefix.setText(profile.phonePrefix);
                mTxtPrefix.setTag(countryCode);
            }
        }

        if (!TextUtils.isEmpty(profile.phone)) {
            mEdtPhone.setText(profile.phone);
        }

        if (!TextUtils.isEmpty(profile.email)) {
            mEdtEmail.setText(profile.email);
        }
    }

}
