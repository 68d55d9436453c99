/*
 * A LinearLayout row for one applied voucher, showing its number, its formatted price and a delete
 * icon. The row inflates its children into itself when constructed. initValues binds a Payment and
 * the two texts. Tapping the icon hands that Payment back to the listener given at construction.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.pritarel.navitaire.booking.Payment;

/**
 * A single applied voucher row with a delete button
 */
public class VoucherItemPanel extends LinearLayout {

    /*
 |--------------------------------------------------------------------------
 | Listeners
 |--------------------------------------------------------------------------
 */
    public interface VoucherItemClickListener {
        /**
         * Receives the Payment bound by the most recent initValues call.
         */
        void onVoucherDelete(Payment payment);
    }


    /**
     * May be null, in which case delete taps are ignored.
     */
    private VoucherItemClickListener mListener;

    /*
    |--------------------------------------------------------------------------
    | Parameters
    |--------------------------------------------------------------------------
    */
    private TextView mTxtNum, mTxtPrice;
    private ImageView mDeleteIcon;

    /**
     * Null until initValues runs.
     */
    private Payment mPayment;

    /*
    |--------------------------------------------------------------------------
    | Constructors
    |--------------------------------------------------------------------------
    */
    public VoucherItemPanel(Context context, VoucherItemClickListener listener) {
        super(context);
        mListener = listener;
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children directly to this row.
        inflate(context, R.layout.voucher_panel_child_item, this);

        mTxtNum = (TextView) findViewById(R.id.voucher_child_item_num);
        mTxtPrice = (TextView) findViewById(R.id.voucher_child_item_price);
        mDeleteIcon = (ImageView) findViewById(R.id.voucher_child_item_delete);
    }

    public int getItemHeight() {
        // Height in whole pixels from the voucher_item_height dimension; getDimensionPixelOffset
        // truncates any fraction.
        return getResources().getDimensionPixelOffset(R.dimen.voucher_item_height);
    }

    public Payment getVoucherPayment() {
        return mPayment;
    }

    /*
    |--------------------------------------------------------------------------
    | Methods
    |--------------------------------------------------------------------------
    */
    public void initValues(Payment payment, String voucherNum, String priceString) {
        // Set before the click listener, which reads this field at tap time, so a later initValues
        // call changes which Payment is reported.
        mPayment = payment;

        mTxtNum.setText(voucherNum);
        mTxtPrice.setText(priceString);

        // Initialise Delete Button Listener
        mDeleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onVoucherDelete(mPayment);
                }
            }
        });
    }
}
