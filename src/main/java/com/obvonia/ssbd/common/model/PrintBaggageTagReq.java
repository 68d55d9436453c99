/*
 * Mutable request holder carrying agent code, BCBP, counter, LPN, session id and unique id
 * strings, a function string and a weight. A caller fills it through the setters before use.
 * Nothing is validated, so null strings and a zero weight pass through as given.
 */
package com.obvonia.ssbd.common.model;

public class PrintBaggageTagReq {
    private String AgentCode;
    private String BCBP;
    private String Counter;
    private String Function;
    private String LPN;
    private String SessionId;
    private String UniqueId;
    /**
     * A double that defaults to 0.0; this class fixes no unit for it.
     */
    private double Weight;

    public String getAgentCode() {
        return AgentCode;
    }

    /**
     * Under JavaBeans naming, getBCBP yields the property BCBP unchanged because its first two
     * letters are capitals, whereas getCounter yields counter.
     */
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

    public void setAgentCode(String AgentCode) {
        this.AgentCode = AgentCode;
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

    /**
     * The parameter is lower-case, so the bare name Weight resolves to the field without needing
     * this.
     */
    public void setWeight(double weight) {
        Weight = weight;
    }
}
