/*
 * Keeps the failed call's status; the message is "code: text".
 */
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS Core's failed call (see com.huawei.hms.support.log.HMSLog). */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
