/*
 * Callbacks for a face identification result and for alerts, held by SelfBagDropCore in
 * mFaceIdentEventListener.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface FaceIdentEventListener {
    public void onFaceIdentResultEvent(String respJson);

    public void onDisplayAlertEvent(AlertModel alertModel);
}
