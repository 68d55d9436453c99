/*
 * Runs the loyalty login through RewardLoginTask and, when the task reports member data, lets
 * RewardLoginFragment react. Saving first writes the first name, last name and id to shared
 * preferences under the keys that RewardDetailPresenter reads. It then stores a passenger profile,
 * built from the member data, through TableProfilesHelper. saveData runs the two saves in that
 * order.
 */
package com.drarelio.android.fragments.reward.login;

import android.content.SharedPreferences;

import com.drarelio.android.HKApplication;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.reward.RewardLoginTask;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.fragments.reward.RewardUHelper;
import com.drarelio.android.fragments.reward.detail.RewardDetailPresenter;
import com.drarelio.android.smartbutton.member.FetchMemberCoreReturn;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.util.Date;

public class RewardLoginPresenter implements IRewardLoginPresenter {
    private RewardLoginFragment mFragment;

    public RewardLoginPresenter(RewardLoginFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Return type (CHD or ADT) based on dob parameter
     * @param dob
     * @return CHD or ADT
     */
    private String getType(Date dob) {
        MinMaxDob calculator = new MinMaxDob(new Date());
        // A null date returns ADT. Otherwise the result is CHD only when the birth time in epoch
        // milliseconds is later than the limit MinMaxDob computes for CHD from the current date.
        if (dob != null && dob.getTime() > calculator.getAgeLimit("CHD"))
            return "CHD";

        return "ADT";
    }

    /**
     * Save data to database after login successfully
     */
    private void saveToDatabase(FetchMemberCoreReturn memberCoreReturn, String id) {
        // Without member data, nothing is written to the database.
        if (memberCoreReturn == null) {
            return;
        }

        LocPax pax = new LocPax();
        pax.firstName = memberCoreReturn.getMemberFirstName();
        pax.lastName = memberCoreReturn.getMemberLastName();
        pax.dateOfBirth = RewardUHelper.getDOB(memberCoreReturn);
        pax.title = RewardUHelper.getTitle(memberCoreReturn);
        pax.programNumber = id;
        // type depends on dateOfBirth, so it is set after RewardUHelper fills that field.
        pax.type = getType(pax.dateOfBirth);

        TableProfilesHelper profilesHelper = new TableProfilesHelper();
        profilesHelper.insertOrUpdatePax(mFragment.getActivity(), pax);
    }

    /**
     * Save data to share preference for later re-use
     */
    private void saveToSharePref(FetchMemberCoreReturn memberCoreReturn, String id) {
        SharedPreferences preferences = HKApplication.getApplicationPreferences();
        // Each key is written with its own edit and apply, so the three values are stored as
        // separate writes.
        preferences.edit().putString(RewardDetailPresenter.SHPR_KEY_FIRST_NAME, memberCoreReturn.getMemberFirstName()).apply();
        preferences.edit().putString(RewardDetailPresenter.SHPR_KEY_LAST_NAME, memberCoreReturn.getMemberLastName()).apply();
        preferences.edit().putString(RewardDetailPresenter.SHPR_KEY_ID, id).apply();
    }

    @Override
    public void login(String username, String password) {
        new RewardLoginTask(
                (MainActivity) mFragment.getActivity(),
                username,
                password,
                new RewardLoginTask.OnRewardULoginListener() {

                    @Override
                    public void loggedIn(FetchMemberCoreReturn memberCoreReturn, String id) {
                        // A null result from the task is dropped here, leaving the form on screen
                        // with no callback.
                        if (memberCoreReturn != null) {
                            mFragment.logInSuccess(memberCoreReturn, id);
                        }
                    }
                }
        ).execute();
    }

    @Override
    public void saveData(FetchMemberCoreReturn memberCoreReturn, String id) {
        //Share Preference
        saveToSharePref(memberCoreReturn, id);

        //Database
        saveToDatabase(memberCoreReturn, id);
    }

}
