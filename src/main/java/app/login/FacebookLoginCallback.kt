/*
 * Handles a Facebook login result. On success it stores the access token on target and requests
 * the Graph API "me" record with the fields id, name and email, passing target and onResult to
 * FacebookProfileCallback for the reply. On error it clears the SDK's current access token,
 * authentication token and profile, turns off express login, and reports (null, null).
 */
package app.login

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookLoginCallback(val target: GoogleSignInHelper, val onResult : (String?, String?) -> Unit) : FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        // A missing access token is stored as an empty string.
        target.token = loginResult.accessToken?.token ?: ""
        val request = GraphRequest.newMeRequest(loginResult.accessToken, FacebookProfileCallback(target, onResult))
        val parameters = Bundle()
        parameters.putString("fields", "id,name,email")
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * A cancelled login never calls onResult.
     */
    override fun onCancel() { }

    override fun onError(exception: FacebookException) {
        val loginManager = LoginManager.getInstance()
        AccessToken.setCurrentAccessToken(null)
        AuthenticationToken.setCurrentAuthenticationToken(null)
        Profile.setCurrentProfile(null)
        loginManager.sharedPreferences.edit().putBoolean("express_login_allowed", false).apply()
        onResult(null, null)
    }
}
