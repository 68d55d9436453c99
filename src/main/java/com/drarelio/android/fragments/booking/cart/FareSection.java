/*
 * Cart section for one journey's fare. The header shows the base fare plus its surcharges,
 * totalled by ShoppingCartHelper. When surcharges exist, a collapsible body lists the base fare
 * with a count of 1, followed by each surcharge with its count and fee name.
 */
package com.drarelio.android.fragments.booking.cart;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.CartItem;
import com.drarelio.android.dao.FeeDAO;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.tma.android.shared.lib.models.Amount;

import java.util.List;

public class FareSection extends BaseCartSection {

    public FareSection(LayoutInflater inflater, ViewGroup container, BookingSession session) {
        super(inflater, container, session);
    }

    public void addFareLayout(String section, Amount farePrice, List<CartItem> items) {
        if (farePrice == null) {
            return;
        }
        Amount totalJourneyFare = ShoppingCartHelper.getTotalJourneyFare(farePrice, items);
        String price = getPriceTextFromAmount(totalJourneyFare);
        addHeader(section, price);

        // With no surcharges, only the header is drawn, with no arrow wiring and no body.
        if (items == null || items.size() <= 0) {
            return;
        }
        setHeaderClickable();
        addBody();

        addBodyItem(getLabelTextFromAmount(1, mContext.getString(R.string.shopping_cart_base_fare)),
                getPriceTextFromAmount(farePrice));

        for (CartItem item : items) {
        	// Null entries and entries without an amount get no row.
        	if(item != null && item.amount != null){
        		addBodyItem(getLabelTextFromAmount(item.count, FeeDAO.getNameByCode(item.code)), getPriceTextFromAmount(item.amount));
        	}
        }
    }
}
