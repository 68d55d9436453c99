/*
 * Holds the shared header and expandable content logic of a payment option panel. Subclasses must
 * look up the checkbox, arrow, price and content views before any method here runs. setSelected
 * ties the checkbox to expanding the content and switching the arrow, while toggle opens or closes
 * the content without touching the checkbox.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.widgets.expandablelayout.ExpandableLinearLayout;

public class PaymentPanelBase {

    protected ExpandableLinearLayout mContentLayout;
    protected ImageView mCheckbox, mHeaderArrow;
    protected TextView mHeaderPrice;

    /**
     * Runs after layout via post, so the hit rect holds real bounds, then widens it 100 px to the
     * right. Any TouchDelegate the parent already had is replaced.
     */
    protected void enlargeHitArea(final View parent, final View btn) {
        // Extends the touch area of the button to the right
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                btn.getHitRect(r);
                r.right += 100;
                parent.setTouchDelegate(new TouchDelegate(r, btn));
            }
        });
    }

    public boolean isSelected() {
        return mCheckbox.isSelected();
    }

    public void setHeaderPrice(String price) {
        if (mHeaderPrice != null) {
            mHeaderPrice.setText(price);
        }
    }

    /**
     * The expand or collapse work happens only when the checkbox state actually changes, so
     * repeated calls leave the content alone. priceVisibility is applied last and overrides the
     * header price visibility set above. For example, setSelected(true, false) expands the panel
     * yet leaves the price hidden.
     */
    public void setSelected(boolean checked, boolean priceVisibility) {
        if (checked) {
            if (!mCheckbox.isSelected()) {
                mContentLayout.expand();
                mHeaderArrow.setImageResource(R.drawable.ic_booking_steps_arrow_up);
                mCheckbox.setSelected(true);
                mHeaderPrice.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCheckbox.isSelected()) {
                mContentLayout.collapse();
                mHeaderArrow.setImageResource(R.drawable.ic_booking_steps_arrow_down);
                mCheckbox.setSelected(false);
                mHeaderPrice.setVisibility(View.GONE);
            }
        }
        if (priceVisibility) {
            mHeaderPrice.setVisibility(View.VISIBLE);
        }
        else {
            mHeaderPrice.setVisibility(View.GONE);
        }
    }

    public void toggle() {
        // Expands only when the content is GONE; every other state, including INVISIBLE, leads to
        // a collapse.
        if (mContentLayout.getVisibility() == View.GONE) {
            mContentLayout.expand();
            mHeaderArrow.setImageResource(R.drawable.ic_booking_steps_arrow_up);
        } else {
            mContentLayout.collapse();
            mHeaderArrow.setImageResource(R.drawable.ic_booking_steps_arrow_down);
        }
    }

}
