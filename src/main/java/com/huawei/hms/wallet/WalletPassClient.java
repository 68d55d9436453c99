/*
 * Builds the pending result that asks the wallet service to add an online pass. createWalletPass
 * puts the request's JSON into a foreground intent with the add-pass action. It returns a result
 * that is already complete and holds that intent, which ResolveTaskHelper.excuteTask can then
 * launch.
 */
package com.huawei.hms.wallet;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.huawei.hms.activity.ForegroundIntentBuilder;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.wallet.a.a;

import lib.tasks.core.api.PendingResult;
import lib.tasks.core.api.PendingResultSource;

import java.lang.ref.WeakReference;

public class WalletPassClient extends HuaweiApi<Object> {
    private static final String TAG = "WalletPassClient";
    /**
     * Static, so every client instance shares one adapter.
     */
    private static a clientAdapter = new a();
    /**
     * Held weakly, so the client does not keep the activity alive; get() may return null once the
     * activity is collected.
     */
    private final WeakReference<Activity> activityRef;

    public WalletPassClient(Activity activity) {
        super(activity, Wallet.API, null, clientAdapter);
        setKitSdkVersion(40002300);
        this.activityRef = new WeakReference<>(activity);
    }

    @Keep
    public PendingResult<AutoResolvableForegroundIntentResult> createWalletPass(CreateWalletPassRequest createWalletPassRequest) {
        Activity activity = this.activityRef.get();
        if (createWalletPassRequest.toJson() == null) {
            HMSLog.i(TAG, "createWalletObjects setException");
            PendingResultSource errorSource = new PendingResultSource<>();
            // Fails with status code 8 through an already failed result instead of throwing.
            errorSource.setException(new ApiException(new Status(8, com.huawei.hms.wallet.constant.a.a.a(8))));
            return errorSource.getPendingResult();
        }
        HMSLog.i(TAG, "createWalletObjects");
        Intent build = new ForegroundIntentBuilder(activity).setKitSdkVersion(40002300).setRequestBody(createWalletPassRequest.toJson()).setAction("com.huawei.hms.walletkit.action.ADD_ONLINE_PASS").build();
        PendingResultSource resultSource = new PendingResultSource<>();
        AutoResolvableForegroundIntentResult autoResolvableForegroundIntentResult = new AutoResolvableForegroundIntentResult();
        // The built intent is handed to the result through a(...), and the source is completed at
        // once, before the caller can add any listener.
        autoResolvableForegroundIntentResult.a(build);
        resultSource.setResult(autoResolvableForegroundIntentResult);
        return resultSource.getPendingResult();
    }
}
