package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

/**
 * Callbacks the core raises while the bag tag is scanned.
 */
public interface ScanBagTagEventListener {
    public void onDisplayAlertEvent(AlertModel eventModel);
    public void onGetSessionStatusFinish(String json);
}
