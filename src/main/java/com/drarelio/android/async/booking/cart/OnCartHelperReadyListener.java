/*
 * Callback through which both cart tasks deliver a non-null cart helper.
 */
package com.drarelio.android.async.booking.cart;

import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;

public interface OnCartHelperReadyListener {
    void onCartHelperReady(ShoppingCartHelper cartHelper);
}
