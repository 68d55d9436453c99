/*
 * Plain voucher holder: holder name, reference, amount with currency, and expiry kept as a string.
 */
package com.drarelio.android.models.middleware.voucher;

public class CancelJourneyVoucher {

    public String firstName;
    public String lastName;

    public String voucherReference;
    public double amount;
    public String currency;
    public String expiryDate;
}
