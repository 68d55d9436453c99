package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

/**
 * Callbacks the core raises on the claim tag screen.
 */
public interface ShowClaimTagEventListener {
    public void onDisplayAlertEvent(AlertModel eventModel);
}
