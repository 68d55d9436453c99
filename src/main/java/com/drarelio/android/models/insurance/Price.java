/*
 * Keeps amounts as BigDecimal plus a currency and a double tax total; isValid leaves out totalTax,
 * which as a primitive cannot be null.
 */
package com.drarelio.android.models.insurance;

import java.math.BigDecimal;

public class Price {
    public BigDecimal grossIncludingTax;
    public BigDecimal displayPrice;
    public String currency;
    public double totalTax;

    public boolean isValid() {
        return currency != null && displayPrice != null && grossIncludingTax != null;
    }
}
