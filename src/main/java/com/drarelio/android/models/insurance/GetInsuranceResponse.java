/*
 * Plain data holder with four public, mutable fields and no behavior.
 */
package com.drarelio.android.models.insurance;

public class GetInsuranceResponse {

    public Meta meta;
    public Product product;
    public Offer offer;
    public Price price;

}
