/*
 * Base activity that tracks connectivity, turns failed requests into dialogs, and manages a
 * progress dialog and the soft keyboard. Every instance shares NetworkMonitor through a static
 * counter, so the callback is registered with ConnectivityManager when the first instance starts
 * and unregistered when the last one stops. Each instance observes NetworkMonitor.isOnline once;
 * the observer shows or clears an indefinite no-internet snackbar and copies the value into
 * isOnline. handleError reads isOnline and drops errors while offline, so an error arriving before
 * the first value is delivered is ignored.
 */
package app.base

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.adobe.mobile.Config
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.drarelio.android.R
import com.pritarel.tma.base.activities.BaseActivityHilt
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.widgets.BaseAlertDialog
import unnamed.showTwoButtonDialog
import app.booking.utils.ActivityLauncher
import app.booking.utils.NetworkMonitor
import app.booking.utils.SeatCache
import app.booking.utils.getLangCode
import app.booking.utils.searchUrl
import widgets.ProgressDialog
import com.pritarel.tma.base.utils.NetManager

abstract class BaseHiltActivity : BaseActivityHilt() {

    /**
     * Only findBottomBarView writes this map, keyed by view id, and only when the lookup returned
     * a view.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Created on the first showProgressDialog call and then reused for the activity's lifetime.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Written only by the observer added in onStart; handleError returns immediately while it is
     * false.
     */
    var isOnline = false
    // The last no-internet bar: the snackbar manager holds one that waits behind another only weakly, so a bar kept by
    // nothing else could be collected before its turn and never show
    private var noInternetBar: Snackbar? = null
    /**
     * Each onStart builds a new observer lambda, so without this flag every restart would add
     * another observer and show duplicate bars.
     */
    private var networkObserverAdded = false

    companion object {
        const val REQUEST_CODE_NONE = 0
        /**
         * Counts started instances across the whole process, because registering the same
         * NetworkMonitor object twice is rejected by ConnectivityManager.
         */
        private var networkCallbackUsers = 0
    }

    /**
     * The platform calls this two-argument overload only for activities that persist across
     * reboots; onStart assigns the launcher again, so it is set either way once the activity
     * starts.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        activityLauncher = ActivityLauncher(this@BaseHiltActivity, ActivityResultContracts.StartActivityForResult())
    }

    lateinit var activityLauncher: ActivityLauncher<Intent, ActivityResult>

    abstract fun onDataRefresh()
    /**
     * handleError calls this after showing the refresh-failure popup; onDataRefresh is not called
     * here.
     */
    abstract fun onSessionRefresh()

    /**
     * Marked final so subclasses cannot override it, while the call still reaches the superclass
     * unchanged.
     */
    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        val params = hashMapOf(
            "s.language" to getLangCode(this).value
        )
        // Sends the app language under the "s.language" key with the Adobe lifecycle metrics on
        // every resume.
        Config.collectLifecycleData(this, params as Map<String, Any>)
    }

    override fun onStart() {
        super.onStart()
        val networkManager = NetworkMonitor
        val cm =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The increment happens after the comparison: if A starts (0 to 1, registers), then B
        // starts (1 to 2), then A stops (2 to 1) and B stops (1 to 0, unregisters).
        if (networkCallbackUsers++ == 0) cm.registerDefaultNetworkCallback(networkManager)
        var hasInternet = false
        // The flag becomes true if any network reports the internet capability; whether that
        // network has been validated is not checked.
        for (network in cm.allNetworks) {
            val capabilities = cm.getNetworkCapabilities(network)
            if (capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                hasInternet = true
            }
        }
        // postValue delivers on the main thread later, so the observer added below still receives
        // this value.
        NetworkMonitor.isOnline.postValue(hasInternet)
        // The observer is tied to this activity's lifecycle, so LiveData delivers only while the
        // activity is started and removes the observer on destroy.
        if (!networkObserverAdded) NetworkMonitor.isOnline.observe(this) { isConnected ->
            if (findViewById<View>(R.id.main_container) != null) {
                val container = findViewById<View>(R.id.main_container)
                // A new bar is built on every emission, but it is shown only when the value is
                // offline.
                val snackbar =
                    Snackbar.make(
                        container,
                        container.resources.getText(R.string.error_no_internet),
                        Snackbar.LENGTH_INDEFINITE
                    )
                val previousBar = noInternetBar
                val whiteColor = ContextCompat.getColor(this@BaseHiltActivity, R.color.white)
                val view = snackbar.view as ViewGroup
                // Relies on the snackbar's first child being its SnackbarContentLayout, as in the
                // Material default layout.
                val textView =
                    (view.getChildAt(0) as SnackbarContentLayout).messageView
                textView.setTextColor(whiteColor)
                // The listener is empty; tapping the action only dismisses the bar, which Snackbar
                // does after any action click.
                snackbar.setAction(
                    snackbar.context.getText(R.string.error_default_retry_button_title)
                ) { }
                val colorAccent = ContextCompat.getColor(this@BaseHiltActivity, R.color.colorAccent)
                val textViewAction =
                    (view.getChildAt(0) as SnackbarContentLayout).actionView
                textViewAction.setTextColor(colorAccent)
                // Anchor the snackbar above the bottom bar
                val bottomBar = findBottomBarView(R.id.bottom_bar) as BottomNavigationView?
                snackbar.anchorView = bottomBar
                // Dismissing the earlier bar first keeps bars from stacking. For offline then
                // offline, the first bar closes and the second shows. For offline then online, the
                // bar closes and the field is cleared.
                previousBar?.dismiss()
                if (isConnected) {
                    noInternetBar = null
                } else {
                    noInternetBar = snackbar
                    snackbar.show()
                }
            }
            isOnline = isConnected
        }
        networkObserverAdded = true
        // Reassigned on every start, so code that reads it should expect a fresh instance after a
        // restart.
        activityLauncher = ActivityLauncher(this@BaseHiltActivity, ActivityResultContracts.StartActivityForResult())
    }

    override fun onStop() {
        super.onStop()
        // The decrement happens before the comparison, so only the last started instance to stop
        // unregisters the shared callback.
        if (--networkCallbackUsers == 0) {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(NetworkMonitor)
        }
    }

    final override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the background levels above TRIM_MEMORY_UI_HIDDEN close the activity and remove its
        // task from recents; RUNNING_* levels are lower and are ignored.
        if (level > ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) finishAndRemoveTask()
    }

    // Always looks up the bottom bar, whatever id is passed
    open fun findBottomBarView(id: Int): View? {
        // A missing bar is never cached, so screens without one repeat the lookup on every call.
        var bottomBarView = viewCache[R.id.bottom_bar]
        if (bottomBarView == null) {
            bottomBarView = findViewById(R.id.bottom_bar)
            bottomBarView?.let {
                viewCache[R.id.bottom_bar] = it
            }
        }
        return bottomBarView

    }

    /**
     * Errors are handled in order: unauthorized, blocking codes 403/429, login code 10100, app
     * codes of 1000 and up, then lower codes. A titleResource or messageResource of -1 means the
     * caller supplies none.
     */
    fun handleError(error: BaseError, titleResource: Int, messageResource: Int) {
        showProgressDialog(false)
        if (!isOnline) return

        val errorDescription = error.detailedMessage

        // This branch has no return, so after flagging the seat update the code-based popups at
        // the end still run for the same error.
        if (error.message == "Unauthorized") {
            SeatCache.updatingState.postValue(true)
        } else if (error.errorCode == 403 || error.errorCode == 429) {
            BaseAlertDialog.showTwoButtonDialog(
                context = this,
                titleResource = R.string.hke_app_name,
                title = getString(R.string.error_blocking),
                negativeBtn = R.string.general_cancel_en,
                positiveBtn = R.string.visit_web,
                onPositiveButtonClick = {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(searchUrl)))
                }
            )
            return
        } else if (error.errorCode == 10100) {
            BaseAlertDialog.showOkDialog(this@BaseHiltActivity,
                getString(R.string.hke_app_name),
                getString(R.string.error_login_general),
                getString(R.string.error_default_button_title),
                R.style.TmaDialog,
                ErrorDismissClickListener())
            return
        } else if (error.errorCode >= 1000) {
            var errorTitle = R.string.error_default_title
            var errorMessage = R.string.error_promotion_invalid_dismiss
            var resourceId = resources.getIdentifier(
                "error_title_${error.errorCode}",
                "string",
                packageName
            )
            if (resourceId > 0) errorTitle = resourceId

            resourceId = resources.getIdentifier(
                "error_message_${error.errorCode}",
                "string",
                packageName
            )
            if (resourceId > 0) errorMessage = resourceId

            if (error.errorCode == 1001 ||
                error.errorCode == 1002 ||
                error.errorCode == 1004 ||
                error.errorCode == 1005
            ) {
                // The server description is appended directly to the looked-up message, with no
                // separator.
                BaseAlertDialog.showOkDialog(this@BaseHiltActivity,
                    getString(errorTitle),
                    getString(errorMessage) + errorDescription,
                    getString(R.string.error_default_button_title),
                    R.style.TmaDialog,
                    MandateDialogClickListener(this@BaseHiltActivity, 0)
                )
            } else if (error.errorCode == 2001) {
                BaseAlertDialog.showOkDialog(this@BaseHiltActivity,
                    getString(R.string.session_expired_title),
                    getString(R.string.session_expired_message),
                    getString(R.string.error_default_button_title),
                    R.style.TmaDialog,
                    ConfirmDialogClickListener(this)
                )
            } else if (error.errorCode == 4006 ||
                error.errorCode == 4008 ||
                error.errorCode == 4000
            ) {
                // A description needs at least 6 characters to be shown; anything shorter falls
                // back to the looked-up message.
                if (errorDescription.length > 5)
                    showPopupMessage(getString(R.string.error_default_title), errorDescription)
                else
                    showPopupMessage(
                        getString(R.string.error_default_title),
                        getString(errorMessage)
                    )
            } else if (error.errorCode == 4056) {
                val title = getString(R.string.error_default_title)
                val message = getString(R.string.error_infant_seats_not_available)
                showPopupMessage(title, message)
            } else {
                // For other app codes, the error's own message becomes the dialog title.
                showPopupMessage(error.message, errorDescription)
            }
            return
        }

        // This check and those after it are reached only by codes below 1000, or by the
        // unauthorized case.
        if (error.errorCode == NetManager.HTTP_REFRESH_FAILED) {
            showPopupMessage(R.string.error_title_refresh, R.string.error_message_refresh)
            onSessionRefresh()
        } else if (error.errorCode == 500 || error.errorCode == -1) {
            if (errorDescription.length > 5)
                showPopupMessage(getString(R.string.error_default_title), errorDescription)
            else
                showPopupMessage(
                    getString(R.string.error_default_title),
                    getString(R.string.error_promotion_invalid_dismiss)
                )
        } else if (messageResource != -1 && titleResource != -1) {
            showPopupMessage(
                getString(titleResource),
                getString(messageResource) + errorDescription
            )
        } else {
            if (errorDescription.length > 5)
                showPopupMessage(getString(R.string.error_default_title), errorDescription)
            else
                showPopupMessage(
                    getString(R.string.error_default_title),
                    getString(R.string.error_promotion_invalid_dismiss)
                )
        }
    }

    fun hideSoftKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token check covers a focused view that is not attached to a window; then the
        // window's input mode keeps the keyboard hidden instead.
        if (this@BaseHiltActivity.currentFocus != null && this@BaseHiltActivity.currentFocus!!.windowToken != null) {
            inputMethodManager.hideSoftInputFromWindow(this@BaseHiltActivity.currentFocus!!.windowToken, 0)
        } else {
            this@BaseHiltActivity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        }
    }


    final override fun showPopupMessage(titleResource: Int, messageResource: Int) {
        BaseAlertDialog.showOkDialog(
            this@BaseHiltActivity,
            titleResource, messageResource,
            R.style.TmaDialog
        )
    }

    final override fun showPopupMessage(title: String, message: String) {
        BaseAlertDialog.showOkDialog(this@BaseHiltActivity, title, message, R.style.TmaDialog)
    }

    final override fun showProgressDialog(shouldShow: Boolean) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this@BaseHiltActivity)
            // Made non-cancelable so Back cannot close it while a request is still running.
            progressDialog!!.setCancelable(false)
        }
        when (shouldShow) {
            true -> {
                this.hideSoftKeyboard()
                // Guards against calling show on a dialog that is already visible when several
                // requests start together.
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
            false -> progressDialog!!.dismiss()
        }
    }

    fun deliverPaymentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            val fm = this@BaseHiltActivity.supportFragmentManager

            // Only top-level fragments are scanned; fragments nested inside child fragment
            // managers are not reached.
            if (fm.fragments.size > 0) {
                for (i in fm.fragments.indices) {
                    val frag = fm.fragments[i] as Fragment
                    val simpleName = frag.javaClass.simpleName
                    // Fragments are matched by exact simple class name, so a subclass with a
                    // different name does not receive the result.
                    if ("PaymentFragment" == simpleName) {
                        frag.onActivityResult(
                            requestCode,
                            resultCode,
                            data
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so the caller cannot tell whether a result
            // was delivered.
            e.printStackTrace()
        }
    }
}
