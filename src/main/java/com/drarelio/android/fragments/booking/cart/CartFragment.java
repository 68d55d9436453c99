/*
 * Renders the shopping cart, as a dialog or a tablet pane, from a ShoppingCartHelper. show or
 * showInTablet stores the helper on a new instance. onActivityCreated hands it to updateCart,
 * which keeps the helper and its booking and calls initLayout to append journeys, fares, fees,
 * add-ons, discounts, totals and multi-currency rows to the inner container. Price sections are
 * skipped when OTAHelper reports prices as hidden. The currency picker changes the session and
 * posts MCPEvent and UpdateShoppingCartEvent. resetCart clears the views and the helper.
 */
package com.drarelio.android.fragments.booking.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.mcp.MCPTask;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.helper.mcp.McpNotAvailableException;
import com.drarelio.android.booking.helper.mmb.OTAHelper;
import com.drarelio.android.booking.models.CartItem;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.FeeDAO;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.BaseDialogFragmentEighty;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.dialog.currencypicker.CurrencyPickerFragment;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.cart.UpdateShoppingCartEvent;
import com.drarelio.android.eventbus.mcp.MCPEvent;
import com.drarelio.android.eventbus.snackbar.ShowSnackbarEvent;
import com.drarelio.android.helper.TabletHelper;
import com.drarelio.android.models.json.ExternalCurrency;
import com.drarelio.android.models.json.ExternalRate;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.tma.android.shared.lib.models.Amount;

import java.util.List;

public class CartFragment extends BaseDialogFragmentEighty {

    /**
     * Tag under which showInTablet places the fragment in container_cart.
     */
    public static final String TAG = "CartFragment";

    private LayoutInflater mInflater;
    private LinearLayout mContainer;

    private ShoppingCartHelper mCartHelper;
    private Booking mBooking;

    /**
     * Requires mCartHelper to be set; the session is owned by the helper, not by this fragment.
     */
    private BookingSession getBookingSession() {
        return mCartHelper.getSession();
    }

    /**
     * Row with the balance in the origin currency plus the exchange-rate text. It is added only
     * when MCP is selected.
     */
    private ViewGroup getMCPLayout(Amount balance, ExternalRate externalRate) {
        String price = getOriginPrice(balance);
        String exchangeRateString = MCPHelper.getExchangeRateString(externalRate);
        LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.cart_mcp_origin_price, this.mContainer, false);
        ((TextView) item.findViewById(R.id.cart_total_mcp_origin_price)).setText(price);
        ((TextView) item.findViewById(R.id.cart_total_mcp_origin_rate)).setText(exchangeRateString);
        return item;
    }

    private ViewGroup getMCPPicker(final BookingSession session) {
        LinearLayout picker = (LinearLayout) mInflater.inflate(R.layout.cart_mcp_picker, mContainer, false);
        final MainActivity mainActivity = (MainActivity) getActivity();
        picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so it uses the booking held when the picker is tapped.
                final String quotedCurrency = mBooking.getCurrencyCode();
                Bundle args = new Bundle();
                // The currently selected code, as reported by MCPHelper for this session and
                // quoted currency, is passed to the picker under the key selectedCode.
                String selectedCode = MCPHelper.getSelectedCurrency(getBookingSession(), quotedCurrency);
                args.putString("selectedCode", selectedCode);
                CurrencyPickerFragment.show(args, getFragmentManager(),
                        new CurrencyPickerFragment.OnCurrencyPickedListener() {
                            @Override
                            public void onCurrencyPicked(ExternalCurrency currency) {
                                String currencyCode = currency.code;
                                // Picking the quoted currency resets MCP and fetches no rate.
                                // Picking any other currency first runs MCPTask for the
                                // quoted-to-chosen pair. Both paths post MCPEvent, then
                                // UpdateShoppingCartEvent.
                                if (quotedCurrency.equals(currencyCode)) {
                                    MCPHelper.resetMCP(session);
                                    BusProvider.getInstance().post(new MCPEvent());
                                    BusProvider.getInstance().post(new UpdateShoppingCartEvent());
                                } else {
                                    new MCPTask(mainActivity, quotedCurrency, currencyCode, new MCPTask.OnMCPTaskCompleted() {
                                        @Override
                                        public void onCompleted(ExternalRate externalRate) {
                                            try {
                                                MCPHelper.handleMCP(externalRate, session);
                                                BusProvider.getInstance().post(new MCPEvent());
                                                BusProvider.getInstance().post(new UpdateShoppingCartEvent());
                                            } catch (McpNotAvailableException e) {
                                                String message = HKApplication.getAppContext().getString(R.string.mcp_currency_not_available);
                                                BusProvider.getInstance().post(new ShowSnackbarEvent(message));
                                            }
                                        }
                                    }).execute();
                                }
                            }
                        });
            }
        });
        return picker;
    }

    private String getOriginPrice(Amount balance) {
        String price = "";
        // Returns an empty string when the helper or session is missing. Otherwise it formats the
        // balance's amount and currency code with the formatter's origin method.
        if (mCartHelper != null && getBookingSession() != null) {
            price = getBookingSession().priceFormatter.getFormattedPriceOrigin(balance.getAmount(), balance.getCurrencyCode());
        }
        return price;
    }

    private String getPriceTextFromAmount(Amount amount) {
        String price = "";
        // Same guard as getOriginPrice, with an empty string when there is no helper or session.
        if (mCartHelper != null && getBookingSession() != null) {
            price = getBookingSession().priceFormatter.getFormattedPrice(amount);
        }
        return price;
    }

    private ViewGroup getSummaryLayout(String label, String price) {
        LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.cart_total_balance_due, this.mContainer, false);
        ((TextView) item.findViewById(R.id.cart_summary_label)).setText(label);
        ((TextView) item.findViewById(R.id.cart_summary_price)).setText(price);
        return item;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.shopping_cart_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;

        View view = inflater.inflate(R.layout.cart_layout, container, false);

        mContainer = (LinearLayout) view.findViewById(R.id.cart_inner_container);

        // In tablet landscape, the dialog title bar is hidden and a window background is set;
        // initLayout adds its own cart title in this case.
        if (TabletHelper.isTabletLandScape()) {
            view.setBackgroundColor(getResources().getColor(R.color.window_bg));
            view.findViewById(R.id.dialog_titlebar).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper comes from the field set before the transaction. If that field is null,
        // updateCart returns and nothing is drawn.
        updateCart(mCartHelper);
    }

    public static void showInTablet(FragmentManager fragmentManager, ShoppingCartHelper cartHelper, EBookingState bookingState) {
        CartFragment cartFragment = new CartFragment();
        // The helper is assigned to a field, not put in the arguments Bundle, so a recreated
        // instance starts with a null helper.
        cartFragment.mCartHelper = cartHelper;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The slide animations are used only on the flight-selection step.
        if (EBookingState.SELECT_FLIGHT == bookingState) {
            ft.setCustomAnimations(R.anim.tablet_cart_in, R.anim.tablet_cart_out);
        }
        // commitAllowingStateLoss lets this commit run after state is saved, where commit would
        // throw.
        ft.replace(R.id.container_cart, cartFragment, CartFragment.TAG).commitAllowingStateLoss();
    }

    public static void removePortraitCart(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Removes the fragment tagged tma.dialog if there is one; the transaction is committed
        // either way.
        Fragment prev = fragmentManager.findFragmentByTag("tma.dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commitAllowingStateLoss();
    }

    public static void show(FragmentManager fragmentManager, ShoppingCartHelper cartHelper) {
        CartFragment frag = new CartFragment();
        frag.mCartHelper = cartHelper;

        BaseDialogFragmentFixedSize.showBookingDialogFragment(fragmentManager, frag);
    }

    private boolean isHiddenPrices() {
        return OTAHelper.isHidden(mBooking, mCartHelper.getFlowType());
    }

    private void addFareLayout(String section, Amount farePrice, List<CartItem> items) {
        // A null fare adds no section at all.
        if (farePrice != null) {
            FareSection fareSection = new FareSection(mInflater, mContainer, getBookingSession());
            fareSection.addFareLayout(section, farePrice, items);
        }
    }

    public void updateCart(ShoppingCartHelper helper) {
        // Does nothing while detached, or when there is no helper or booking, leaving the previous
        // helper and booking in place.
        if (getActivity() == null || helper == null || helper.getBooking() == null) {
            return;
        }

        mCartHelper = helper;
        mBooking = helper.getBooking();
        // initLayout only appends and never clears, so the container must be emptied first, as
        // resetCart does, or the sections appear twice.
        initLayout();
    }

    private void initLayout() {
        if (getActivity() == null || mBooking == null) {
            return;
        }

        if (TabletHelper.isTabletLandScape()) {
            LinearLayout title = (LinearLayout) mInflater.inflate(R.layout.tablet_cart_title, mContainer, false);
            mContainer.addView(title);
        }

        JourneySection journeySection = new JourneySection(getContext(), mInflater, mContainer, mCartHelper);
        journeySection.addJourneys();

        View space = mInflater.inflate(R.layout.space_view_small, mContainer, false);
        mContainer.addView(space);

        // With hidden prices, only the journeys, balance due and MCP rows are shown; fares, fees,
        // add-ons, discounts and total paid are skipped.
        if (!isHiddenPrices()) {
            addFareLayout(getString(R.string.shopping_cart_outbound_base_fare), mCartHelper.outboundFare, mCartHelper.outboundSurCharges);
            // The return fare is drawn only when the booking has more than one journey, for
            // example two on a round trip.
            if (mBooking.getJourneys().size() > 1) {
                addFareLayout(getString(R.string.shopping_cart_return_base_fare), mCartHelper.inboundFare, mCartHelper.inboundSurCharges);
            }
            Amount taxesAndFees = mCartHelper.totalFeesAndTaxes;
            List<CartItem> items = mCartHelper.feesTaxes;

            // The header with the total appears whenever a total exists. The arrow and the body
            // are added only when there are items to list.
            if (taxesAndFees != null) {
                BaseCartSection feeSection = new BaseCartSection(mInflater, mContainer, getBookingSession());
                feeSection.addHeader(getString(R.string.shopping_cart_taxes_and_fees), taxesAndFees);
            	if (items != null && items.size() > 0) {
            		feeSection.setHeaderClickable();
                    feeSection.addBody();
	                for (CartItem item : mCartHelper.feesTaxes) {
	                	// Codes equal to spoilc, in any case, always show a count of 1; other
	                	// items use their own count.
	                	if(item.code.equalsIgnoreCase("spoilc")){
	                		feeSection.addBodyItem(1,FeeDAO.getNameByCode(item.code), item.amount);
	                	}else{
	                		feeSection.addBodyItem(item.count,FeeDAO.getNameByCode(item.code), item.amount);
	                	}
	                }
                }
            }

            Amount addOns = mCartHelper.totalAddons;
            if (addOns != null) {
                BaseCartSection addOnsSection = new BaseCartSection(mInflater, mContainer, getBookingSession());
                addOnsSection.addHeader(getString(R.string.shopping_cart_addons), addOns);
                items = mCartHelper.addons;
                if (items != null && items.size() > 0) {
                    addOnsSection.setHeaderClickable();
                    addOnsSection.addBody();
                    List<CartItem> cartItems = mCartHelper.addons;
                    if (cartItems != null) {
                        for (CartItem item : cartItems) {
                        	int cartItemCount = item.count;
                        	String cartItemName;
                            // Names are chosen in this order: the seat fee flag first, whatever
                            // the code, then MEAL, then SPOILC with its count forced to 1, then
                            // INS named from FeeDAO, and AddonDAO for all others. These code
                            // checks are case-sensitive.
                            if(item.isSeatFee){
                            	cartItemName = getString(R.string.boarding_pass_seat);
                            } else if(item.code.equals("MEAL")) {
                            	cartItemName = getString(R.string.addons_category_meals_name);
                            }else if(item.code.equals("SPOILC")){
                            	cartItemName = AddonDAO.getNameByCode(item.code);
                            	cartItemCount = 1;
                            }else if(item.code.equals("INS")){
                            	cartItemName = FeeDAO.getNameByCode(item.code);
                            } else {
                            	cartItemName = AddonDAO.getNameByCode(item.code);
                            }           
                            addOnsSection.addBodyItem(cartItemCount, cartItemName, item.amount);
                        }                                   
                    }
                }
            }

            Amount discounts = mCartHelper.totalDiscounts;
            if (discounts != null) {
                BaseCartSection voucherSection = new BaseCartSection(mInflater, mContainer, getBookingSession());
                voucherSection.addHeader(getString(R.string.shopping_cart_discounts), discounts);
                items = mCartHelper.discounts;
                if (items != null && items.size() > 0) {
                    voucherSection.setHeaderClickable();
                    voucherSection.addBody();
                    for (CartItem item : mCartHelper.discounts) {
                    	// Discount rows show the raw code as their name, with no DAO lookup.
                    	voucherSection.addBodyItem(item.count,item.code, item.amount);
                    }
                }
            }

            space = mInflater.inflate(R.layout.space_view_small, mContainer, false);
            mContainer.addView(space);

            Amount balance = mCartHelper.totalPaid;
            // Total paid is shown only when prices are not hidden.
            if (balance != null) {
                ViewGroup v = getSummaryLayout(getString(R.string.shopping_cart_total_paid), getPriceTextFromAmount(balance));
                mContainer.addView(v);
            }
        }

        // Balance due is shown even when prices are hidden.
        Amount balance = mCartHelper.balanceDue;
        if (balance != null) {
            ViewGroup v = getSummaryLayout(getString(R.string.shopping_cart_total), getPriceTextFromAmount(balance));
            mContainer.addView(v);
        }

        final BookingSession session = getBookingSession();
        balance = mCartHelper.balanceDue;
        // The origin-price row needs both a balance and an active MCP selection in the session.
        if (balance != null && MCPHelper.isMCPSelected(session)) {
            ViewGroup v = getMCPLayout(balance, session.priceFormatter.getExternalRate());
            mContainer.addView(v);
        }

        // The picker appears only when MCP is enabled, in the BOOKING flow, at the SELECT_FLIGHT
        // step.
        if (!MCPHelper.isMCPDisabled() && FlowType.BOOKING == mCartHelper.getFlowType()
                && EBookingState.SELECT_FLIGHT == mCartHelper.getBookingState()) {
            ViewGroup v = getMCPPicker(session);
            mContainer.addView(v);
        }
    }

    public void resetCart() {
        // Clears the views and drops the helper so a later updateCart can rebuild from scratch;
        // mBooking is kept until then. Does nothing when detached or before the view exists.
        if (getActivity() != null && mContainer != null) {
            mContainer.removeAllViews();
            mCartHelper = null;
        }
    }
}
