package com.drarelio.android.models.insurance;

/**
 * Holds one sessionToken string, left null by the explicit no-argument constructor.
 */
public class GetInsuranceTokenResponse {

    public String sessionToken;

    public GetInsuranceTokenResponse() {
    }
}
