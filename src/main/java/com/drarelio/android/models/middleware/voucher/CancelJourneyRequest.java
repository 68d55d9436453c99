/*
 * Plain request holder: journey sell key, record locator, last name and language, all strings.
 */
package com.drarelio.android.models.middleware.voucher;

public class CancelJourneyRequest {
    public String journeySellKey;
    public String recordLocator;
    public String lastName;
    public String language;
}
