/*
 * Holds the texts of an offer; isValid returns true only when all five strings are non-null, and
 * any single null makes it false.
 */
package com.drarelio.android.models.insurance;

public class Offer {
    public String noText;
    public String yesText;
    public String agreementText;
    public String offerHTMLText;
    public String offerHeadline;

    public boolean isValid() {
        return noText != null && yesText != null && agreementText != null && offerHTMLText != null && offerHeadline != null;
    }
}
