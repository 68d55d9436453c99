/*
 * Wires a terms-and-conditions checkbox that already sits in the parent layout, instead of
 * inflating a view of its own. init attaches the tap handler and finds the checkbox. It also
 * renders the acceptance sentence as HTML text, linked to a URL read from remote strings.
 * Acceptance lives only in the checkbox's selected state, which taps flip and isValid reads.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.dao.RemoteStringsDAO;
import com.drarelio.android.fragments.booking.payment.PaymentFragment;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.widgets.listener.OnSingleClickListener;

import htmltext.widget.TextViewHtmlNote;

/**
 * Payment page Terms & Condition Panel
 */
public class PaymentTermsPanel extends OnSingleClickListener {

    // Terms checkbox
    private ImageView mTermCheckbox;

    // Inflater from Fragment
    private LayoutInflater mInflater;

    // Parent from Fragment
    private ViewGroup mParent;

    // Fragment Context
    private Context mContext;

    // Fragment
    private Fragment mFragment;

    public PaymentTermsPanel(LayoutInflater inflater, ViewGroup parent, PaymentFragment fragment) {

        mInflater = inflater;
        mParent = parent;
        mContext = parent.getContext();
        mFragment = fragment;

        init();
    }

    private void init() {
        // The row, checkbox and text view must all exist in mParent; a missing id yields null and
        // fails here or in the calls below.
        mParent.findViewById(R.id.layout_booking_terms).setOnClickListener(this);
        mTermCheckbox = (ImageView) mParent.findViewById(R.id.payment_terms_checkbox);

        TextView termsText = (TextView) mParent.findViewById(R.id.payment_terms_text);
        // The link target comes from the remote string key terms_and_conditions, and the purple
        // color resource styles the toolbar.
        new TextViewHtmlNote().setActivity(mFragment.getActivity())
                .setTargetTextView(termsText)
                .setInputString(mFragment.getString(R.string.payment_i_accept_terms_and_conditions))
                .setInputGivenUrl(RemoteStringsDAO.getString("terms_and_conditions"))
                .setToolBarColor(mFragment.getResources().getColor(R.color.hk_purple))
                .setTextViewHTML();
    }

    /**
     * Returns true only when the box is ticked. Otherwise it shows a snackbar on the parent saying
     * the terms are not accepted and returns false, so callers only need to stop on false.
     */
    public boolean isValid() {

        if (mTermCheckbox.isSelected()) {
            return true;
        }

        Helper.showSnackBar(mParent, mContext.getString(R.string.validation_terms_and_conditions_not_accepted));

        return false;
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.layout_booking_terms:
                // Each tap on the row inverts the selection; no listener is told, so the change is
                // only visible through isValid.
                boolean isSelected = mTermCheckbox.isSelected();
                    if (isSelected) {
                        mTermCheckbox.setSelected(false);
                    } else {
                        mTermCheckbox.setSelected(true);
                    }
                break;
        }
    }
}
