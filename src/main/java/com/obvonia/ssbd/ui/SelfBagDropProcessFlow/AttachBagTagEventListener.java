/*
 * Core callbacks for alerts and session status JSON on this screen.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface AttachBagTagEventListener {
    void onDisplayAlertEvent(AlertModel eventModel);
    void onGetSessionStatusFinish(String json);
}
