/*
 * Registers off the UI thread. doInBackground builds the register body from the application
 * context and the stored registration id and sends it through the middleware, and onPostExecute
 * passes the outcome to the listener if there is one.
 */
package com.drarelio.android.async.push;

import android.content.Context;
import android.os.AsyncTask;

import com.drarelio.android.HKApplication;
import com.drarelio.android.activities.IMiddlewareServiceActivity;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.push.PushHelper;

import logging.AppLogger;

/**
 * Registers this device's stored push token with the middleware; a failure reports false.
 */
public class RegisterPushTask extends AsyncTask<Void, Void, Boolean> {

    private final MiddlewareService mMiddlewareService;
    private final OnPushActionCompleteListener mListener;

    public RegisterPushTask(IMiddlewareServiceActivity activity, OnPushActionCompleteListener listener) {
        // Taken once at construction, so the activity must already have its middleware service.
        mMiddlewareService = activity.getMiddlewareService();
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Context context = HKApplication.getAppContext();
        try {
            return mMiddlewareService.registerPush(
                    PushHelper.buildRegisterBody(context, PushHelper.getRegistrationId(context), false));
        } catch (Exception e) {
            // A failure is logged and reported as false rather than thrown.
            AppLogger.logException(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (mListener != null) {
            // Boolean.TRUE.equals turns a null result into false.
            mListener.onPushActionComplete(Boolean.TRUE.equals(success));
        }
    }
}
