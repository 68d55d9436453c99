package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

/**
 * Callbacks the core raises on the result screen.
 */
public interface ShowResultEventListener {
    public void onDisplayAlertEvent(AlertModel eventModel);
    public void onGetFlightInfoFinishEvent(String json);
    public void onNewBagFinishEvent(String json);
}
