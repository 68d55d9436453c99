/*
 * Collects device and app details for a Transaction, which takes it through setDevice. The class
 * has setters but no getters, so code here can fill it but not read it back; unset fields stay
 * null.
 */
package com.pritarel.tma.middleware.transaction;

/** The device and app that made a transaction. */
public class ClientInfo {
    private String ip;
    private String appVersion;
    private String appType;
    private String osVersion;
    private String osType;
    private String deviceId;
    private String deviceType;
    /**
     * Stored as given; no format is checked.
     */
    private String userAgent;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
