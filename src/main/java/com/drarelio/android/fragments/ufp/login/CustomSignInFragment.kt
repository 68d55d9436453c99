/*
 * Offers social sign-in through Facebook, Google, LINE and WeChat, plus UFLY, email and mobile
 * buttons that only hand the chosen type to the constructor callback. onCreateView inflates the
 * layout and runs one init method per provider, each wiring its button in root. Google and LINE
 * start activities whose results come back to onActivityResult, routed by request code, and any
 * other code goes to Facebook's CallbackManager. The Google and Facebook paths hand credentials to
 * UFlyLoginPresenter, which reports back through onLoginSuccess, onLoginFail and onExpired.
 */
package com.drarelio.android.fragments.ufp.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.drarelio.android.R
import com.drarelio.android.activities.MainActivity
import com.drarelio.android.fragments.BaseFragment
import com.drarelio.android.fragments.ufp.model.UserCredentials
import com.drarelio.android.helper.Helper
import com.drarelio.android.helper.LocationHelper
import com.drarelio.android.models.HkeUser
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Arrays

// Restored with no callback; UFlyParentFragment then replaces it with one that has its callback.
class CustomSignInFragment(val callback: (UserCredentials.LocalType) -> Unit = {}) : BaseFragment(), UFlyLoginPresenter.LoginCallBack {

    var mGoogleSignInClient: GoogleSignInClient? = null
    private lateinit var root: View

    lateinit var oneTapClient: SignInClient
    // Request codes that onActivityResult compares against to tell Google and LINE results apart;
    // they must differ from each other.
    private var GOOGLE_SIGN_IN = 9876
    private var LINE_SIGN_IN = 6789
    private var wxApi: IWXAPI? = null
    // One shared credentials object, overwritten in place by the Facebook and LINE paths on every
    // attempt.
    var user: UserCredentials = UserCredentials()
    // Receives every activity result that matches neither Google nor LINE and feeds it to the
    // FacebookCallback registered in initFacebook.
    var callbackManager = CallbackManager.Factory.create()
    // Set only at the end of onCreateView; the click handlers that reach it run later, after the
    // view exists.
    private lateinit var mPresenter: UFlyLoginPresenter
    override fun getAdobeScreenName(): String {
        return getString(R.string.ga_sign_in)
    }

    override fun getTMAAnalyticsPageName(): String {
        return getString(R.string.ga_sign_in)
    }

    override fun getTitleForActionBar(): String {
        return " ${getString(R.string.common_signin_button_text)}"
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GOOGLE_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when the Google sign-in did not succeed, which the
                // catch turns into the failure snackbar.
                val account = task.getResult(ApiException::class.java)
                mPresenter.loginWithGoogle(account, activity as MainActivity)

            } catch (e: ApiException) {
                onLoginFail()
            }


        } else if (requestCode == LINE_SIGN_IN) {

            val result: LineLoginResult = LineLoginApi.getLoginResultFromIntent(data)
            when (result.responseCode) {
                LineApiResponseCode.SUCCESS -> {
                    val accessToken = result.lineCredential!!.accessToken.tokenString
                    user.localType = UserCredentials.LocalType.Line
                    val displayName = result.c()
                    user.userID = ""
                    user.token = accessToken
                    Log.d("Line", "userID: ${user.userID}")

                }
                // A cancelled LINE login is only logged; no failure is shown to the user.
                LineApiResponseCode.CANCEL -> Log.e("Line", "LINE Login Canceled by user.")
                else -> {
                    Log.e("Line", "Login FAILED!")
                    Log.e("Line", result.errorData.toString())
                }

            }

        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)

        }

        // Runs after whichever branch handled the result, so the base class sees every result too.
        super.onActivityResult(requestCode, resultCode, data)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // root must be inflated first because each init method below looks up its button inside
        // it.
        root = inflater.inflate(R.layout.fragment_custom_login, container, false)
        initFacebook()
        initGoogle()
        initWechat()
        initLine()
        root.findViewById<View>(R.id.ufly).setOnClickListener {
            callback.invoke(UserCredentials.LocalType.UFLY)
        }

        root.findViewById<View>(R.id.email).setOnClickListener {
            callback.invoke(UserCredentials.LocalType.EMAIL)
        }
        root.findViewById<View>(R.id.layoutMobile).setOnClickListener {

            callback.invoke(UserCredentials.LocalType.MOBILE)
        }
        mPresenter = UFlyLoginPresenter(this)
        return root
    }

    private fun initFacebook() {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {


                // A missing access token is stored as an empty string rather than null.
                user.token = loginResult?.accessToken?.token ?: ""
                user.localType = UserCredentials.LocalType.Facebook
                // The presenter call waits for this Graph "me" request because the account email
                // becomes the user ID; the fields parameter set below asks for it.
                val request = GraphRequest.newMeRequest(loginResult?.accessToken) { jsonObject, response ->
                    user.userID = jsonObject?.optString("email", "") ?: ""
                    // If the fragment has lost its activity by the time the Graph reply arrives,
                    // the callback returns without logging in.
                    mPresenter.login(user, activity as MainActivity? ?: return@newMeRequest)
                    Log.d("facebook", "userID: ${user.userID}")

                }
                val param = Bundle()
                param.putString("fields", "id,name,email")
                request.parameters = param
                request.executeAsync()


            }

            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
                Helper.showSnackBar(root, exception.message)
                // Logging out after an error clears the Facebook session, so the next tap starts a
                // fresh login.
                LoginManager.getInstance().logOut()
            }


        })

        root.findViewById<LinearLayout>(R.id.layoutFacebook).setOnClickListener {
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initLine() {
        root.findViewById<View>(R.id.layoutLine).setOnClickListener {
            // The click can only fire while the view exists, which is what the !! on view relies
            // on.
            val context = view!!.context
            val lineSDKChannelID: String = ""
            val lineAuthenticationParams =
                    LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.c, Scope.d)).build()
            val loginIntent: Intent = LineLoginApi.getLoginIntent(context, lineSDKChannelID, lineAuthenticationParams)
            // The outcome returns to onActivityResult under LINE_SIGN_IN.
            startActivityForResult(loginIntent, LINE_SIGN_IN)

        }
    }

    private fun initWechat() {
        wxApi = WXAPIFactory.createWXAPI(context, "", true)
        wxApi?.registerApp("")
        root.findViewById<LinearLayout>(R.id.layoutWechat).setOnClickListener {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // sendReq returns whether the request was handed to WeChat; that boolean is only
            // logged here.
            Log.d("", wxApi?.sendReq(req).toString())

        }
    }

    private fun initGoogle() {

        // The button is hidden only when Play services are missing and the locale is China; in
        // every other case it is shown and wired.
        if (!Helper.isGmsAvailable(requireContext()) && LocationHelper.isDeviceLocaleInChina()) {
            root.findViewById<View>(R.id.layoutGoogle).visibility = View.GONE
        } else {
            // Copying the property into a local lets the null check smart-cast it for getClient.
            val context = context
            if (context != null) {
                val gso =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestServerAuthCode("").build()
                mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
                root.findViewById<View>(R.id.layoutGoogle).setOnClickListener {

                    // The client was assigned just before this listener was set, so the !! holds
                    // on every click.
                    val signInIntent = mGoogleSignInClient!!.signInIntent
                    startActivityForResult(signInIntent, GOOGLE_SIGN_IN)
                }
            }
        }


    }

    override fun onExpired() {
        // Presenter callbacks can arrive after the user has left the screen, so the snackbar is
        // shown only while the fragment is attached and visible.
        if (!isDetached && isVisible) Helper.showSnackBar(root, getString(R.string.ufp_account_expired))
    }

    override fun onLoginFail() {
        if (!isDetached && isVisible) {
            Helper.showSnackBar(root, getString(R.string.error_social_login))
            // The failure screen is reported to analytics only under the same visibility guard as
            // the snackbar.
            AdobeManualSendScreen(getString(R.string.ga_login_failed))
        }

    }

    override fun onLoginSuccess(user: HkeUser?) {
        (activity as MainActivity? ?: return).showHome()
        AdobeManualSendScreen(getString(R.string.ga_login_success))
    }
}
