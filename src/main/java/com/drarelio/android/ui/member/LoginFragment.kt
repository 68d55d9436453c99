/*
 * Builds the member login form and turns its input into sign-in calls on the activity-wide
 * LoginViewModel. onViewCreated wires the e-mail and mobile tabs, which share one drawable holder
 * and set contactType, then the password field's done key, the login button and the social sign-in
 * buttons. submitLogin checks the two fields and, for a mobile number, puts the prefix kept in the
 * prefix field's tag in front before calling loginUser. Google, LINE and Facebook answers come
 * back through onActivityResult, which starts the Google token fetch or passes the result to a
 * registered callback, and shows an error popup when a sign-in did not go through.
 */
package com.drarelio.android.ui.member

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.base.BaseHiltActivity
import app.login.EmailTabClickListener
import app.login.GoogleTokenFetcher
import app.login.MobileTabClickListener
import app.login.OnEditorDoneListener
import callbacks.CallbackRegistry
import com.drarelio.android.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import dortelix.ActionClickListener
import eldeza.ViewClickHandler
import org.jetbrains.anko.doAsync
import com.google.android.material.textfield.TextInputEditText
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.utils.hideKeyboard
import com.pritarel.tma.base.utils.setOnSingleClickListener
import kotlin.jvm.internal.Ref

/**
 * The member login form: an e-mail or mobile number tab, the password, and the login button.
 * MemberActivity observes the result through LoginViewModel.apiLogin.
 */
class LoginFragment : BaseFragmentHilt() {

    /**
     * Scoped to the activity, so the host activity and this fragment read the same LoginViewModel
     * and its login result.
     */
    internal val viewModel: LoginViewModel by activityViewModels()

    /**
     * Holds each view found by findViewByIdCached for the current view hierarchy; onDestroyView
     * empties it so that a recreated view is never served stale views.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    var isMandateLogin = false

    /**
     * 1 for e-mail, 2 for a mobile number; the tab listeners set it.
     */
    var contactType = 1

    val isMandate: Boolean
        get() = isMandateLogin

    companion object {
        @JvmField
        val initialFlag = 0
    }

    fun getViewModel() = viewModel

    /**
     * The first call for an id searches the view tree and caches the result, and later calls
     * return the cached view. requireView throws when the fragment has no view, and the unchecked
     * cast fails only where the caller uses the view as the wrong type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewByIdCached(id: Int): T =
        (viewCache[id] ?: requireView().findViewById<View>(id).also { viewCache[id] = it }) as T

    override fun analyticsViewName() = "login_view"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val white = ContextCompat.getColor(context, R.color.white)
        val purple = ContextCompat.getColor(context, R.color.hk_purple)
        val gray = ContextCompat.getColor(context, R.color.text_gray)
        // One holder is handed to both tab listeners, so they work on the same drawable; mutate
        // gives this drawable its own state, so changing it leaves other users of the resource
        // untouched.
        val emailDrawable = Ref.ObjectRef<Drawable>().apply {
            element = ContextCompat.getDrawable(context, R.drawable.ic_email_login)!!.mutate()
        }
        val emailTab = EmailTabClickListener(this, white, purple, gray, emailDrawable)
        findViewByIdCached<LinearLayout>(R.id.tabEmail).setOnClickListener(emailTab)
        findViewByIdCached<LinearLayout>(R.id.tabMobile)
            .setOnClickListener(MobileTabClickListener(this, white, purple, gray, emailDrawable))
        // The form opens in e-mail mode.
        emailTab.onClick(null)
        findViewByIdCached<TextInputEditText>(R.id.field_password).setOnEditorActionListener(OnEditorDoneListener(this))
        findViewByIdCached<TextView>(R.id.button_login).setOnSingleClickListener { submitLogin() }
        findViewByIdCached<View>(R.id.button_login_google).setOnClickListener(ViewClickHandler(this, 6))
        findViewByIdCached<View>(R.id.button_login_facebook).setOnClickListener(ActionClickListener(this, 9))
        findViewByIdCached<View>(R.id.button_login_line).setOnClickListener(app.clicks.ViewClickListener(this, 10))
        findViewByIdCached<View>(R.id.text_sign_up).setOnClickListener(unnamed.ViewClickListener(this, 12))
    }

    /**
     * The answer of a sign-in service: Google's (4900) and LINE's (8900) as their handlers asked, and
     * Facebook's through its callback registry. A sign-in that did not go through is shown as failed.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each branch yields whether the sign-in went through; false leads to the popup at the
        // end.
        super.onActivityResult(requestCode, resultCode, data)
        val signedIn = when (requestCode) {
            // getResult throws ApiException for a failed Google sign-in, which runCatching turns
            // into a failure; on success the token is fetched off the main thread through the view
            // model.
            4900 -> runCatching { GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java) }
                .onSuccess { viewModel.doAsync(GoogleTokenFetcher(requireActivity(), it, viewModel)) }.isSuccess
            // The member API has no LINE login type (IntEnumHelper names Facebook, Email and Google):
            // only a LINE answer that failed is acted on.
            8900 -> LineLoginApi.getLoginResultFromIntent(data).responseCode == LineApiResponseCode.SUCCESS
            else -> {
                // A request code with no registered callback is not a sign-in answer: the method
                // returns without any popup.
                val callback = CallbackRegistry.callbacks[requestCode] ?: return
                callback.onActivityResult(resultCode, data)
                // The callback has already received the answer; only RESULT_OK counts as signed
                // in.
                resultCode == Activity.RESULT_OK
            }
        }
        // The error popup needs a BaseHiltActivity host; under any other host nothing is shown.
        if (!signedIn) (activity as? BaseHiltActivity)?.showPopupMessage(R.string.error_title_login, R.string.error_social_login)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Checks that both fields are filled, then signs in. A mobile number is sent with its prefix,
     * e.g. "852" and "91234567" give "85291234567".
     */
    fun submitLogin() {
        val usernameField = findViewByIdCached<TextInputEditText>(R.id.field_username)
        val passwordField = findViewByIdCached<TextInputEditText>(R.id.field_password)
        // The username is trimmed and the password is not, so spaces inside a password are kept.
        val username = usernameField.text?.toString()?.trim() ?: ""
        val password = passwordField.text?.toString() ?: ""
        // Both field errors are set before the early return, so every empty field is marked at
        // once and a filled field has its error cleared.
        usernameField.error = if (username.isEmpty()) getString(R.string.login_username_missing) else null
        passwordField.error = if (password.isEmpty()) getString(R.string.login_password_missing) else null
        if (username.isEmpty() || password.isEmpty()) return
        // A null prefix tag adds no prefix, leaving the typed number as it is.
        val login = if (contactType == 2) {
            (findViewByIdCached<TextInputEditText>(R.id.input_contact_prefix).tag?.toString() ?: "") + username
        } else username
        hideKeyboard(this)
        // The login is always sent as a "Direct" login.
        viewModel.loginUser(login, password, "Direct")
    }
}
