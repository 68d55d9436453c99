/*
 * Mutable request holder with counter, function, session id and unique id strings, all null until
 * set. It has the same four fields as ReconnectSessionReq, and each setter stores its value as
 * given.
 */
package com.obvonia.ssbd.common.model;

public class VerifyPassportReq {
    private String Counter;
    private String Function;
    private String SessionId;
    private String UniqueId;

    public String getCounter() {
        return Counter;
    }

    public String getFunction() {
        return Function;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setCounter(String Counter) {
        this.Counter = Counter;
    }

    public void setFunction(String Function) {
        this.Function = Function;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }
}
