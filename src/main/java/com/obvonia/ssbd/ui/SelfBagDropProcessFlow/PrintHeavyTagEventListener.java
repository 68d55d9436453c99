/*
 * Core callbacks for alerts and the heavy tag print result as JSON.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface PrintHeavyTagEventListener {
    void onDisplayAlertEvent(AlertModel eventModel);
    void onPrintHeavyTagResultEvent(String json);
}
