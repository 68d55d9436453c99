/*
 * Drives the insurance terms checkbox on the payment screen, which must be ticked before
 * validation passes whenever the panel is shown. The constructor reads the booking session from
 * the hosting activity, and init then decides once whether to show the panel. It is shown when
 * insurance is selected, or when the booking is a Japan insurance booking with an insurance
 * response; in that second case the text asks the user to agree to not buying. Clicks on the panel
 * row toggle the checkbox, and isValid checks it.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.dependencies.helper.InsuranceHelper;
import com.drarelio.android.dependencies.helper.InsuranceHelperJapan;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.payment.PaymentFragment;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.widgets.listener.OnSingleClickListener;

public class PaymentInsurancePanel extends OnSingleClickListener {

    private LayoutInflater mInflater;
    private Context mContext;
    private ViewGroup mParent;
    private LinearLayout mContentView;
    private Fragment mFragment;

    private ImageView mCheckbox;
    private TextView mTxtTerms;
    private BookingSession mSession;

    public PaymentInsurancePanel(
            LayoutInflater inflater,
            ViewGroup parent,
            PaymentFragment fragment
    ) {
        this.mInflater = inflater;
        this.mParent = parent;
        this.mContext = parent.getContext();
        this.mFragment = fragment;
        // The fragment must be attached to an activity that implements IFlowActivity; otherwise
        // this line throws.
        this.mSession = ((IFlowActivity) mFragment.getActivity()).getBookingSession();
        init();
    }

    private void init() {
        mContentView = (LinearLayout) mParent.findViewById(R.id.layout_booking_insurance);
        // The whole row is the click target, so tapping anywhere on it toggles the checkbox.
        mContentView.setOnClickListener(this);

        mCheckbox = (ImageView) mParent.findViewById(R.id.payment_insurance_checkbox);
        mCheckbox.setSelected(false);
        mTxtTerms = (TextView) mParent.findViewById(R.id.payment_insurance_text);

        // Order matters here: selected insurance is checked before the Japan case. When neither
        // holds, the panel stays hidden and isValid passes.
        if (InsuranceHelper.isInsuranceSelected(mSession)) {
            setTermsContent();
            setPanelVisibility(View.VISIBLE);
        } else if (InsuranceHelperJapan.isJapanInsurance(mSession.getBooking())
                && mSession.getInsuranceResponse != null) {
            setJpInsNotToBuyTerms();
            setPanelVisibility(View.VISIBLE);
        } else {
            setPanelVisibility(View.GONE);
        }
    }

    private void setTermsContent() {
    }

    private void setJpInsNotToBuyTerms() {
        mTxtTerms.setText(R.string.jp_ins_agree_to_not_buy);
    }

    private void setPanelVisibility(int visibility) {
        if (mContentView.getVisibility() != visibility) {
            mContentView.setVisibility(visibility);
        }
    }

    /**
     * A hidden panel always passes. A visible panel passes only when ticked; otherwise it shows a
     * snackbar on the parent and returns false.
     */
    public boolean isValid() {
        if (mContentView.getVisibility() == View.VISIBLE) {
            if (mCheckbox.isSelected()) {
                return true;
            } else {
                Helper.showSnackBar(mParent, mContext.getString(
                        R.string.validation_terms_and_conditions_not_accepted));
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_booking_insurance:
                if (mCheckbox.isSelected()) {
                    mCheckbox.setSelected(false);
                } else {
                    mCheckbox.setSelected(true);
                }
                break;
        }
    }
}
