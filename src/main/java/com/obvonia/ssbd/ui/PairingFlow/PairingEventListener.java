/*
 * Callbacks for the pairing result, belt status and alerts, held in the core's
 * mPairingEventListener.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface PairingEventListener {
    public void onPairingResultEvent(String respJson);
    public void onCheckBeltStatus(String respJson);
    public void onDisplayAlertEvent(AlertModel alertMode);
}
