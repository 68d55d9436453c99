/*
 * Callback through which the core reports a claim tag print result as JSON.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

public interface PrintClaimTagEventListener {
    void onPrintClaimTagResultEvent(String resJson);
}
