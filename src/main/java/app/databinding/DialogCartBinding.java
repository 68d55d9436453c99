package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pritarel.tma.base.models.cart.CartRequest;

/**
 * Binding of layout dialog_cart (the shopping cart and the confirmation screen): the cart, the
 * currency symbol and the total, written into the total row.
 */
public abstract class DialogCartBinding extends ViewDataBinding {
    public final TextView currencySymbolText;
    public final TextView totalText;

    protected CartRequest mCart;
    protected String mCurrencySymbol;
    protected String mTotal;

    protected DialogCartBinding(View root, TextView currencySymbolText, TextView totalText) {
        super(null, root, 0);
        this.currencySymbolText = currencySymbolText;
        this.totalText = totalText;
    }

    public abstract void setCart(CartRequest cart);

    public abstract void setCurrencySymbol(String currencySymbol);

    public abstract void setTotal(String total);

    public CartRequest getCart() {
        return mCart;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public String getTotal() {
        return mTotal;
    }

    /** The confirmation screen's name for the total. */
    public void setTotalAmount(String total) {
        setTotal(total);
    }

    public String getTotalAmount() {
        return mTotal;
    }

    /** Clears the bound values, so that nothing of an earlier cart stays shown. */
    public void reset_() {
        setCart(null);
        setCurrencySymbol(null);
        setTotal(null);
    }

    /** Makes every expression re-read the cart before the totals are set. */
    public void prepareTotals_() {
        invalidateAll();
    }
}
