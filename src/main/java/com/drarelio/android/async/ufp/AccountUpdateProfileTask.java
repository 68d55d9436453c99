/*
 * Reads the stored user in the background, sends the edited profile, and copies the profile into
 * that user only when the server gives a non-null response. The main-thread step then saves that
 * user, makes it the session user and calls the listener's onSuccess. Any null result instead
 * leads to onError.
 */
package com.drarelio.android.async.ufp;

import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.fragments.ufp.UserSession;
import com.drarelio.android.models.HkeLoginResponse;
import com.drarelio.android.models.HkeUser;
import com.drarelio.android.models.json.Companion;

/**
 * Sends the edited account profile to the middleware. Once it is accepted, the stored user takes
 * the profile's name, title and birth date, and is saved as the session user.
 */
public class AccountUpdateProfileTask extends ProgressTask<Void, Void, HkeUser> {

    private MiddlewareService mMiddlewareService;
    private Companion mProfile;
    private AccountLoginListener mListener;

    public AccountUpdateProfileTask(MainActivity activity, Companion profile, AccountLoginListener listener) {
        super(activity);
        mMiddlewareService = activity.getMiddlewareService();
        mProfile = profile;
        mListener = listener;
    }

    @Override
    protected HkeUser doInBackground(Void... params) {
        HkeUser user = UserHelper.getTMAUser();
        // Without a stored user there is nothing to update, so the server is never called and the
        // null result is reported as an error.
        if (mMiddlewareService == null || user == null) {
            return null;
        }
        try {
            HkeLoginResponse response = mMiddlewareService.updateAccountProfile(mProfile);
            if (response == null) {
                return null;
            }
            // The local user changes only after the server has answered; a null response leaves it
            // as it was.
            user.getTmaUser().update(mProfile);
            return user;
        } catch (Exception e) {
            // The exception is kept in mException, and the null return below then leads to
            // onError.
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(HkeUser user) {
        super.onPostExecute(user);
        // Null here covers a missing service, a missing user, a null response and a thrown
        // exception alike.
        if (user == null) {
            logException();
            mListener.onError();
        } else {
            UserHelper.saveTMAUser(user);
            UserSession.user = user;
            mListener.onSuccess(user);
        }
    }
}
