/*
 * Mutable reply holder with code, function, remarks, unique id and a nested result that carries a
 * counter, an expire time, a local-mode flag and a session id. ResultData stays null until set, so
 * readers must check it before reaching the nested values.
 */
package com.obvonia.ssbd.common.model;

public class ScanQRCodeResp {

    /**
     * A non-static inner class, so instances need an enclosing ScanQRCodeResp and are made with
     * outer.new ScanQRCodeResultData(). Its fields are public, so they can be read or written
     * directly as well as through the accessors, which do nothing beyond that field access.
     */
    public class ScanQRCodeResultData {
       public String Counter;
       public int ExpireTime;
       /**
        * False until set; isLocalMode follows the JavaBeans boolean getter form, giving the
        * property name localMode.
        */
       public boolean LocalMode;
       public String SessionId;

        public String getCounter() {
            return Counter;
        }

        public int getExpireTime() {
            return ExpireTime;
        }

        public String getSessionId() {
            return SessionId;
        }

        public boolean isLocalMode() {
            return LocalMode;
        }

        public void setCounter(String counter) {
            Counter = counter;
        }

        public void setExpireTime(int expireTime) {
            ExpireTime = expireTime;
        }

        public void setLocalMode(boolean localMode) {
            LocalMode = localMode;
        }

        public void setSessionId(String sessionId) {
            SessionId = sessionId;
        }
    }

    private int Code;
    private String Function;
    private String Remarks;
    private ScanQRCodeResultData ResultData;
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

    public ScanQRCodeResultData getResultData() {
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

    public void setResultData(ScanQRCodeResultData ResultData) {
        this.ResultData = ResultData;
    }

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }
}
