/*
 * Mutable reply holder with code, function, remaining time, remarks and unique id. Each getter
 * returns exactly what the matching setter last stored. No field is derived from another, so Code
 * and RemainingTime can hold any int, negatives included.
 */
package com.obvonia.ssbd.common.model;

public class PrintHeavyTagResp {
    private int Code;
    private String Function;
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
