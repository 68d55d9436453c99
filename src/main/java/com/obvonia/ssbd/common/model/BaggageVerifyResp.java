/*
 * Mutable reply holder with a numeric Code, Remarks text, Function and UniqueId. When it is parsed
 * with Gson, a reply without a Code key leaves Code at 0, the same as a reply that sends 0.
 */
package com.obvonia.ssbd.common.model;

public class BaggageVerifyResp {
    private int Code;
    private String Remarks;
    private String Function;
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

    public void setCode(int code) {
        Code = code;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
