/*
 * Check-in variant of the passport panel that adds required-field validation, with messages
 * numbered by passenger.
 */
package com.drarelio.android.booking.panel;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.helper.Helper;

public class PassportPanelCheckIn extends PassportPanelBase {

    /**
     * Zero-based passenger position; messages show it plus one, so index 0 reads as passenger 1.
     */
    private int mPanelIndex;

    public PassportPanelCheckIn(Fragment parentFragment, LayoutInflater inflater, ViewGroup parent, int index) {
        super(parentFragment, inflater, parent);

        mPanelIndex = index;
    }

    /**
     * Checks number, issuing country, expiration date and nationality in that order, shows only
     * the first missing one and returns false; document type is not checked.
     */
    @Override
    public boolean validateInputs() {
        if (Helper.isEditTextEmpty(mEdtPassportNumber)) {
            showErrorDialog(mContext.getString(R.string.validation_passenger_x_missing_travel_document_number, String.valueOf(mPanelIndex + 1)));
            return false;
        }
        if (mTxtIssuingCountry.getTag() == null) {
            showErrorDialog(mContext.getString(R.string.validation_passenger_x_missing_issuing_country, String.valueOf(mPanelIndex + 1)));
            return false;
        }
        if (mTxtExpirationDate.getTag() == null) {
            showErrorDialog(mContext.getString(R.string.validation_passenger_x_missing_travel_document_expiration, String.valueOf(mPanelIndex + 1)));
            return false;
        }

        if (mTxtNationality.getTag() == null) {
            showErrorDialog(mContext.getString(R.string.validation_passenger_x_missing_nationality, String.valueOf(mPanelIndex + 1)));
            return false;
        }

        return true;
    }
}
