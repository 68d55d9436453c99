/*
 * Adult passenger panel that refills its inputs from the passenger model and, for the first adult,
 * relays edits of title, first name and last name to an optional listener. fillViews detaches the
 * three text watchers before writing values and reattaches them afterwards. Programmatic filling
 * therefore fires no callbacks and the watchers are not stacked, so only edits made after a fill
 * reach the listener.
 */
package com.drarelio.android.booking.panel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarelio.android.Constants;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.util.Calendar;

public class PaxAdultPanel extends PaxPanelBase {

    /**
     * Receives the first adult's title code and current name texts as they change.
     */
    public interface OnFirstAdultChangedListener{
        void onTitleChanged(String title);
        void onFirstNameChanged(String firstName);
        void onLastNameChanged(String lastName);
    }

    private OnFirstAdultChangedListener mOnFirstAdultChangedListener;

    public void setOnFirstAdultChangedListener(OnFirstAdultChangedListener onFirstAdultChangedListener) {
        this.mOnFirstAdultChangedListener = onFirstAdultChangedListener;
    }

    /**
     * Reports the title view's tag, not its text, and stays silent while no title tag is set.
     */
    TextWatcher mTextWatcher_title = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mOnFirstAdultChangedListener != null && mTxtTitle.getTag() != null) {
                mOnFirstAdultChangedListener.onTitleChanged((String) mTxtTitle.getTag());
            }
        }
    };

    /**
     * Sends the full current first-name text after every change, including an empty string when
     * the field is cleared.
     */
    TextWatcher mTextWatcher_fn = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mOnFirstAdultChangedListener != null) {
                mOnFirstAdultChangedListener.onFirstNameChanged(mEdtFn.getText().toString());
            }
        }
    };

    /**
     * Same as the first-name watcher, for the last-name field.
     */
    TextWatcher mTextWatcher_ln = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mOnFirstAdultChangedListener != null) {
                mOnFirstAdultChangedListener.onLastNameChanged(mEdtLn.getText().toString());
            }
        }
    };

    public PaxAdultPanel(Fragment parent, LayoutInflater inflater, ViewGroup root, String type, String label, int index, MinMaxDob locPaxListener, @Nullable ViewGroup.MarginLayoutParams params) {
        super(parent, inflater, root, type, label, index, locPaxListener, params);
    }

    @Override
    public void fillViews() {

        // Removing a watcher that was never added is a no-op, which covers a first panel of a type
        // other than "ADT".
        if (mIndex == 0) {
            mTxtTitle.removeTextChangedListener(mTextWatcher_title);
            mEdtFn.removeTextChangedListener(mTextWatcher_fn);
            mEdtLn.removeTextChangedListener(mTextWatcher_ln);
        }

        checkTitle();

        if (!TextUtils.isEmpty(mLocPax.firstName))
            mEdtFn.setText(mLocPax.firstName);

        if (!TextUtils.isEmpty(mLocPax.lastName))
            mEdtLn.setText(mLocPax.lastName);

        if (mLocPax.dateOfBirth != null) {
            // A stored birth date is read through a UTC Calendar, as the passport panel does for
            // expiration dates; without one initDOB is called instead.
            Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
            calendar.setTime(mLocPax.dateOfBirth);
            setDOBText(calendar);
        } else {
            initDOB();
        }

        if (!TextUtils.isEmpty(mLocPax.programNumber))
            mEdtProgramNumber.setText(mLocPax.programNumber);

        // Watchers are reattached only for the first panel of type "ADT", so no other panel
        // notifies the listener.
        if (mIndex == 0 && mPaxType.equals("ADT")) {
            mTxtTitle.addTextChangedListener(mTextWatcher_title);
            mEdtFn.addTextChangedListener(mTextWatcher_fn);
            mEdtLn.addTextChangedListener(mTextWatcher_ln);
        }

    }
}
