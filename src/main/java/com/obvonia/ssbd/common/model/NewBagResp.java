/*
 * Mutable holder for a reply that adds a RemainingTime count to the usual code, function, remarks
 * and unique id fields. Unlike GetSessionStatusResp, the time sits directly on the reply instead
 * of in a nested object, so no null check is needed to read it.
 */
package com.obvonia.ssbd.common.model;

public class NewBagResp {
    private int Code;
    private String Function;
    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from a real zero.
     */
    private int RemainingTime;
    private String Remarks;
    private String UniqueId;

    public int getCode() {
        return Code;
    }

    public String getFunction() {
        return Function;
    }

    public int getRemainingTime() {
        return RemainingTime;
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

    public void setRemainingTime(int RemainingTime) {
        this.RemainingTime = RemainingTime;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }
}
