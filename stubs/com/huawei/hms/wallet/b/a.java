package com.huawei.hms.wallet.b;

import android.os.Parcelable;

/** Stand-in for the HMS Wallet kit's base of its requests (see com.huawei.hms.support.log.HMSLog). */
public abstract class a implements Parcelable {
}
