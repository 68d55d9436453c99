/*
 * Carries a signature, pnr, contact and travellers; the constructor sets isPurchased to false, the
 * same as Java's default.
 */
package com.drarelio.android.models.insurance;

import java.util.List;

public class SellInsuranceRequest {
    public String signature;
    public String pnr;
    public InsuranceContact contact;
    public List<Traveller> travellers;
    public boolean isPurchased;

    public SellInsuranceRequest() {
        isPurchased = false;
    }
}
