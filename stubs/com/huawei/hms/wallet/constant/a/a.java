package com.huawei.hms.wallet.constant.a;

/** Stand-in for the HMS Wallet kit's status texts (see com.huawei.hms.support.log.HMSLog). */
public final class a {
    private a() {
    }

    public static String a(int statusCode) {
        return statusCode == 8 ? "internal error" : "status " + statusCode;
    }
}
