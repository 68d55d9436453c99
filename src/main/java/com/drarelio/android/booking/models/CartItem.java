/*
 * Mutable data holder for one cart line: code, amount, count and seat-fee flag.
 */
package com.drarelio.android.booking.models;

import com.pritarel.tma.android.shared.lib.models.Amount;

public class CartItem {
    public String code;
    public Amount amount;
    public int count;
    public boolean isSeatFee;
}
