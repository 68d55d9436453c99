package com.huawei.hms.wallet;

import android.content.Intent;

/** Stand-in (see com.huawei.hms.support.log.HMSLog): a result resolved by starting its intent. */
public class AutoResolvableForegroundIntentResult implements IResolvableTaskResult {
    private Intent intent;

    public void a(Intent intent) {
        this.intent = intent;
    }

    public Intent a() {
        return intent;
    }
}
