package com.pritarel.api.service.request;

import com.pritarel.navitaire.booking.SellSeatRequest;

/**
 * A seat sell that leaves choosing the seats to the service (Navitaire's AutoDetermine mode), for
 * the session whose signature it carries.
 */
public class AutoSeatRequest extends SellSeatRequest {

    private String sessionKey;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /** True lets the service pick the seats; false asks for the seats the request names. */
    public void setAutoAssign(boolean autoAssign) {
        setSeatAssignmentMode(autoAssign ? "AutoDetermine" : "PreSeatAssignment");
    }
}
