/*
 * Callbacks for a passport verification result, a flight-info result and alerts, held by the core
 * in mScanPassportEventListener.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface ScanPassportEventListener {

    public void onVerifyPassportResultEvent(String respJson);

    public void onFlightInfoResultEvent(String respJson);

    public void onDisplayAlertEvent(AlertModel alertModel);

}
