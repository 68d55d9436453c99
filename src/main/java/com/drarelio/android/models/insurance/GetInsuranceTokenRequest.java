/*
 * Wraps a single signature string and has no behaviour.
 */
package com.drarelio.android.models.insurance;

public class GetInsuranceTokenRequest {
    public String signature;
}
