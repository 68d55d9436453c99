/*
 * Mutable reply holder with code, function, remarks and unique id, with no remaining time or
 * result data, so it has the same shape as LogResp. Code is an int and reads 0 until set.
 */
package com.obvonia.ssbd.common.model;

public class ReconnectSessionResp {
    private int Code;
    private String Function;
    private String Remarks;
    private String UniqueId;

    public int getCode() {
        return Code;
    }

    public String getFunction() {
        return Function;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getUniqueId() {
        return UniqueId;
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

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }
}
