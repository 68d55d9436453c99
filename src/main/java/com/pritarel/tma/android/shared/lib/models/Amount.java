package com.pritarel.tma.android.shared.lib.models;

import java.math.BigDecimal;

/** A sum of money in one currency, as the older cart and payment screens total and show it. */
public class Amount {
    private final BigDecimal amount;
    private final String currencyCode;

    public Amount(BigDecimal amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
