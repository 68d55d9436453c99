package com.drarelio.android.async.reward;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.SmartButtonService;
import com.drarelio.android.smartbutton.member.FetchMemberCoreReturn;
import com.drarelio.android.smartbutton.membersecurity.ValidatePasswordReturn;

/**
 * Checks the reward member's id and password, then fetches the member. The listener always hears
 * back with the login id; the member is null when the check or the fetch failed.
 */
public class RewardLoginTask extends ProgressTask<Void, Void, FetchMemberCoreReturn> {

    public interface OnRewardULoginListener {
        void loggedIn(FetchMemberCoreReturn memberCoreReturn, String id);
    }

    private SmartButtonService mSmartButtonService;
    private String mUsername;
    private String mPassword;
    private OnRewardULoginListener mListener;

    public RewardLoginTask(MainActivity activity, String username, String password, OnRewardULoginListener listener) {
        super(activity);
        mSmartButtonService = activity.getSmartButtonService();
        mUsername = username;
        mPassword = password;
        mListener = listener;
    }

    /** A password check answers 0 when the password is the member's. */
    @Override
    protected FetchMemberCoreReturn doInBackground(Void... params) {
        try {
            ValidatePasswordReturn check = mSmartButtonService.validatePassword(mUsername, mPassword, null, null);
            if (check != null && check.getReturnCode() != null && check.getReturnCode() == 0) {
                return mSmartButtonService.fetchMemberCore(mUsername, null, null);
            }
        } catch (Exception e) {
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(FetchMemberCoreReturn memberCoreReturn) {
        super.onPostExecute(memberCoreReturn);
        if (memberCoreReturn == null) {
            logException();
            showAlterDialog(R.string.error_wrong_email_or_password);
        }
        mListener.loggedIn(memberCoreReturn, mUsername);
    }
}
