/*
 * Mutable request body that carries UniqueId, Function, Counter, SessionId and Action as strings;
 * under default Gson the field names double as JSON keys, capitals included.
 */
package com.obvonia.ssbd.common.model;

public class BeltActionReq {
    private String UniqueId;
    private String Function;
    private String Counter;
    private String SessionId;
    /**
     * Like every field here, Action is null until set, and default Gson leaves null fields out of
     * the JSON.
     */
    private String Action;

    public String getAction() {
        return Action;
    }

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

    public void setAction(String action) {
        Action = action;
    }

    public void setCounter(String counter) {
        Counter = counter;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }
}
