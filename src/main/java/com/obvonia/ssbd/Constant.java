package com.obvonia.ssbd;

public class Constant {
    // The self bag drop REST server that request paths are appended to; the setting sbd.server.url
    // names it (none is known, so a request without it fails before any status arrives).
    public static final String SERVER_URL = System.getProperty("sbd.server.url", "");
}
