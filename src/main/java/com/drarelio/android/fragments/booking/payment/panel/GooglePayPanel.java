/*
 * Binds a header checkbox, price, arrow and expandable content for the Google Pay option, all of
 * which already exist in the parent layout, and reuses the expand and select logic of
 * PaymentPanelBase. isEnable and setVisibility show or hide the option group. isApplicable is a
 * flag that callers set and read; nothing in this class consults it.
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

public class GooglePayPanel extends PaymentPanelBase {

    private LayoutInflater mInflater;
    private Context mContext;
    private ViewGroup mParent;
    private boolean isApplicable;

    public GooglePayPanel(LayoutInflater inflater, ViewGroup parent) {
        this.mInflater = inflater;
        this.mParent = parent;
        this.mContext = parent.getContext();
        init();
    }

    /**
     * Views are looked up in the parent rather than inflated, so the parent must already contain
     * the Google Pay group. The checkbox starts cleared, and its touch area is widened to the
     * right inside its own parent.
     */
    private void init() {
        mCheckbox = (ImageView) mParent.findViewById(R.id.googlepay_header_checkbox);
        mCheckbox.setSelected(false);

        View parent = (View) mCheckbox.getParent();
        enlargeHitArea(parent, mCheckbox);

        mHeaderPrice = (TextView) mParent.findViewById(R.id.googlepay_header_price);
        mHeaderArrow = (ImageView) mParent.findViewById(R.id.googlepay_header_arrow);
        mContentLayout = (ExpandableLinearLayout) mParent.findViewById(R.id.pay_googlepay_panel);
    }

    public boolean isApplicable() {
        return isApplicable;
    }

    /**
     * Hiding also collapses the content, so it is closed when the group is shown again; showing
     * does not expand it.
     */
    public void isEnable(boolean visible) {
        if (visible) {
            mParent.findViewById(R.id.pay_googlepay_group).setVisibility(View.VISIBLE);
        }
        else {
            mParent.findViewById(R.id.pay_googlepay_group).setVisibility(View.GONE);
            mContentLayout.collapse();
        }
    }

    public void setApplicable(boolean applicable) {
        isApplicable = applicable;
    }

    @Override
    public void setHeaderPrice(String price) {
        if (mHeaderPrice != null) {
            mHeaderPrice.setText(price);
        }
    }

    /**
     * Unlike isEnable, this sets the content panel's visibility directly instead of collapsing it;
     * pay_googlepay_panel is the same view as mContentLayout.
     */
    public void setVisibility(boolean visibility) {
        if (visibility) {
            mParent.findViewById(R.id.pay_googlepay_group).setVisibility(View.VISIBLE);
            mParent.findViewById(R.id.pay_googlepay_panel).setVisibility(View.VISIBLE);
        }
        else {
            mParent.findViewById(R.id.pay_googlepay_group).setVisibility(View.GONE);
            mParent.findViewById(R.id.pay_googlepay_panel).setVisibility(View.GONE);
        }
    }
}
