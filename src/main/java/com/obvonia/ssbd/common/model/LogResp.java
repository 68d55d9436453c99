/*
 * Plain mutable holder for a reply with a code, function, remarks and unique id and no payload. It
 * shares these four fields with the other reply types here but extends no common type, so each
 * class is handled on its own.
 */
package com.obvonia.ssbd.common.model;

public class LogResp {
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
