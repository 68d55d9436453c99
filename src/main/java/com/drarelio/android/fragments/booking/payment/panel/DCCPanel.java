/*
 * Builds and drives the dynamic currency conversion choice on the payment screen. The constructor
 * inflates the panel, appends it to the given parent and wires click handling, and showDCC fills
 * it from a DCC payment quote. The user picks between the left option, which shows the DCC
 * validation amount, and the right option, which shows the quoted amount; onClick records that
 * choice in isDccAccept. The payment fragment then reads isDccAcceptAndValid together with the
 * stored amount, currency, payment and method code. These getters return null until showDCC has
 * run.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.form.PaymentForm;
import com.drarelio.android.booking.helper.payment.creditcard.DCCHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.webdialog.WebViewDialog;
import com.drarelio.android.fragments.booking.payment.PaymentFragment;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.widgets.expandablelayout.ExpandableLinearLayout;
import com.pritarel.navitaire.booking.DCC;
import com.pritarel.navitaire.booking.Payment;

import java.math.BigDecimal;

public class DCCPanel implements View.OnClickListener {

    private LayoutInflater mInflater;
    private Context mContext;
    private ViewGroup mParent;
    private ExpandableLinearLayout mContentView;
    private ImageView mCheckboxLeft, mCheckboxRight;
    private TextView mChangeRate, mPriceLeft, mPriceRight;
    private PaymentFragment mFragment;
    private View mLayoutLeft, mLayoutRight;

    /**
     * Payment method code of the last payment passed to showDCC; null until then.
     */
    private String mDccPaymentMethod;
    /**
     * DCC validation amount and currency, copied from the last payment's DCC info by showDCC; both
     * feed the Accept test in isDccAcceptAndValid.
     */
    private BigDecimal dccAmount;
    private String dccCurrency;
    private Payment dccPayment;

    public BigDecimal getDccAmount() {
        return dccAmount;
    }

    public String getDccCurrency() {
        return dccCurrency;
    }

    public Payment getDccPayment() {
        return dccPayment;
    }

    /**
     * True only while the left option is chosen; set by onClick and cleared by hideDCC. It starts
     * false, so a fresh panel reports Reject.
     */
    private boolean isDccAccept;

    public DCCPanel(LayoutInflater inflater, ViewGroup parent, PaymentFragment fragment) {
        this.mInflater = inflater;
        this.mParent = parent;
        this.mContext = parent.getContext();
        this.mFragment = fragment;
        init();
    }

    /**
     * The work is posted so it runs after the parent has been laid out, when getHitRect returns
     * real bounds. The rect then grows 60 px up, left and down and 50 px right, in the parent's
     * coordinates. A view holds a single TouchDelegate, so this replaces any delegate the parent
     * already had.
     */
    private void enlargeHitArea(final View btn) {
        // Extends the touch area of the button through its parent
        final View parent = (View) btn.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                btn.getHitRect(r);
                r.top -= 60;
                r.left -= 60;
                r.bottom += 60;
                r.right += 50;
                parent.setTouchDelegate(new TouchDelegate(r, btn));
            }
        });
    }

    private void init() {
        // The layout is inflated without attaching, so the call returns the panel root itself and
        // the cast to ExpandableLinearLayout applies to it. The root is added to the parent
        // explicitly further down.
        mContentView = (ExpandableLinearLayout) mInflater
                .inflate(R.layout.payment_panel_dcc, mParent, false);

        mLayoutLeft = mContentView.findViewById(R.id.payment_dcc_layout_left);
        mLayoutRight = mContentView.findViewById(R.id.payment_dcc_layout_right);
        mLayoutLeft.setOnClickListener(this);
        mLayoutRight.setOnClickListener(this);

        mChangeRate = (TextView) mContentView.findViewById(R.id.payment_dcc_rate);
        mCheckboxLeft = (ImageView) mContentView.findViewById(R.id.payment_dcc_checkbox_left);
        mCheckboxRight = (ImageView) mContentView.findViewById(R.id.payment_dcc_checkbox_right);
        mPriceLeft = (TextView) mContentView.findViewById(R.id.payment_dcc_price_left);
        mPriceRight = (TextView) mContentView.findViewById(R.id.payment_dcc_price_right);

        View mInfoIcon = mContentView.findViewById(R.id.payment_dcc_info_icon);
        mInfoIcon.setOnClickListener(this);

        mParent.addView(mContentView);

        enlargeHitArea(mInfoIcon);
    }

    public String getDccPaymentMethod() {
        return mDccPaymentMethod;
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    /**
     * Hides the panel and drops the acceptance, so isDccAcceptAndValid returns Reject afterwards.
     * The stored payment, amount and currency are kept.
     */
    public void hideDCC() {
        mContentView.setVisibility(View.GONE);
        isDccAccept = false;
    }

    /**
     * Returns Reject when the right option is chosen, when hideDCC has run, or when showDCC never
     * ran. Otherwise it returns Accept only if both amount and currency are present and the amount
     * is above zero. For example, an accepted quote with an amount of 0.00 still yields Reject.
     */
    public PaymentForm.DCC_STATUS isDccAcceptAndValid() {

        if (!isDccAccept || dccPayment == null) {
            return PaymentForm.DCC_STATUS.Reject;
        }

        if (dccAmount != null && dccCurrency != null && dccAmount.doubleValue() > 0) {
            return PaymentForm.DCC_STATUS.Accept;
        }
        else {
            return PaymentForm.DCC_STATUS.Reject;
        }
    }

    @Override
    public void onClick(View v) {
        // The two layouts act as a radio pair: each click selects its own checkbox, clears the
        // other one and sets isDccAccept.
        switch (v.getId()) {
            case R.id.payment_dcc_layout_left:
                mCheckboxLeft.setSelected(true);
                mCheckboxRight.setSelected(false);
                isDccAccept = true;
                break;
            case R.id.payment_dcc_layout_right:
                mCheckboxLeft.setSelected(false);
                mCheckboxRight.setSelected(true);
                isDccAccept = false;
                break;
            case R.id.payment_dcc_info_icon:
                // The help page is chosen by the current language code, so a code of en gives
                // html/dcc-info_en.html.
                String mDCCInfoFileName = "html/dcc-info_" + Helper.getLanguageCode() + ".html";
                WebViewDialog.newInstance(mFragment.getFragmentManager(),
                        mContext.getString(R.string.payment_dcc_title), mDCCInfoFileName);
                break;
            default:
                break;
        }
    }

    public void showDCC(Payment dccPayment) {
        // Init
        mLayoutLeft.performClick();

        mChangeRate.setText(DCCHelper.getExchangeRateString(dccPayment));
        DCC dccInfo = dccPayment.getDCC();
        BookingSession bookingSession = mFragment.getBookingSession();

        String dccPrice = bookingSession.priceFormatter.getFormattedPriceOrigin(dccInfo.ValidationDCCAmount,
                dccInfo.ValidationDCCCurrency);
        String quotedPrice = bookingSession.priceFormatter.getFormattedPriceOrigin(dccPayment.getQuotedAmount(),
                dccPayment.getQuotedCurrencyCode());

        dccCurrency = dccInfo.ValidationDCCCurrency;
        dccAmount = dccInfo.ValidationDCCAmount;

        mPriceLeft.setText(dccPrice);
        mPriceRight.setText(quotedPrice);
        mContentView.setVisibility(View.VISIBLE);
        mDccPaymentMethod = dccPayment.getPaymentMethodCode();

        // The payment is stored last, after the views are filled; isDccAcceptAndValid treats a
        // null payment as Reject.
        this.dccPayment = dccPayment;
    }
}
