package com.drarelio.android.models.insurance;

import com.google.a.a.c_2;

public class TravellerMetaData {
	/**
	 * A primitive int, so an unset purpose reads as 0 rather than null.
	 */
	@c_2(a = "PolicyTravelPurpose")
	public int policyTravelPurpose;
}
