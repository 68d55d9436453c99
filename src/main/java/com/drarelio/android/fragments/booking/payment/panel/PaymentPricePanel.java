/*
 * Builds and updates the price breakdown shown in an expandable section of the payment screen.
 * init binds header views that are already present in the parent, and initContentLayout later
 * fills the section with rows from a ShoppingCartHelper. Those rows are the base fare, optional
 * add-ons, fees and taxes, discounts, a processing fee, the total and, when MCP is selected, an
 * origin-currency row. The fee, total and MCP rows are kept so that updateProcessFeePrice and
 * updateTotalRow can rewrite their values in place. Tapping the header toggles the section.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.models.json.ExternalRate;
import com.drarelio.android.widgets.expandablelayout.ExpandableLinearLayout;
import com.drarelio.android.widgets.listener.OnSingleClickListener;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.tma.android.shared.lib.models.Amount;

import java.math.BigDecimal;

public class PaymentPricePanel extends OnSingleClickListener {

    private LayoutInflater mInflater;
    private Context mContext;
    private ViewGroup mParent;

    private ImageView mHeaderArrow;
    private TextView mHeaderPrice;

    private ExpandableLinearLayout mContentLayout;
    /**
     * Set by initContentLayout. Until then getBookingSession returns null, and every formatted
     * price comes back as an empty string.
     */
    private ShoppingCartHelper mCartHelper;

    /**
     * Rows kept for later updates. They stay null until initContentLayout builds them, and
     * mMCPLayout also stays null when MCP is not selected.
     */
    private ViewGroup mTotalLayout;
    private ViewGroup mProcessFeeLayout;
    private ViewGroup mMCPLayout;

    public PaymentPricePanel(LayoutInflater inflater, ViewGroup parent) {
        this.mInflater = inflater;
        this.mParent = parent;
        this.mContext = parent.getContext();
        init();
    }

    /**
     * Appends a row after any rows already in the container, showing the balance in its origin
     * currency together with the exchange rate text from MCPHelper. The returned view lets
     * updateTotalRow rewrite the value later.
     */
    private ViewGroup addMCPRow(ViewGroup parentContainer,
                                Amount balanceDue,
                                ExternalRate externalRate) {
        String priceOrigin = getFormattedPriceOrigin(balanceDue);
        String rateStr = MCPHelper.getExchangeRateString(externalRate);

        ViewGroup priceItemView =
                (ViewGroup) mInflater.inflate(R.layout.payment_mcp_row, parentContainer,
                        false);
        ((TextView) priceItemView.findViewById(R.id.payment_mcp_row_label))
                .setText(R.string.mcp_origin_currency);
        ((TextView) priceItemView.findViewById(R.id.payment_mcp_row_value))
                .setText(priceOrigin);
        ((TextView) priceItemView.findViewById(R.id.payment_mcp_row_rate))
                .setText(rateStr);

        parentContainer.addView(priceItemView);
        return priceItemView;
    }

    /**
     * Inflates without attaching and then adds the row explicitly, so the method returns the row
     * itself rather than the container; callers keep that row for later updates.
     */
    private ViewGroup addPriceItemLayout(ViewGroup parentContainer, String priceLabel,
                                         String priceValue) {
        ViewGroup priceItemView =
                (ViewGroup) mInflater.inflate(R.layout.payment_price_row, parentContainer,
                        false);
        ((TextView) priceItemView.findViewById(R.id.payment_price_row_label))
                .setText(priceLabel);
        ((TextView) priceItemView.findViewById(R.id.payment_price_row_value))
                .setText(priceValue);
        parentContainer.addView(priceItemView);

        return priceItemView;
    }

    private BookingSession getBookingSession() {
        if (mCartHelper != null) {
            return mCartHelper.getSession();
        }
        return null;
    }

    /**
     * Returns an empty string instead of failing when no cart helper has been set.
     */
    private String getFormattedPrice(Amount amount) {
        if (getBookingSession() != null) {
            return getBookingSession().priceFormatter.getFormattedPrice(amount);
        }
        return "";
    }

    /**
     * Formats the raw amount with its own currency code, whereas getFormattedPrice passes the
     * Amount whole. Without a session the amount is not read at all.
     */
    private String getFormattedPriceOrigin(Amount amount) {
        if (getBookingSession() != null) {
            return getBookingSession().priceFormatter.getFormattedPriceOrigin(
                    amount.getAmount(), amount.getCurrencyCode());
        }
        return "";
    }

    /**
     * Binds views that must already exist in the parent layout. The header group itself is the
     * click target that toggles the section.
     */
    private void init() {
        mParent.findViewById(R.id.pay_price_group).setOnClickListener(this);
        mHeaderPrice = (TextView) mParent.findViewById(R.id.pay_price_group_price);
        mHeaderArrow = (ImageView) mParent.findViewById(R.id.pay_price_arrow);
        mContentLayout = (ExpandableLinearLayout) mParent.findViewById(R.id.pay_price_panel);
    }

    /**
     * Must run after initContentLayout, because it writes into the fee row stored there.
     */
    private void updateProcessFeeRow(String value){
        ((TextView) mProcessFeeLayout.findViewById(R.id.payment_price_row_value)).setText(value);
    }

    /**
     * A null helper leaves the panel empty and unchanged. Each call appends a full set of rows and
     * does not remove earlier ones. Rows appear in the order they are added, so the fee row, which
     * starts at zero in the base fare currency, sits above the total. The MCP row, when present,
     * comes last.
     */
    public void initContentLayout(ShoppingCartHelper cartHelper) {
        if (cartHelper == null) {
            return;
        }

        this.mCartHelper = cartHelper;

        Amount outBoundFare = ShoppingCartHelper
                .getTotalJourneyFare(cartHelper.outboundFare, cartHelper.outboundSurCharges);
        Amount inBoundFare = ShoppingCartHelper
                .getTotalJourneyFare(cartHelper.inboundFare, cartHelper.inboundSurCharges);
        // The base fare is the outbound and inbound fares, each including its surcharges, summed
        // by the cart helper.
        Amount baseFare = cartHelper.sumTwoAmounts(outBoundFare, inBoundFare);

        addPriceItemLayout(mContentLayout,
                mContext.getString(R.string.payment_receipt_base_fare),
                getFormattedPrice(baseFare));

        // Add-ons, fees and taxes, and discounts each get a row only when the cart holds a value
        // for them.
        if (cartHelper.totalAddons != null) {
            addPriceItemLayout(mContentLayout,
                    mContext.getString(R.string.payment_receipt_addons),
                    getFormattedPrice(cartHelper.totalAddons));
        }

        if (cartHelper.totalFeesAndTaxes != null) {
            addPriceItemLayout(mContentLayout,
                    mContext.getString(R.string.payment_receipt_taxes_and_fees),
                    getFormattedPrice(cartHelper.totalFeesAndTaxes));
        }

        if (cartHelper.totalDiscounts != null) {
            addPriceItemLayout(mContentLayout,
                    mContext.getString(R.string.confirmation_receipt_discounts),
                    getFormattedPrice(cartHelper.totalDiscounts));
        }

        // Process Fee - default is 0
        mProcessFeeLayout = addPriceItemLayout(mContentLayout,
                mContext.getString(R.string.payment_receipt_convenience_fee),
                getFormattedPrice(new Amount(BigDecimal.ZERO, baseFare.getCurrencyCode())));

        // Total/Balance Due
        mTotalLayout = addPriceItemLayout(mContentLayout,
                mContext.getString(R.string.payment_receipt_total),
                getFormattedPrice(cartHelper.balanceDue));

        // The MCP row uses the same balance due as the total row, along with the external rate
        // held by the session's price formatter.
        BookingSession session = cartHelper.getSession();
        if (MCPHelper.isMCPSelected(session)) {
            mMCPLayout = addMCPRow(mContentLayout, cartHelper.balanceDue, session.priceFormatter.getExternalRate());
        }
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.pay_price_group:
                toggle();
                break;
            default:
                break;
        }
    }

    public void setHeaderPrice(String price) {
        if (mHeaderPrice != null) {
            mHeaderPrice.setText(price);
        }
    }

    /**
     * Applies one visibility to the top spacer, the header and the content together, so the whole
     * section appears or disappears as a unit.
     */
    public void setVisibility(int visible) {
        mParent.findViewById(R.id.pay_price_panel_top_space).setVisibility(visible);
        mParent.findViewById(R.id.pay_price_group).setVisibility(visible);
        mContentLayout.setVisibility(visible);
    }

    /**
     * Expands only from GONE; any other content visibility, such as INVISIBLE, leads to a
     * collapse.
     */
    public void toggle() {
        if (mContentLayout.getVisibility() == View.GONE) {
            mContentLayout.expand();
            mHeaderArrow.setImageResource(R.drawable.ic_booking_steps_arrow_up);
        } else {
            mContentLayout.collapse();
            mHeaderArrow.setImageResource(R.drawable.ic_booking_steps_arrow_down);
        }
    }

    /**
     * Reads the fee for the payment method selected in the session at the time of the call and
     * formats it in the booking currency. It needs initContentLayout to have built the fee row
     * first.
     */
    public void updateProcessFeePrice(BookingSession session) {
        BigDecimal paymentFee = session.getPaymentFee(session.selectedPaymentMethod);
        Booking booking = session.getBooking();
        updateProcessFeeRow(session.priceFormatter.getFormattedPrice(paymentFee, booking.getCurrencyCode()));
    }

    /**
     * Does nothing before initContentLayout has run. Otherwise it rewrites the total in the
     * display format and, when an MCP row exists, writes the same amount into it in its origin
     * currency, so both rows stay in step.
     */
    public void updateTotalRow(Amount amount) {
        if (mTotalLayout != null) {
            // update Total row
            String priceStr = getFormattedPrice(amount);
            ((TextView) mTotalLayout.findViewById(R.id.payment_price_row_value))
                    .setText(priceStr);

            if (mMCPLayout != null) {
                String priceOrigin = getFormattedPriceOrigin(amount);
                ((TextView) mMCPLayout.findViewById(R.id.payment_mcp_row_value))
                        .setText(priceOrigin);
            }
        }
    }
}
