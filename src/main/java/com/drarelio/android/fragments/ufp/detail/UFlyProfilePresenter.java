/*
 * Links the profile fragment to the stored login data. loadProfile reads the stored user and, if
 * one exists, passes its UFlyProfile to the fragment's showProfile in the same call. logout signs
 * out of the social provider that matches the stored credential type. It then clears the stored
 * user, the credentials, the static UserSession and the saved login companion using the given
 * context.
 */
package com.drarelio.android.fragments.ufp.detail;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.fragments.ufp.UserSession;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.models.HkeUser;

public class UFlyProfilePresenter implements IUFlyProfilePresenter{

    private UFlyProfileFragment mFragment;

    public UFlyProfilePresenter(UFlyProfileFragment fragment){
        mFragment = fragment;
    }

    @Override
    public void loadProfile() {
        HkeUser user = UserHelper.getTMAUser();
        // With no stored user, showProfile is never called and the panels keep their inflated
        // contents.
        if(user != null){
            mFragment.showProfile(user.toUFlyProfile());
        }
    }

    @Override
    public void logout(Context context) {
        // Needs stored credentials to exist. Facebook and Google types trigger a provider
        // sign-out, and any other type goes straight to local clearing.
        UserCredentials userCredentials = UserHelper.getUserCredentials();
        if(userCredentials.type == UserCredentials.Type.Facebook){
            LoginManager.getInstance().logOut();
        } else if(userCredentials.type == UserCredentials.Type.Google){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignInClient gsc = GoogleSignIn.getClient(context, gso);
            gsc.signOut();
        }


        // Local clearing runs for every credential type. The Google signOut call returns a task
        // that is not waited on before these steps.
        UserHelper.clearTMAUser();
        UserHelper.clearUserCredentials();
        UserSession.clearSession();
        new TableProfilesHelper().removeLoginCompanion(context);
    }
}
