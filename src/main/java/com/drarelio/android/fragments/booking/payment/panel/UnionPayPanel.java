/*
 * Binds an existing UnionPay section of the payment layout to the checkbox, header price, arrow
 * and expandable content fields shared through PaymentPanelBase. The checkbox starts unselected
 * and its parent view is given an enlarged hit area. isEnable and setVisibility show or hide the
 * section. Applicability is a plain flag that the caller sets and reads back.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.widgets.expandablelayout.ExpandableLinearLayout;

public class UnionPayPanel extends PaymentPanelBase {

    private boolean isApplicable;
    // Inflater from Fragment
    private LayoutInflater mInflater;
    // Parent from Fragment
    private ViewGroup mParent;
    // Fragment Context
    private Context mContext;

    public UnionPayPanel(LayoutInflater inflater, ViewGroup parent) {
        mInflater = inflater;
        mParent = parent;
        mContext = parent.getContext();

        init();
    }

    private void init() {
        // All four views are looked up in mParent; the checkbox must exist, since it is used at
        // once.
        mCheckbox = (ImageView) mParent.findViewById(R.id.unionpay_header_checkbox);
        mCheckbox.setSelected(false);

        // Handle click on Parent
        View checkboxParent = (View) mCheckbox.getParent();
        // The checkbox's direct parent is passed with it, so taps on the surrounding header can
        // reach the checkbox.
        enlargeHitArea(checkboxParent, mCheckbox);

        mHeaderPrice = (TextView) mParent.findViewById(R.id.unionpay_header_price);
        mHeaderArrow = (ImageView) mParent.findViewById(R.id.unionpay_header_arrow);
        mContentLayout = (ExpandableLinearLayout) mParent.findViewById(R.id.pay_unionpay_panel);
    }

    public boolean isApplicable() {
        return isApplicable;
    }

    /**
     * Toggles only the outer group; disabling also collapses the content, so it is closed when the
     * group shows again.
     */
    public void isEnable(boolean enable) {
        if (enable) {
            mParent.findViewById(R.id.pay_unionpay_group).setVisibility(View.VISIBLE);
        }
        else {
            mParent.findViewById(R.id.pay_unionpay_group).setVisibility(View.GONE);
            mContentLayout.collapse();
        }
    }

    public void setApplicable(boolean applicable) {
        isApplicable = applicable;
    }

    @Override
    public void setHeaderPrice(String priceString) {
        // Does nothing when the header price view was not found in mParent.
        if (mHeaderPrice != null) {
            mHeaderPrice.setText(priceString);
        }
    }

    /**
     * Unlike isEnable, this shows or hides the content panel as well as the group, and never
     * collapses it.
     */
    public void setVisibility(boolean editable) {
        if (editable) {
            mParent.findViewById(R.id.pay_unionpay_group).setVisibility(View.VISIBLE);
            mParent.findViewById(R.id.pay_unionpay_panel).setVisibility(View.VISIBLE);
        } else {
            mParent.findViewById(R.id.pay_unionpay_group).setVisibility(View.GONE);
            mParent.findViewById(R.id.pay_unionpay_panel).setVisibility(View.GONE);
        }
    }

}
