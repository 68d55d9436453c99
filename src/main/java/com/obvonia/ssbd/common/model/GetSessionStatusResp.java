/*
 * Holds a reply made of a status code, a function string, remarks, a unique id and a nested result
 * object whose only value is a remaining time. Every field starts at its Java default (0 or null)
 * and changes only through the setters. A reader must check ResultData for null before calling
 * getRemainingTime on it.
 */
package com.obvonia.ssbd.common.model;

public class GetSessionStatusResp {

    /**
     * A non-static inner class, so each instance is bound to an enclosing GetSessionStatusResp and
     * must be created as outer.new GetSessionStatusResultDataResp().
     */
    public class GetSessionStatusResultDataResp {
        private int RemainingTime;

        public int getRemainingTime() {
            return RemainingTime;
        }

        public void setRemainingTime(int remainingTime) {
            this.RemainingTime = remainingTime;
        }
    }

    private int Code;
    private String Function;
    private String Remarks;
    /**
     * Null until setResultData is called.
     */
    private GetSessionStatusResultDataResp ResultData;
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

    public GetSessionStatusResultDataResp getResultData() {
        return ResultData;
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

    public void setResultData(GetSessionStatusResultDataResp ResultData) {
        this.ResultData = ResultData;
    }

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }
}
