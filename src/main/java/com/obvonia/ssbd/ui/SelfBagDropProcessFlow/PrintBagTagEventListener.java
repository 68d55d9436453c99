/*
 * Core callbacks for alerts and the bag tag print result as JSON.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface PrintBagTagEventListener {
    void onDisplayAlertEvent(AlertModel eventModel);
    void onPrintBagTagResultEvent(String json);
}
