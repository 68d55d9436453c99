package com.huawei.hms.api;

/** Stand-in for an HMS Core kit's API key (see com.huawei.hms.support.log.HMSLog): its name. */
public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
