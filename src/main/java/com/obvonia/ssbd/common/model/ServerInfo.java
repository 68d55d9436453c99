/*
 * Holds a host string and a local-mode flag. The only constructor takes both values, so the class
 * has no no-argument constructor, and the setters can change either value afterwards.
 */
package com.obvonia.ssbd.common.model;

public class ServerInfo {

    private String host;
    private boolean localMode;

    public ServerInfo(String host, boolean localMode) {
        this.host = host;
        this.localMode = localMode;
    }

    public String getHost() {
        return host;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }
}
