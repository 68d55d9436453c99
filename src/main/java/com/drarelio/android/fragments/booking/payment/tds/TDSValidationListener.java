/*
 * Callback contract for a 3-D Secure check ending in error, a verified response, or a declined SSL
 * warning.
 */
package com.drarelio.android.fragments.booking.payment.tds;

import com.drarelio.android.models.json.CardinalVerifyV1Response;

public interface TDSValidationListener
{
	public void onValidationError();
	public void onValidationSuccess(CardinalVerifyV1Response validationResponse);
    public void onUserCancelledSSL();
}
