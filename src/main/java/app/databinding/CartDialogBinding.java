/*
 * Holds the dialog_cart views and writes the currency symbol and the total into their text views.
 * Each setter stores its value, sets its dirty bit under the lock and requests a rebind.
 * executeBindings then takes and clears all bits in one locked step and updates only the views
 * whose masks match.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pritarel.tma.base.models.cart.CartRequest;

/**
 * Generated-shape binding of dialog_cart. Bound views: binding_1 (currency symbol) and binding_2
 * (total). Dirty bits: CART 0x1, CURRENCY_SYMBOL 0x2, TOTAL 0x4, all 0x8.
 */
public final class CartDialogBinding extends DialogCartBinding {
    /**
     * Starts with every bit set, so bindings count as pending until the constructor's
     * invalidateAll narrows the value to 0x8.
     */
    private long mDirtyFlags = -1L;

    public CartDialogBinding(View view) {
        this(view, mapBindings(null, view, 3, null, null));
    }

    private CartDialogBinding(View view, Object[] bindings) {
        super(view, (TextView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        currencySymbolText.setTag(null);
        totalText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setCart(CartRequest cart) {
        mCart = cart;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setCurrencySymbol(String currencySymbol) {
        mCurrencySymbol = currencySymbol;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setTotal(String total) {
        mTotal = total;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * No variable is accepted by id, so values reach this binding only through the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Mask 0xa is CURRENCY_SYMBOL or the full invalidation. After setTotal alone the flags are
        // 0x4, so this test is skipped, the 0xc test below passes, and only totalText is written.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(currencySymbolText, mCurrencySymbol);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(totalText, mTotal);
        }
    }
}
