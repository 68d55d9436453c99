/*
 * Wraps the Alipay payment option's views inside an already-inflated parent layout. The
 * constructor looks up the header checkbox, price, arrow and expandable content once, and the
 * other methods show, hide or update those views.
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

public class AlipayPanel extends PaymentPanelBase {
    private Context mContext;

    private ViewGroup mParent;
	private LayoutInflater mInflater;
    /**
     * Only stored and read back through the accessors; nothing in this class acts on it.
     */
    private boolean isApplicable;

    public AlipayPanel(LayoutInflater inflater, ViewGroup rootView) {
		mInflater = inflater;
		mParent = rootView;
        mContext = rootView.getContext();
		init();
	}

	private void init(){	
        mCheckbox = (ImageView)mParent.findViewById(R.id.alipay_header_checkbox);
		mCheckbox.setSelected(false);
		enlargeHitArea((View)mCheckbox.getParent(), mCheckbox);

        mHeaderPrice = (TextView)mParent.findViewById(R.id.alipay_header_price);
        mHeaderArrow = (ImageView)mParent.findViewById(R.id.alipay_header_arrow);
        mContentLayout = (ExpandableLinearLayout)mParent.findViewById(R.id.pay_alipay_panel);
	}

    public boolean isApplicable() {
        return isApplicable;
    }

    public void isEnable(boolean enable){
        if (enable) {
            mParent.findViewById(R.id.pay_alipay_group).setVisibility(View.VISIBLE);
        }
        else {
            mParent.findViewById(R.id.pay_alipay_group).setVisibility(View.GONE);
            // Hiding the group also collapses the content, so when the group is shown again the
            // panel starts collapsed.
            mContentLayout.collapse();
        }
    }

    public void setApplicable(boolean isApplicable) {
        this.isApplicable = isApplicable;
    }

    @Override
    public void setHeaderPrice(String headerPrice) {
        // Guards against a layout without the price view, where findViewById returned null.
        if (mHeaderPrice != null){
            mHeaderPrice.setText(headerPrice);
        }
    }

    /**
     * Unlike isEnable, this also hides the content panel itself, and it does not collapse it.
     */
    public void setVisibility(boolean isVisible) {
        if (isVisible) {
            mParent.findViewById(R.id.pay_alipay_group).setVisibility(View.VISIBLE);
            mParent.findViewById(R.id.pay_alipay_panel).setVisibility(View.VISIBLE);
        }
        else {
            mParent.findViewById(R.id.pay_alipay_group).setVisibility(View.GONE);
            mParent.findViewById(R.id.pay_alipay_panel).setVisibility(View.GONE);
        }
    }

}
