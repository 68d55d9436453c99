/*
 * Mutable holder that pairs an alert message and an error message with a cancel code and a cancel
 * type; it has no logic beyond getters and setters.
 */
package com.obvonia.ssbd.common.model;

public class AlertModel {

    /**
     * Reads 0 until setCancelCode is called; the string fields read null until set.
     */
    private int cancelCode;
    private String cancelType;
    private String alertMsg;
    private String errMsg;

    public String getAlertMsg() {
        return alertMsg;
    }

    public int getCancelCode() {
        return cancelCode;
    }

    public String getCancelType() {
        return cancelType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setCancelCode(int cancelCode) {
        this.cancelCode = cancelCode;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;

    }

}
