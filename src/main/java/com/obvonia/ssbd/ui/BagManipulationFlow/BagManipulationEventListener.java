package com.obvonia.ssbd.ui.BagManipulationFlow;

import com.obvonia.ssbd.common.model.AlertModel;

/**
 * Callbacks the core raises while the bag is verified, moved and dispatched.
 */
public interface BagManipulationEventListener {
    public void onBagMoveFinishEvent(String respJson);
    public void onBagVerifyFinishEvent(String respJson);
    public void onBagDispatchFinishEvent(String respJson);
    public void onGetFlightInfoFinishEvent(String respJson);
    public void onDisplayAlertEvent(AlertModel alertModel);
}
