/*
 * Asks the middleware service, taken from the DetailsActivity, to delete the companion with the
 * given profile id on a background thread. The result is returned, but onPostExecute only calls
 * the superclass, so no listener or local table learns the outcome.
 */
package com.drarelio.android.async.companion;

import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.MiddlewareService;

public class DeleteUserFromCompanionTask extends ProgressTask<Void, Void, Boolean> {

    private MiddlewareService mMiddlewareService;
    private String profileID;

    public DeleteUserFromCompanionTask(DetailsActivity activity, String profileID) {
        super(activity);
        this.mMiddlewareService = activity.getMiddlewareService();
        this.profileID = profileID;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays null when the activity supplied no service, so no delete is attempted.
        Boolean aBoolean = null;

        if (mMiddlewareService != null) {
            aBoolean = mMiddlewareService.deleteUserFromCompanion(profileID);
        }
        return aBoolean;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
