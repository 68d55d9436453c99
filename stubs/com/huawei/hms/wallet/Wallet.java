package com.huawei.hms.wallet;

import com.huawei.hms.api.Api;

/** Stand-in for the HMS Wallet kit's entry (see com.huawei.hms.support.log.HMSLog). */
public final class Wallet {
    public static final Api<Object> API = new Api<>("HuaweiWallet.API");

    private Wallet() {
    }
}
