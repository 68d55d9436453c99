/*
 * Mutable request body with seven fields and no logic of its own. Sent as the "data" of a
 * RestFulHttpClient JSON request, default Gson writes each field under its exact name, so the keys
 * keep their capitals, such as LPN, Weight and SessionId.
 */
package com.obvonia.ssbd.common.model;

public class BaggageVerifyReq {
    private String LPN;
    private String BCBP;
    /**
     * Weight is 0.0 until setWeight is called, and Gson still writes that 0.0.
     */
    private double Weight;
    private String UniqueId;
    private String Function;
    private String Counter;
    private String SessionId;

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

    public double getWeight() {
        return Weight;
    }

    public void setBCBP(String BCBP) {
        this.BCBP = BCBP;
    }

    public void setCounter(String counter) {
        Counter = counter;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public void setLPN(String LPN) {
        this.LPN = LPN;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }
}
