/*
 * Adds an SMS itinerary opt-in row to the payment screen and keeps three things in step: the row's
 * checkbox, the booking session's isSMSSelected flag and a registered listener. The constructor
 * inflates the row and inserts it into the parent at the given index. When the session has an SMS
 * fee, it also writes that fee into the row's label. checkSMSAvailability decides whether the row
 * shows and clears the selection when it hides it, while taps toggle the selection. The listener
 * always receives the session flag, and is told only on a tap or on a real visibility change.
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
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.payment.PaymentFragment;
import com.drarelio.android.widgets.listener.OnSingleClickListener;

import htmltext.widget.TextViewHtmlNote;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Set;

/**
 * Payment page SMS Check panel
 */
public class PaymentSMSPanel extends OnSingleClickListener {

    /**
     * Taken from the hosting activity, which must implement IFlowActivity or the constructor's
     * cast fails; this panel writes its isSMSSelected flag.
     */
    private BookingSession mSession;

    // Content View
    private View mContentView;

    // SMS Checkbox
    private ImageView mSMSCheckbox;

    // Inflater from Fragment
    private LayoutInflater mInflater;

    // Parent from Fragment
    private ViewGroup mParent;

    // Fragment Context
    private Context mContext;

    // Fragment
    private Fragment mFragment;

    // Panel Position
    private int mPosition;

    // Callback when the SMS selection changes
    public interface OnSMSChangedListener {
        void onSMSChanged(boolean isSMSChecked);
    }

    // Listener
    private OnSMSChangedListener mOnSMSChangedListener;


    /**
     * parent must be non-null, because its context is read first. fragment must already be
     * attached to an activity, because getActivity() is cast and dereferenced before init runs.
     */
    public PaymentSMSPanel(LayoutInflater inflater, ViewGroup parent,
                           PaymentFragment fragment, int panelPosition) {

        mInflater = inflater;
        mParent = parent;
        mContext = parent.getContext();
        mPosition = panelPosition;
        mFragment = fragment;
        mSession = ((IFlowActivity) fragment.getActivity()).getBookingSession();

        init();
    }

    private void init() {
        mContentView = mInflater.inflate(R.layout.payment_panel_sms, mParent, false);

        // The inflated row itself receives clicks; onSingleClick only reacts when the clicked
        // view's id is layout_booking_sms.
        mContentView.setOnClickListener(this);

        mSMSCheckbox = (ImageView) mContentView.findViewById(R.id.payment_sms_checkbox);
        // Inserted at mPosition among the parent's existing children, so the index must be a valid
        // child position when the panel is built.
        mParent.addView(mContentView, mPosition);

        setSMSCheckBoxText();

    }

    /**
     * Reports the session flag rather than the checkbox state; nothing is sent while no listener
     * is set.
     */
    private void sendSMSCallback() {
        if (mOnSMSChangedListener != null && mSession != null) {
            mOnSMSChangedListener.onSMSChanged(mSession.isSMSSelected);
        }
    }

    /**
     * Only a real change fires the callback: calling with VISIBLE twice in a row notifies once.
     */
    private void setPanelVisibility(int visibility) {
        if (mContentView.getVisibility() != visibility) {
            mContentView.setVisibility(visibility);
            sendSMSCallback();
        }
    }

    private void setSMSCheckBoxText() {
        // Without an SMS passenger fee the label keeps the text from the layout.
        if (mSession.smsPassengerFee != null) {
            BigDecimal amount = SMSHelper.getFeeAmount(mSession);
            String currencyCode = mSession.getBooking().getCurrencyCode();
            String formattedPrice = mSession.priceFormatter.getFormattedPrice(amount, currencyCode);
            TextView descriptionView = (TextView) mContentView.findViewById(R.id.payment_sms_text);

            // The label is the localized description followed by the fee, built by the "%s (+%s)"
            // pattern, so the formatted price appears in brackets after a plus sign.
            new TextViewHtmlNote().setActivity(mFragment.getActivity())
                    .setTargetTextView(descriptionView)
                    .setInputString(String.format(Locale.getDefault(), "%s (+%s)",
                            mFragment.getString(R.string.payment_sms_itinerary_description), formattedPrice))
                    .setToolBarColor(mFragment.getResources().getColor(R.color.hk_purple))
                    .setTextViewHTML();
        }
    }

    /**
     * Check if panel should display
     * @param origin origin country code
     * @param dest destination country code
     */
    public void checkSMSAvailability(String origin, String dest) {
        // The row shows only when both the origin and destination codes are in this set; a null
        // set hides it.
        Set<String> smsSupportedCity = ArbitraryDAO.countryCodesAllowingSMS();
        if (smsSupportedCity != null && smsSupportedCity.contains(origin) && smsSupportedCity.contains(dest)) {
            setPanelVisibility(View.VISIBLE);
        } else {
            // The flag is cleared before hiding so the callback from setPanelVisibility reports
            // false; if the row was already gone no callback fires, though the flag is still
            // reset.
            mSMSCheckbox.setSelected(false);
            mSession.isSMSSelected = false;
            setPanelVisibility(View.GONE);
        }
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.layout_booking_sms:
                // Checkbox and session flag are flipped together, so after a tap the flag matches
                // what the user sees.
                if (mSMSCheckbox.isSelected()) {
                    mSMSCheckbox.setSelected(false);
                    mSession.isSMSSelected = false;
                    sendSMSCallback();

                } else {
                    mSMSCheckbox.setSelected(true);
                    mSession.isSMSSelected = true;
                    sendSMSCallback();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnSMSCheckListener(OnSMSChangedListener listener) {
        mOnSMSChangedListener = listener;
    }

}
