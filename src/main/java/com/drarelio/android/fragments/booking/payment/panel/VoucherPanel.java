/*
 * Runs the voucher section of the payment screen. The user types a reference and the add button
 * starts a background task to apply it; the delete icon on each applied row starts a task to
 * remove that voucher. Both tasks only notify OnVoucherChangedListener. The rows change only
 * through updateVoucherList, which rebuilds them from the booking's voucher payments just before
 * the next draw. setHeaderPrice shows the voucher total as a deduction and records it for
 * hasVoucherInPayment.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.voucher.RemovePaymentFromBookingTask;
import com.drarelio.android.async.booking.payment.voucher.VoucherAddPaymentTask;
import com.drarelio.android.booking.helper.payment.voucher.VoucherHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.paymentretry.TMAPaymentRetryDialog;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.widgets.expandablelayout.ExpandableLinearLayout;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.tma.android.shared.lib.models.Amount;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener only for the add-voucher button; row deletes arrive through
 * VoucherItemPanel's own listener.
 */
public class VoucherPanel extends PaymentPanelBase implements View.OnClickListener {

    /*
    |--------------------------------------------------------------------------
    | Listeners
    |--------------------------------------------------------------------------
    */
    public interface OnVoucherChangedListener {
        /**
         * Called once the add task reports the voucher info fetched.
         */
        void onVoucherFetched();

        /**
         * Called once the remove task reports the payment removed.
         */
        void onVoucherRemoved();
    }

    /*
    |--------------------------------------------------------------------------
    | Parameters
    |--------------------------------------------------------------------------
    */
    // Booking Session
    private BookingSession mSession;

    // Parent from Fragment
    private ViewGroup mParent;

    // Fragment Context
    private Context mContext;

    // Fragment: Provides Activity
    private BaseFlowFragment mFragment;

    /**
     * Holds one VoucherItemPanel per entry in mItemPanels, in the same order.
     */
    private LinearLayout mItemsContainer;

    // Input Reference from user View
    private EditText mRefEditText;

    private String mCurrency;

    /**
     * Mirrors the children of mItemsContainer; the two are cleared and appended together.
     */
    private List<VoucherItemPanel> mItemPanels = new ArrayList<>();

    /**
     * Last positive amount given to setHeaderPrice, or 0 when there was none or it was not
     * positive.
     */
    private double totalPrice = 0d;

    // Listener
    private OnVoucherChangedListener mOnVoucherChangedListener;

    private void addVoucherItem(Payment payment) {
        // The row number is the payment's account number, and the price is formatted with the
        // payment's own currency code.
        String voucherNum = payment.getAccountNumber();
        String priceString = mSession.priceFormatter.getFormattedPrice(new Amount(payment.getPaymentAmount(),
                payment.getCurrencyCode()));
        // Delete on this row removes its Payment from the booking through removeVoucherTask.
        VoucherItemPanel voucherItemPanel = new VoucherItemPanel(mContext, new VoucherItemPanel.VoucherItemClickListener() {
            @Override
            public void onVoucherDelete(Payment payment) {
                removeVoucherTask(payment);
            }
        });

        voucherItemPanel.initValues(payment, voucherNum, priceString);

        mItemPanels.add(voucherItemPanel);

        // Add to Layout
        mItemsContainer.addView(voucherItemPanel);
        // Shown as soon as one row exists; updateItemsLayoutHeight hides it again when the list is
        // empty.
        mItemsContainer.setVisibility(View.VISIBLE);
    }

    private void clearInputTextView() {
        mRefEditText.setText("");
    }

    private View getContentLayout() {
        return mContentLayout;
    }

    private void init() {
        mCheckbox = (ImageView) mParent.findViewById(R.id.pay_voucher_header_checkbox);
        mCheckbox.setSelected(false);

        // Handle click on Parent
        View checkboxParent = (View) mCheckbox.getParent();
        enlargeHitArea(checkboxParent, mCheckbox);

        mHeaderPrice = (TextView) mParent.findViewById(R.id.pay_voucher_header_price);
        mHeaderArrow = (ImageView) mParent.findViewById(R.id.pay_voucher_header_arrow);
        mContentLayout = (ExpandableLinearLayout) mParent.findViewById(R.id.pay_voucher_panel);

        // Initialise Reference Input TextView
        mRefEditText = (EditText) mParent.findViewById(R.id.txt_pay_voucher_num);

        // Container of applied voucher items
        mItemsContainer = (LinearLayout) mParent.findViewById(R.id.pay_voucher_group_items);

        // Button: Add Voucher
        View btn_addVoucher = mParent.findViewById(R.id.btn_fetch_voucher);
        btn_addVoucher.setOnClickListener(this);
    }

    /**
     * Clears the list and its views together so they never drift apart.
     */
    private void removeAllVoucherItem() {
        mItemPanels.clear();
        mItemsContainer.removeAllViews();
    }

    private void removeVoucherTask(Payment payment) {
        // Runs on the shared thread pool instead of the serial default executor, so it does not
        // wait behind other AsyncTasks. The listener is called only on success, and the row stays
        // until updateVoucherList rebuilds the list.
        new RemovePaymentFromBookingTask(mFragment, payment, new RemovePaymentFromBookingTask.RemovePaymentListener() {

            @Override
            public void onPaymentRemoved(Activity activity) {
                if (mOnVoucherChangedListener != null) {
                    mOnVoucherChangedListener.onVoucherRemoved();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Applies the typed reference to the booking in the background, with the same executor and
     * notification pattern as removeVoucherTask.
     */
    private void retrieveVoucherTask(String ref) {
        // Retrieve Voucher Info
        new VoucherAddPaymentTask(mFragment, ref, new VoucherAddPaymentTask.GetVoucherInfoListener() {

            @Override
            public void onVoucherInfoFetched(Activity activity) {
                if (mOnVoucherChangedListener != null) {
                    mOnVoucherChangedListener.onVoucherFetched();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called after the rows are rebuilt so the expandable content can re-measure; an empty list
     * hides the items container.
     */
    private void updateItemsLayoutHeight() {
        if (mItemPanels != null) {

            // Update Height
            mContentLayout.updateHeight();

            if (mItemPanels.size() > 0) {
                mItemsContainer.setVisibility(View.VISIBLE);
            } else {
                mItemsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The fragment supplies the booking session and hosts the background tasks; every view looked
     * up in init must already exist in parent.
     */
    public VoucherPanel(ViewGroup parent, BaseFlowFragment fragment) {

        mParent = parent;
        mContext = parent.getContext();

        mFragment = fragment;
        mSession = fragment.getBookingSession();

        init();
    }

    /*
    |--------------------------------------------------------------------------
    | Methods
    |--------------------------------------------------------------------------
    */
    public boolean hasVoucherInPayment() {
        // True only after setHeaderPrice received a positive amount: 50 gives true, a later 0
        // gives false, and it is false before any call.
        return totalPrice > 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fetch_voucher:
                // Retrieve voucher info from Input EditText
                String ref = mRefEditText.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a reference made of
                // spaces is sent as typed, untrimmed.
                if (TextUtils.isEmpty(ref)) {
                    String title = mContext.getString(R.string.error_generic_title);
                    String message = mContext.getString(R.string.validation_voucher_missing_voucher_reference);
                    // An error dialog with no retry action is shown and no task starts.
                    new TMAPaymentRetryDialog(mContext, title, message, null).show();
                } else {
                    retrieveVoucherTask(ref);
                }
        }
    }

    public void setHeaderPrice(Amount amount) {
        if (mHeaderPrice != null) {
            String priceString = mSession.priceFormatter.getFormattedPrice(amount);
            // A positive amount is recorded, prefixed with a minus sign and shown in red as a
            // deduction. Zero or negative records 0 and shows the plain formatted amount in
            // purple. For example, 30 shows as "-" plus the formatted 30, and hasVoucherInPayment
            // turns true.
            if (amount.getAmount().doubleValue() > 0) {
                totalPrice = amount.getAmount().doubleValue();
                priceString = "-" + mSession.priceFormatter.getFormattedPrice(amount.getAmount(), amount.getCurrencyCode());
                mHeaderPrice.setTextColor(mContext.getResources().getColor(R.color.hk_red));
            } else {
                totalPrice = 0f;
                mHeaderPrice.setTextColor(mContext.getResources().getColor(R.color.hk_purple));
            }
            mHeaderPrice.setText(priceString);
        }
    }

    public void setOnVoucherChangedListener(OnVoucherChangedListener listener) {
        mOnVoucherChangedListener = listener;
    }

    /**
     * Stores the currency and shows both the group and the content panel; this class has no call
     * that hides them again.
     */
    public void setVisibility(String currency) {
        mCurrency = currency;

        mParent.findViewById(R.id.pay_voucher_group).setVisibility(View.VISIBLE);
        mParent.findViewById(R.id.pay_voucher_panel).setVisibility(View.VISIBLE);
    }

    public void updateVoucherList(boolean hasError, final Booking booking) {
        // On error the typed reference is kept, so the user can correct the input. The rows are
        // always rebuilt from the booking.
        if (!hasError) {
            // Flush old list
            removeAllVoucherItem();
            // Clear text input
            clearInputTextView();
        }

        // The rebuild waits for the next pre-draw pass, so rows are built against the laid-out
        // content. Clearing again inside it means several calls before one draw still leave
        // exactly one row per voucher payment.
        getContentLayout().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                removeAllVoucherItem();
                List<Payment> voucherList = VoucherHelper.getVoucherPayments(booking);
                for (Payment payment : voucherList) {
                    addVoucherItem(payment);
                }

                // Removes itself so each updateVoucherList call rebuilds the rows only once.
                getContentLayout().getViewTreeObserver().removeOnPreDrawListener(this);

                updateItemsLayoutHeight();

                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }
}
