/*
 * Mutable request holder whose six String fields (BCBP, counter, function, LPN, session id, unique
 * id) are the same as those of PrintClaimTagReq. Every field is null until its setter runs, and
 * each setter stores the given reference as is, including null or empty strings.
 */
package com.obvonia.ssbd.common.model;

public class PrintHeavyTagReq {
    private String BCBP;
    private String Counter;
    private String Function;
    private String LPN;
    private String SessionId;
    private String UniqueId;

    public String getBCBP() {
        return BCBP;
    }

    public String getCounter() {
        return Counter;
    }

    public String getFunction() {
        return Function;
    }

    public String getLPN() {
        return LPN;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
    }

    public void setCounter(String Counter) {
        this.Counter = Counter;
    }

    public void setFunction(String Function) {
        this.Function = Function;
    }

    public void setLPN(String LPN) {
        this.LPN = LPN;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }
}
