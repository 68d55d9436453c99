package com.huawei.hms.wallet.a;

/** Stand-in for the HMS Wallet kit's client builder (see com.huawei.hms.support.log.HMSLog). */
public class a {
}
