/*
 * Connects a PendingResult to an activity. When the task completes, a resolvable result is
 * launched with startActivityForResult, and any other outcome is reported to the activity's
 * onActivityResult as RESULT_FAIL under the same request code. The activity is held weakly, so a
 * pending task does not keep it alive; if the activity is gone or finishing by then, nothing
 * happens.
 */
package com.huawei.hms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.hms.support.log.HMSLog;

import lib.tasks.core.api.CompletionListener;
import lib.tasks.core.api.PendingResult;

import java.lang.ref.WeakReference;

public class ResolveTaskHelper {
    @Keep
    public static final int RESULT_FAIL = 1;
    private static final String logTag = "ResolveTaskHelper";

    @Keep
    public static <TResult extends IResolvableTaskResult> void excuteTask(@NonNull PendingResult<TResult> task, @NonNull Activity activity, int i) {
        // The request code i is what the activity later sees in onActivityResult, for both success
        // and failure.
        task.addCompletionListener(new ResolveTaskCallback(activity, i));
    }

    static class ResolveTaskCallback<TResult extends IResolvableTaskResult> implements CompletionListener<TResult> {
        private final WeakReference<Activity> activityRef;
        private final int requestCode;

        private ResolveTaskCallback(Activity activity, int i) {
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = i;
        }

        private boolean isActivityValid(Activity activity) {
            // Returns true when the activity can still be used; a null or finishing activity makes
            // onComplete stop.
            if (activity != null && !activity.isFinishing()) {
                HMSLog.e(ResolveTaskHelper.logTag, "Activity is null");
                return true;
            }
            return false;
        }

        @Override
        public final void onComplete(PendingResult<TResult> task) {
            HMSLog.i(ResolveTaskHelper.logTag, "On task complete.");
            Activity activity = this.activityRef.get();
            if (!isActivityValid(activity)) {
                return;
            }
            Intent intent = new Intent();
            if (task.isSuccessful()) {
                IResolvableTaskResult result = task.getResult();
                if (result != null) {
                    if (result instanceof AutoResolvableForegroundIntentResult) {
                        try {
                            // After a launch the method returns early, so no failure is sent. If
                            // no activity matches the intent, only a log is left and no result
                            // arrives.
                            activity.startActivityForResult(((AutoResolvableForegroundIntentResult) result).a(), this.requestCode);
                        } catch (ActivityNotFoundException unused) {
                            HMSLog.e(ResolveTaskHelper.logTag, "activity.startActivityForResult:activity is not found");
                        }
                        return;
                    }
                } else {
                    HMSLog.e(ResolveTaskHelper.logTag, "tResult is null");
                }
            }
            // Report the failure back to the activity as a result
            PendingIntent createPendingResult = activity.createPendingResult(this.requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
            // Reached on task failure, on a null result, or on a non-null result of another type.
            // The empty intent and FLAG_ONE_SHOT let the result be sent once.
            if (createPendingResult != null) {
                try {
                    createPendingResult.send(ResolveTaskHelper.RESULT_FAIL);
                } catch (PendingIntent.CanceledException unused) {
                    HMSLog.e(ResolveTaskHelper.logTag, "CanceledException");
                }
            }
        }
    }
}
