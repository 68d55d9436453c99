/*
 * Fetches the companion list from the middleware service on a background thread and, on the UI
 * thread, replaces the locally stored companions with it through freshAllCompanion. A missing
 * service, a failed call returning null or an empty list leaves the local table untouched, so
 * existing rows remain when the server returns none.
 */
package com.drarelio.android.async.companion;

import android.content.Context;

import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.models.json.Companion;

import java.util.List;

/**
 * Load passenger
 * from companion service
 */
public class GetUserFromCompanionTask extends ProgressTask<Void, Void, List<Companion>> {

    private MiddlewareService mMiddlewareService;
    private Context context;

    public GetUserFromCompanionTask(MainActivity activity) {
        super(activity);
        this.context = activity;
        // The service is read once, at construction; if the MainActivity has none, doInBackground
        // returns null and nothing is written.
        this.mMiddlewareService = activity.getMiddlewareService();
    }

    @Override
    protected List<Companion> doInBackground(Void... params) {
        List<Companion> co = null;
        if (mMiddlewareService != null) {
            co = mMiddlewareService.getUserFromCompanion();
        }
        return co;
    }

    @Override
    protected void onPostExecute(List<Companion> profiles) {
        super.onPostExecute(profiles);
        if (profiles != null && profiles.size() > 0) {
            TableProfilesHelper helper = new TableProfilesHelper();
            helper.freshAllCompanion(context, profiles);
        }
    }
}
