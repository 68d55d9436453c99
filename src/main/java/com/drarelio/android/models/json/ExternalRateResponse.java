/*
 * Wraps the rate object, which the JSON supplies under the key externalRateMCP.
 */
package com.drarelio.android.models.json;

import com.google.gson.annotations.SerializedName;

public class ExternalRateResponse {

	@SerializedName("externalRateMCP")
	public ExternalRate externalRate;

}
