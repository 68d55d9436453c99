/*
 * Holds one int travel purpose, which Gson maps to the JSON key PolicyTravelPurpose.
 */
package com.drarelio.android.models.insurance;

import com.google.gson.annotations.SerializedName;

public class TravellerMetaData {
	@SerializedName("PolicyTravelPurpose")
	public int policyTravelPurpose;
}
