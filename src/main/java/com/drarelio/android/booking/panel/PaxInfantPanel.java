/*
 * Infant passenger panel that fills title, names and date of birth from the model, skips the
 * program number that the adult panel fills, and keeps the base validation.
 */
package com.drarelio.android.booking.panel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarelio.android.Constants;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.util.Calendar;

public class PaxInfantPanel extends PaxPanelBase {

    public PaxInfantPanel(Fragment parent, LayoutInflater inflater, ViewGroup root, String type, String label, int index, MinMaxDob locPaxListener, @Nullable ViewGroup.MarginLayoutParams params) {
        super(parent, inflater, root, type, label, index, locPaxListener, params);
    }

    @Override
    public void fillViews() {
        checkTitle();

        if (!TextUtils.isEmpty(mLocPax.firstName))
            mEdtFn.setText(mLocPax.firstName);

        if (!TextUtils.isEmpty(mLocPax.lastName))
            mEdtLn.setText(mLocPax.lastName);

        // A stored birth date is read through a UTC Calendar; without one initDOB is called
        // instead.
        if (mLocPax.dateOfBirth != null) {
            Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
            calendar.setTime(mLocPax.dateOfBirth);
            setDOBText(calendar);
        } else {
            initDOB();
        }
    }

    /**
     * Adds no checks of its own beyond the base panel's.
     */
    @Override
    public boolean validateInputs() {
        return super.validateInputs();
    }
}
