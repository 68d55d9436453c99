/*
 * Core callbacks for alerts and the bag tag result as JSON.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface SecurityConsentEventListener {
    void onDisplayAlertEvent(AlertModel eventModel);
    void onGetBagTagResultEvent(String json);
}
