/*
 * Mutable request body holding UniqueId, Function, Counter and SessionId strings, plus an int
 * CancelCode, a CancelType string and Remarks; default Gson uses the capitalized field names as
 * JSON keys.
 */
package com.obvonia.ssbd.common.model;

public class CancelSessionReq {
    private String UniqueId;
    private String Function;
    private String Counter;
    private String SessionId;
    /**
     * CancelCode is 0 until set and Gson still writes it, unlike the string fields, which are left
     * out while null.
     */
    private int CancelCode;
    private String CancelType;
    private String Remarks;

    public int getCancelCode() {
        return CancelCode;
    }

    public String getCancelType() {
        return CancelType;
    }

    public String getCounter() {
        return Counter;
    }

    public String getFunction() {
        return Function;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setCancelCode(int cancelCode) {
        CancelCode = cancelCode;
    }

    public void setCancelType(String cancelType) {
        CancelType = cancelType;
    }

    public void setCounter(String counter) {
        Counter = counter;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field.
     */
    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
