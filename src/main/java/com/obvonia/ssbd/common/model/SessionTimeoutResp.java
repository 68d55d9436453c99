/*
 * Mutable reply holder with only code, function and remarks. Unlike the other reply types here, it
 * has no UniqueId field, so it cannot carry one back.
 */
package com.obvonia.ssbd.common.model;

public class SessionTimeoutResp {
    private int Code;
    private String Function;
    private String Remarks;

    public int getCode() {
        return Code;
    }

    public String getFunction() {
        return Function;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setFunction(String Function) {
        this.Function = Function;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }
}
