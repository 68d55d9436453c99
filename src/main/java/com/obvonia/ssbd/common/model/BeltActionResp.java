/*
 * Mutable reply holder with the same Code, Remarks, Function and UniqueId fields as the other
 * response models, plus an int RemainingTime.
 */
package com.obvonia.ssbd.common.model;

public class BeltActionResp {
    private int Code;
    private String Remarks;
    private String Function;
    private String UniqueId;
    /**
     * RemainingTime and Code read 0 when the JSON has no such key, because Gson leaves unset int
     * fields at their default.
     */
    private int RemainingTime;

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

    public void setCode(int code) {
        Code = code;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public void setRemainingTime(int remainingTime) {
        RemainingTime = remainingTime;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

}
