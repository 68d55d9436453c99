/*
 * Pushes an edited companion to the middleware service in the background. On success it writes the
 * same profile, converted with toLocPax, into the local profiles table and reports 0 to the
 * callback. Any other result reports -1 and leaves the table unchanged. That includes false, and
 * null when the activity has no service.
 */
package com.drarelio.android.async.companion;

import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.models.json.Companion;

public class UpdateUserFromCompanionTask extends ProgressTask<Void, Void, Boolean> {

    private MiddlewareService mMiddlewareService;
    private Companion profile;
    private CompanionListener callback;

    public UpdateUserFromCompanionTask(DetailsActivity activity, Companion profile, CompanionListener callback) {
        super(activity);
        this.mMiddlewareService = activity.getMiddlewareService();
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean aBoolean = null;

        if (mMiddlewareService != null) {
            aBoolean = mMiddlewareService.updateUserFromCompanion(profile);
        }
        return aBoolean;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Boolean.TRUE.equals avoids unboxing, so a null result counts as failure instead of
        // throwing.
        if (Boolean.TRUE.equals(aBoolean)) {
            TableProfilesHelper helper = new TableProfilesHelper();
            // The locally held profile is written, not a copy returned by the server.
            helper.insertOrUpdateCompanion(mActivity, profile.toLocPax());
            callback.onDone(0);
        }else{
            callback.onDone(-1);
        }
    }
}
