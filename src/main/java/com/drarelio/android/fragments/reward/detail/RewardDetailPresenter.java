/*
 * Reads the member's first name, last name and id from the application shared preferences and
 * pushes them to RewardDetailFragment. It then supplies a QR code image, either from a PNG already
 * in the app's internal files directory or from the middleware service of MainActivity. The remote
 * fetch runs on an RxJava io thread and delivers the file back on the main thread. The SHPR_KEY
 * constants are the preference keys that RewardLoginPresenter writes at login. Logout clears the
 * program number in the database first and then removes those keys.
 */
package com.drarelio.android.fragments.reward.detail;

import android.content.SharedPreferences;
import android.util.Log;

import com.drarelio.android.HKApplication;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.database.TableProfilesHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class RewardDetailPresenter implements IRewardDetailPresenter {

    /**
     * Keys written by RewardLoginPresenter at login and read here. The three values also form the
     * name of the cached QR file.
     */
    public static final String SHPR_KEY_FIRST_NAME = "rewards.firstname"; //Shared Prefs Reward First Name
    public static final String SHPR_KEY_LAST_NAME = "rewards.lastname"; //Shared Prefs Reward Last Name
    public static final String SHPR_KEY_ID = "rewards.id"; //Shared Prefs Reward ID

    private RewardDetailFragment mFragment;

    public RewardDetailPresenter(RewardDetailFragment detailFragment) {
        mFragment = detailFragment;
    }

    /**
     * Clear data in db only
     */
    private void clearInDatabase() {
        // The names are read before clearInSharedPref removes them, which is why logout calls this
        // method first. Missing keys give empty strings.
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        String firstname = prefs.getString(SHPR_KEY_FIRST_NAME, "");
        String lastname = prefs.getString(SHPR_KEY_LAST_NAME, "");

        TableProfilesHelper profilesHelper = new TableProfilesHelper();
        profilesHelper.UpdateProgramNumber(mFragment.getActivity(), firstname, lastname, null);
    }

    /**
     * Clear data in share pref only
     */
    private void clearInSharedPref() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove(SHPR_KEY_FIRST_NAME);
        editor.remove(SHPR_KEY_LAST_NAME);
        editor.remove(SHPR_KEY_ID);
        editor.apply();
    }

    /**
     * Load QR code image from middleware
     * @return File
     * @throws Exception
     */
    private File loadQRCode() throws Exception {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        String firstName = prefs.getString(SHPR_KEY_FIRST_NAME, "");
        String lastName = prefs.getString(SHPR_KEY_LAST_NAME, "");
        String id = prefs.getString(SHPR_KEY_ID, "");

        return ((MainActivity) mFragment.getActivity()).getMiddlewareService().getQRCodeImage(firstName, lastName, id);
    }

    /**
     * Get QR code file from middleware
     * @return Observable
     */
    private Observable<File> loadQRCodeFile() {
        // defer postpones loadQRCode until subscription, so it runs on the io scheduler and any
        // exception reaches onError. A plain just would call it on the caller's thread and throw
        // out of loadQRCodeFromRemote.
        return Observable.defer(() -> Observable.just(loadQRCode()));
    }

    /**
     * Get QR code file from middleware and show it on app
     */
    private void loadQRCodeFromRemote() {
        loadQRCodeFile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableObserver<File>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, and the image view stays as it was.
                    Log.e("RewardDetailPresenter", "Failed to load QR code image", e);
                }

                @Override
                public void onNext(File file) {
                    mFragment.showQRCode(file);
                }
            });
    }

    @Override
    public void loadData() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        String firstName = prefs.getString(SHPR_KEY_FIRST_NAME, "");
        String lastName = prefs.getString(SHPR_KEY_LAST_NAME, "");
        String id = prefs.getString(SHPR_KEY_ID, "");
        mFragment.showNames(firstName, lastName, id);

        // Example: first name A, last name B and id 42 give A_B_42.png in getFilesDir(). If that
        // file exists, it is shown without a network call.
        String fileName = firstName + "_" + lastName + "_"  + id + ".png";
        File file = new File(HKApplication.getAppContext().getFilesDir(), fileName);
        if (file.exists()) {
            //Image cached in internal storage
            mFragment.showQRCode(file);
        } else {
            //Getting image from remote by middleware
            loadQRCodeFromRemote();
        }
    }

    @Override
    public void logout() {
        clearInDatabase();
        clearInSharedPref();
    }

}
