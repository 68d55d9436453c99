/*
 * Mutable holder for twenty-two configuration values, each one kept as a String. No field is
 * parsed, checked or converted here, so numbers such as retry counts, weights, tolerances and
 * intervals stay text, and each caller does its own conversion. Each field starts with the same
 * empty initializer instead of null.
 */
package com.obvonia.ssbd.common.model;

public class ConfigResp {
    /**
     * Every field is initialized the same way, so a new instance, or a parsed reply that omits a
     * key, returns that initial text rather than null.
     */
    private String faceIdentRetryCount = "";
    /**
     * The field name starts with get, so its accessor is getGetFlightInfoRetryCount and its JSON
     * key under default Gson is getFlightInfoRetryCount.
     */
    private String getFlightInfoRetryCount = "";
    private String printBagTagRetryCount = "";
    private String scanBagTagRetryCount = "";
    private String printHeavyTagRetryCount = "";
    private String securityConsentCount = "";
    /**
     * Weight and tolerance values arrive as text; the unit and any decimal format are whatever the
     * sender uses, since nothing here interprets them.
     */
    private String heavyBagWeight = "";
    private String allowedWeight = "";
    private String bagOverLengthTolerance = "";
    private String weightDiffTolerance = "";
    private String weightDropTolerance = "";
    private String bagMoveCounter = "";
    /**
     * The two control values are plain strings here; no allowed set of values is enforced.
     */
    private String claimTagControl = "";
    private String heavyTagControl = "";
    /**
     * Retry counts are stored as text like every other field, so a count of three arrives as the
     * string 3 and must be converted before any loop uses it.
     */
    private String bagTransferCheckRetryCount = "";
    /**
     * Intervals and wait values are text too, and this class attaches no unit to them.
     */
    private String bagTransferCheckInterval = "";
    private String scanPassportRetryCount = "";
    /**
     * The gate open and close values are two separate fields; nothing ties them together or puts
     * one before the other.
     */
    private String allowDropBagGateOpenMin = "";
    private String allowDropBagGateCloseMin = "";
    /**
     * The three serverConnFailure values sit side by side but are independent fields; setting one
     * leaves the others unchanged.
     */
    private String serverConnFailureWaitInterval = "";
    private String serverConnFailureRetryCount = "";
    private String serverConnFailureResendWaitInterval = "";


    /**
     * Each getter returns the stored string as it is, including null if a setter was given null.
     */
    public String getAllowDropBagGateCloseMin() {
        return allowDropBagGateCloseMin;
    }

    public String getAllowDropBagGateOpenMin() {
        return allowDropBagGateOpenMin;
    }

    public String getAllowedWeight() {
        return allowedWeight;
    }

    public String getBagMoveCounter() {
        return bagMoveCounter;
    }

    public String getBagOverLengthTolerance() {
        return bagOverLengthTolerance;
    }

    public String getBagTransferCheckInterval() {
        return bagTransferCheckInterval;
    }

    public String getBagTransferCheckRetryCount() {
        return bagTransferCheckRetryCount;
    }

    public String getClaimTagControl() {
        return claimTagControl;
    }

    public String getFaceIdentRetryCount() {
        return faceIdentRetryCount;
    }

    public String getGetFlightInfoRetryCount() {
        return getFlightInfoRetryCount;
    }

    public String getHeavyBagWeight() {
        return heavyBagWeight;
    }

    public String getHeavyTagControl() {
        return heavyTagControl;
    }

    public String getPrintBagTagRetryCount() {
        return printBagTagRetryCount;
    }

    public String getPrintHeavyTagRetryCount() {
        return printHeavyTagRetryCount;
    }

    public String getScanBagTagRetryCount() {
        return scanBagTagRetryCount;
    }

    public String getScanPassportRetryCount() {
        return scanPassportRetryCount;
    }

    public String getSecurityConsentCount() {
        return securityConsentCount;
    }

    public String getServerConnFailureResendWaitInterval() {
        return serverConnFailureResendWaitInterval;
    }

    public String getServerConnFailureRetryCount() {
        return serverConnFailureRetryCount;
    }

    public String getServerConnFailureWaitInterval() {
        return serverConnFailureWaitInterval;
    }

    public String getWeightDiffTolerance() {
        return weightDiffTolerance;
    }

    public String getWeightDropTolerance() {
        return weightDropTolerance;
    }

    /**
     * Setters accept any string, null included, and overwrite the initial value; a later getter
     * then returns exactly what was set.
     */
    public void setAllowDropBagGateCloseMin(String allowDropBagGateCloseMin) {
        this.allowDropBagGateCloseMin = allowDropBagGateCloseMin;
    }

    public void setAllowDropBagGateOpenMin(String allowDropBagGateOpenMin) {
        this.allowDropBagGateOpenMin = allowDropBagGateOpenMin;
    }

    public void setAllowedWeight(String allowedWeight) {
        this.allowedWeight = allowedWeight;
    }

    public void setBagMoveCounter(String bagMoveCounter) {
        this.bagMoveCounter = bagMoveCounter;
    }

    public void setBagOverLengthTolerance(String bagOverLengthTolerance) {
        this.bagOverLengthTolerance = bagOverLengthTolerance;
    }

    public void setBagTransferCheckInterval(String bagTransferCheckInterval) {
        this.bagTransferCheckInterval = bagTransferCheckInterval;
    }

    public void setBagTransferCheckRetryCount(String bagTransferCheckRetryCount) {
        this.bagTransferCheckRetryCount = bagTransferCheckRetryCount;
    }

    public void setClaimTagControl(String claimTagControl) {
        this.claimTagControl = claimTagControl;
    }

    public void setFaceIdentRetryCount(String faceIdentRetryCount) {
        this.faceIdentRetryCount = faceIdentRetryCount;
    }

    public void setGetFlightInfoRetryCount(String getFlightInfoRetryCount) {
        this.getFlightInfoRetryCount = getFlightInfoRetryCount;
    }

    public void setHeavyBagWeight(String heavyBagWeight) {
        this.heavyBagWeight = heavyBagWeight;
    }

    public void setHeavyTagControl(String heavyTagControl) {
        this.heavyTagControl = heavyTagControl;
    }

    public void setPrintBagTagRetryCount(String printBagTagRetryCount) {
        this.printBagTagRetryCount = printBagTagRetryCount;
    }

    public void setPrintHeavyTagRetryCount(String printHeavyTagRetryCount) {
        this.printHeavyTagRetryCount = printHeavyTagRetryCount;
    }

    public void setScanBagTagRetryCount(String scanBagTagRetryCount) {
        this.scanBagTagRetryCount = scanBagTagRetryCount;
    }

    public void setScanPassportRetryCount(String scanPassportRetryCount) {
        this.scanPassportRetryCount = scanPassportRetryCount;
    }

    public void setSecurityConsentCount(String securityConsentCount) {
        this.securityConsentCount = securityConsentCount;
    }

    public void setServerConnFailureResendWaitInterval(String serverConnFailureResendWaitInterval) {
        this.serverConnFailureResendWaitInterval = serverConnFailureResendWaitInterval;
    }

    public void setServerConnFailureRetryCount(String serverConnFailureRetryCount) {
        this.serverConnFailureRetryCount = serverConnFailureRetryCount;
    }

    public void setServerConnFailureWaitInterval(String serverConnFailureWaitInterval) {
        this.serverConnFailureWaitInterval = serverConnFailureWaitInterval;
    }

    public void setWeightDiffTolerance(String weightDiffTolerance) {
        this.weightDiffTolerance = weightDiffTolerance;
    }

    public void setWeightDropTolerance(String weightDropTolerance) {
        this.weightDropTolerance = weightDropTolerance;
    }
}
