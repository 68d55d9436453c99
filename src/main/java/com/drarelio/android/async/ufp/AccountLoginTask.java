package com.drarelio.android.async.ufp;

import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.fragments.ufp.UserSession;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.models.HkeLoginResponse;
import com.drarelio.android.models.HkeUser;

/**
 * Logs the account in through the middleware. A login without a user or token is an error, an
 * account past its expiration date is reported as expired; only a valid login keeps the token and
 * credentials and becomes the session user.
 */
public class AccountLoginTask extends ProgressTask<Void, Void, HkeLoginResponse> {

    private MiddlewareService mMiddlewareService;
    private UserCredentials mCredentials;
    private AccountLoginListener mListener;

    public AccountLoginTask(MainActivity activity, UserCredentials credentials, AccountLoginListener listener) {
        super(activity);
        mMiddlewareService = activity.getMiddlewareService();
        mCredentials = credentials;
        mListener = listener;
    }

    /** A Google account logs in under its e-mail, with the server auth code it was given. */
    public AccountLoginTask(MainActivity activity, GoogleSignInAccount account, AccountLoginListener listener) {
        this(activity, getGoogleCredentials(account), listener);
    }

    private static UserCredentials getGoogleCredentials(GoogleSignInAccount account) {
        UserCredentials credentials = new UserCredentials();
        credentials.type = UserCredentials.Type.Google;
        credentials.localType = UserCredentials.LocalType.Google;
        credentials.userID = account.getEmail() != null ? account.getEmail() : "";
        credentials.token = account.getServerAuthCode() != null ? account.getServerAuthCode() : "";
        return credentials;
    }

    @Override
    protected HkeLoginResponse doInBackground(Void... params) {
        if (mMiddlewareService == null) {
            return null;
        }
        return mMiddlewareService.accountLogin(mCredentials);
    }

    @Override
    protected void onPostExecute(HkeLoginResponse response) {
        super.onPostExecute(response);
        if (response == null || response.getUser() == null || TextUtils.isEmpty(response.getAuthToken())) {
            mListener.onError();
        } else if (UserHelper.isExpired(response.getUser())) {
            mListener.onExpired();
        } else {
            UserHelper.saveUserToken(response.getAuthToken(), response.getUser().getPersonID());
            UserHelper.saveUserCredentials(mCredentials);
            HkeUser user = new HkeUser(mCredentials.localType, response.getUser());
            UserSession.user = user;
            mListener.onSuccess(user);
        }
    }
}
