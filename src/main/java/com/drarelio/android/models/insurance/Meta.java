/*
 * Holds numeric IDs and display names for a construct and an offer.
 */
package com.drarelio.android.models.insurance;

public class Meta {
    public long constructID;
    public String constructName;
    public long offerID;
    public String offerName;
}
