/*
 * Mutable request body holding a bag weight, a check-in sequence number, a bag tag and its print
 * time, a claim tag and a counter number. Unlike the other request models, its fields are in lower
 * camel case, so default Gson writes keys such as bagWeight and counterNum.
 */
package com.obvonia.ssbd.common.model;

public class ClaimTagReq {

    private double bagWeight;
    private int checkInSeq;
    private String bagTag;
    /**
     * The print time is a plain string; no format is checked or applied here.
     */
    private String bagTagPrintTime;
    private String claimTag;
    private String counterNum;

    public String getBagTag() {
        return bagTag;
    }

    public String getBagTagPrintTime() {
        return bagTagPrintTime;
    }

    public double getBagWeight() {
        return bagWeight;
    }

    public int getCheckInSeq() {
        return checkInSeq;
    }

    public String getClaimTag() {
        return claimTag;
    }

    public String getCounterNum() {
        return counterNum;
    }

    public void setBagTag(String bagTag) {
        this.bagTag = bagTag;
    }

    public void setBagTagPrintTime(String bagTagPrintTime) {
        this.bagTagPrintTime = bagTagPrintTime;
    }

    public void setBagWeight(double bagWeight) {
        this.bagWeight = bagWeight;
    }

    public void setCheckInSeq(int checkInSeq) {
        this.checkInSeq = checkInSeq;
    }

    public void setClaimTag(String claimTag) {
        this.claimTag = claimTag;
    }

    public void setCounterNum(String counterNum) {
        this.counterNum = counterNum;
    }
}
