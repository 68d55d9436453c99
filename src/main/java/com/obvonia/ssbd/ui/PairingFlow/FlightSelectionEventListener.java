/*
 * The flight-selection step's sole callback, for alerts, held in the core's
 * mFlightSelectionEventListener.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface FlightSelectionEventListener {
    public void onDisplayAlertEvent(AlertModel alertModel);
}
