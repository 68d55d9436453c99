/*
 * Asks the middleware, in the background, to unsubscribe this device from pushes, using a body
 * built from the application context. It then tells an optional listener on the main thread
 * whether that worked.
 */
package com.drarelio.android.async.push;

import android.os.AsyncTask;

import com.drarelio.android.HKApplication;
import com.drarelio.android.activities.IMiddlewareServiceActivity;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.push.PushHelper;

import logging.AppLogger;

/**
 * Unsubscribes this device from pushes at the middleware; a failure reports false.
 */
public class UnRegisterPushTask extends AsyncTask<Void, Void, Boolean> {

    private final MiddlewareService mMiddlewareService;
    private final OnPushActionCompleteListener mListener;

    public UnRegisterPushTask(IMiddlewareServiceActivity activity, OnPushActionCompleteListener listener) {
        mMiddlewareService = activity.getMiddlewareService();
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return mMiddlewareService.unSubscribePush(PushHelper.buildUnsubscribeBody(HKApplication.getAppContext()));
        } catch (Exception e) {
            // Any exception is logged and turned into false instead of ending the task. This
            // includes one thrown while building the body.
            AppLogger.logException(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (mListener != null) {
            // A null result counts as failure, so the listener always receives a plain true or
            // false.
            mListener.onPushActionComplete(Boolean.TRUE.equals(success));
        }
    }
}
