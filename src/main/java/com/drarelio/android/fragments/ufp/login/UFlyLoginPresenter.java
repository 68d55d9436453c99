/*
 * Starts an AccountLoginTask for either UserCredentials or a Google sign-in account and passes its
 * result on to the LoginCallBack given at construction. login and loginWithGoogle differ only in
 * the credential passed to the task. Each success first notifies the callback, then saves the user
 * through UserHelper, then starts a GetUserFromCompanionTask.
 */
package com.drarelio.android.fragments.ufp.login;

import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.companion.GetUserFromCompanionTask;
import com.drarelio.android.async.ufp.AccountLoginListener;
import com.drarelio.android.async.ufp.AccountLoginTask;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.models.HkeUser;

public class UFlyLoginPresenter {
    /**
     * Result callbacks; exactly one of them is invoked for each login attempt that the task
     * reports on.
     */
    public interface LoginCallBack {
        public void onLoginSuccess(HkeUser account);
        public void onLoginFail();
        public void onExpired();
    }

    private LoginCallBack callBack;
    public UFlyLoginPresenter (LoginCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each call starts a new task, so repeated calls run separate login attempts, and each reports
     * to the same callback.
     */
    public void login (final UserCredentials user, final MainActivity activity) {
        new AccountLoginTask(activity, user, new AccountLoginListener() {
            @Override
            public void onError() {
                callBack.onLoginFail();
            }

            @Override
            public void onExpired() {
                callBack.onExpired();
            }

            @Override
            public void onSuccess(HkeUser acc) {
                // The callback runs before saveData, so the caller reacts to success before the
                // user has been stored.
                callBack.onLoginSuccess(acc);
                saveData(acc);

                // The thread pool executor lets this task run alongside other AsyncTasks instead
                // of queuing behind them on the default serial executor.
                new GetUserFromCompanionTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }).execute();
    }

    public void loginWithGoogle(final GoogleSignInAccount user, final MainActivity activity){
        new AccountLoginTask(activity, user, new AccountLoginListener() {
            @Override
            public void onError() {
                callBack.onLoginFail();
            }

            @Override
            public void onExpired() {
                callBack.onExpired();
            }

            @Override
            public void onSuccess(HkeUser acc) {
                callBack.onLoginSuccess(acc);
                saveData(acc);

                new GetUserFromCompanionTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }).execute();
    }

    /**
     * Public, so the user can also be stored without going through a login.
     */
    public void saveData (HkeUser acc) {
        UserHelper.saveTMAUser(acc);
    }
}
