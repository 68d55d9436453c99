package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

/**
 * Callbacks the core raises while the bag is weighed on the belt.
 */
public interface SelfBagDropProcessEventListener {
    public void onWeightChangeEvent(Boolean event);
    public void onFlightAndPaxUpdateEvent(Boolean event);
    public void onBeltStatusChangedEvent(Boolean event);
    public void onDisplayAlertEvent(AlertModel event);
    public void onGetSessionStatusFinish(String resultJsonString);
}
