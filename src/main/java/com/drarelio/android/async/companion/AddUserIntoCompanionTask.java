/*
 * Sends one or more companion profiles to the middleware service on a background thread, then
 * fetches the full companion list back and mirrors it into the local profiles table. The
 * single-profile constructor leaves bookingFlow false, so onPostExecute stores only the last
 * fetched companion and reports 0. The list constructor sets bookingFlow, so the whole fetched
 * list replaces the local companions and the listener gets -1. If any add or the fetch throws, the
 * result stays null and neither the table nor the listener is touched.
 */
package com.drarelio.android.async.companion;

import android.app.Activity;
import android.content.Context;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.models.json.Companion;

import java.util.ArrayList;
import java.util.List;

public class AddUserIntoCompanionTask extends ProgressTask<Void, Void, List<Companion>> {

    private MiddlewareService mMiddlewareService;
    private Context context;
    private List<Companion> profiles = new ArrayList<Companion>();
    private CompanionListener mCompanionListener;
    private boolean bookingFlow = false;

    public AddUserIntoCompanionTask(MiddlewareService mMiddlewareService, Activity activity, Companion profiles, CompanionListener mCompanionListener) {
        super(activity);
        this.context = activity;
        this.mMiddlewareService = mMiddlewareService;
        this.profiles.add(profiles);
        this.mCompanionListener = mCompanionListener;
    }

    public AddUserIntoCompanionTask(MiddlewareService mMiddlewareService, Activity activity, List<Companion> profiles, CompanionListener mCompanionListener) {
        super(activity);
        this.context = activity;
        this.mMiddlewareService = mMiddlewareService;
        this.profiles.addAll(profiles);
        this.mCompanionListener = mCompanionListener;
        bookingFlow = true;
    }

    @Override
    protected List<Companion> doInBackground(Void... params) {
        List<Companion> c = null;
        try {
            for (Companion profile : profiles) {
                mMiddlewareService.addUserIntoCompanion(profile);
            }

            // The fetch only runs after every add has returned; an exception from any add skips it
            // and leaves c null.
            c = mMiddlewareService.getUserFromCompanion();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return c;
    }


    @Override
    protected void onPostExecute(List<Companion> companions) {
        super.onPostExecute(companions);
        // A null or empty list means onDone is never called, so a caller waiting on the listener
        // gets no signal.
        if (companions != null && companions.size() > 0) {
            TableProfilesHelper userHelper = new TableProfilesHelper();
            if (!bookingFlow) {
                // Only the last element of the fetched list is stored; for a three-item result
                // that is index 2.
                userHelper.insertCompanion(context, companions.get(companions.size() - 1));
                mCompanionListener.onDone(0);
            } else {
                userHelper.freshAllCompanion(context, companions);
                mCompanionListener.onDone(-1);
            }
        }
    }


}
