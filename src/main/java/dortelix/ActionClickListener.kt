/*
 * Routes a view click to one of several screen actions, picked by the integer action code given at
 * construction together with the target object the action works on. onClick switches on that code,
 * casts target to the class that branch expects and calls into it, so each code must be paired
 * with a target of that class or the click throws ClassCastException. Most branches are short.
 * Code 9 builds and launches a Facebook login request inline: it logs a start event, registers a
 * result callback under the Login request code and starts FacebookActivity for a result.
 */
package dortelix

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.crash.CrashReporter
import app.login.PassengerDocForm
import callbacks.CallbackRegistry
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.facebook.login.a_2
import com.facebook.login.l_2
import com.facebook.login.o
import com.facebook.login.q_2
import com.facebook.login.r_2
import com.facebook.login.u_2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.drarelio.android.R
import com.drarelio.android.ui.booking.BaseFlowFragment
import com.drarelio.android.ui.booking.mmb.MMBSelectPassengerFragment
import com.drarelio.android.ui.booking.mmb.RetrieveBookingFragmentDialog
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.booking.selectflight.FlightDetailsFragment
import com.drarelio.android.ui.home.ContentFragmentDialog
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.LoginFragment
import com.drarelio.android.ui.member.MyAccountFragment
import com.drarelio.android.ui.settings.SettingsActivity
import fragments.FragmentHolder
import intents.IntentBuilder
import org.json.JSONException
import org.json.JSONObject
import sdkcore.NetworkException
import sdkcore.SdkConfig
import share.ShareUtils
import java.util.Arrays
import java.util.UUID

class ActionClickListener(val target:Any,val action:Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                val fragment = target as BaseFlowFragment
                // requireActivity throws IllegalStateException once the fragment is detached, so
                // the back press only happens while it still has an activity.
                fragment.requireActivity().onBackPressed()
            }
            1-> {
                val fragment = target as MMBSelectPassengerFragment
                // dismiss() reaches onDismiss, which notifies the listener with true.
                fragment.dismiss()
            }
            2 -> {
                val fragment = target as RetrieveBookingFragmentDialog
                val initialValue = RetrieveBookingFragmentDialog.DEFAULT_VALUE
                // Only retrieveBooking is called here; the dialog is not dismissed by this branch.
                fragment.retrieveBooking()
            }
            3 -> {
                val fragment = target as ExtrasActivity
                // Only the shared companion flag is set; nothing is called on the activity, so the
                // cast above matters only as a ClassCastException for a wrong target.
                ExtrasActivity.flowCompleted = true
            }
            4 -> {
                val fragment = target as SearchFlightFragment
                val initialValue = SearchFlightFragment.DEFAULT_FLAG
                // When the fragment is detached, activity is null and the whole launch is skipped
                // without error.
                fragment.activity?.let {
                    it.startActivity(
                            IntentBuilder.createIntent(
                                    it,
                                    SettingsActivity::class.java,
                                    arrayOf()
                            )
                    )
                    // Called right after startActivity so the fade animations apply to this
                    // transition instead of the default one.
                    it.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

                }
            }
            5 -> {
                val fragment = target as TicketTypeFragmentDialog
                val initialValue = TicketTypeFragmentDialog.DEFAULT_VALUE
                // Before the adult count changes, the last selected profile is dropped when the
                // list is not empty and already holds at least nbAdults entries. For example,
                // nbAdults 2 with 2 profiles removes one and leaves 1, while nbAdults 3 with 2
                // profiles keeps both.
                if (fragment.selectedProfiles.size > 0 && fragment.observableTicket.nbAdults <= fragment.selectedProfiles.size) {
                    fragment.selectedProfiles.removeAt(fragment.selectedProfiles.size - 1)
                    fragment.refreshProfiles()
                }
                // minusAdult and updateButtons run even when no profile was removed.
                fragment.observableTicket.minusAdult()
                fragment.updateButtons()
            }
            6 ->  {
                val fragment = target as FlightDetailsFragment
                val initialValue = FlightDetailsFragment.DEFAULT
                fragment.dismiss()

            }
            7 -> {

                val fragment = target as ContentFragmentDialog
                val initialValue = ContentFragmentDialog.DEFAULT_INDEX
                // The cast assumes main_layout is a LinearLayout; a missing view or another view
                // type throws.
                val parent:LinearLayout = fragment.findCachedViewById(R.id.main_layout) as LinearLayout
                ShareUtils.useCalcToShare(parent,fragment.context,"promotion.png",R.string.share_promotion)
            }
            8 -> {

                val fragment = target as HomeFragment
                val initialValue = HomeFragment.DEFAULT_FLAG
                // Requires the fragment to be hosted by MainActivity; a null or different activity
                // makes the cast throw.
                val bottomNavigationView =(fragment.activity as MainActivity).findCachedViewById(R.id.bottom_bar) as BottomNavigationView
                // Setting selectedItemId behaves like tapping the My Trips tab, so the view's
                // item-selected listener runs.
                bottomNavigationView.selectedItemId = R.id.tab_my_trips

            }
            9 -> {

                val fragment = target as LoginFragment
                val initialValue = LoginFragment.initialFlag
                // The view model is notified before the request is built, so facebookLogin has
                // already run even if the permission check below throws.
                fragment.viewModel.facebookLogin()
                // Facebook login from this fragment, read permissions only
                val loginManager = r_2.f.a()
                val permissions: Collection<String> = Arrays.asList("email", "public_profile", "user_friends")
                val fragmentHolder = FragmentHolder(fragment)
                // Any permission for which r_2.a_2.b returns true aborts the click with
                // NetworkException before any request exists.
                for (permission in permissions) {
                    if (r_2.a_2.b(permission)) {
                        throw NetworkException("Cannot pass a publish or manage permission ($permission) to a request for read authorization")
                    }
                }
                val loginConfig = l_2(permissions)
                var codeChallengeMethod = a_2.S256
                // Method and challenge are kept consistent: S256 while u_2.a succeeds, and on
                // NetworkException PLAIN with the raw loginConfig.c sent as the challenge.
                val codeChallenge = try {
                    u_2.a(loginConfig.c)
                } catch (e: NetworkException) {
                    codeChallengeMethod = a_2.PLAIN
                    loginConfig.c
                }
                // Each click puts a fresh random UUID in the request. The remaining values come
                // from loginManager, loginConfig and SdkConfig's application id.
                val request = LoginClient.Request(loginManager.a, loginConfig.a.toSet(), loginManager.b, loginManager.d,
                        SdkConfig.getApplicationId(), UUID.randomUUID().toString(), loginManager.e,
                        loginConfig.b, loginConfig.c, codeChallenge, codeChallengeMethod)
                // request.f is later written to the logged extras as isReauthorize. Fields j, k, m
                // and n are fixed here whatever loginManager holds.
                request.f = AccessToken.b_2.c()
                request.j = null
                request.k = false
                request.m = false
                request.n = false
                var activity: Activity? = null
                // The activity comes from the support fragment when present, otherwise from the
                // native one. With neither, it stays null, and null is what the logger lookup and
                // the failure report receive.
                val supportFragment = fragmentHolder.supportFragment as Fragment?
                if (supportFragment != null) {
                    activity = supportFragment.activity
                } else {
                    val nativeFragment = fragmentHolder.nativeFragment as android.app.Fragment?
                    if (nativeFragment != null) {
                        activity = nativeFragment.activity
                    }
                }
                // Log the login start event
                val logger = r_2.b_2.a.a(activity)
                if (logger != null) {
                    // request.m was set false above, so this always yields fb_mobile_login_start.
                    val eventName = if (request.m) "foa_mobile_login_start" else "fb_mobile_login_start"
                    // Logging is skipped when CrashReporter.isReported(logger) is true. Any
                    // Throwable thrown while logging is handed to CrashReporter.report, so a
                    // logging failure does not stop the login launch.
                    if (!CrashReporter.isReported(logger)) {
                        try {
                            val loggingBundle = o.a_2.a(request.e)
                            try {
                                // If building these extras throws JSONException, the bundle is
                                // still logged, only without 6_extras.
                                val extras = JSONObject()
                                extras.put("login_behavior", request.a.toString())
                                // This is the same Login request code used for the callback
                                // registration and startActivityForResult below, so the logged
                                // code matches the one the result returns with.
                                extras.put("request_code", CallbackRegistry.RequestCodeOffset.Login.toRequestCode())
                                extras.put("permissions", TextUtils.join(",", request.b))
                                extras.put("default_audience", request.c.toString())
                                extras.put("isReauthorize", request.f)
                                val facebookVersion = logger.c
                                if (facebookVersion != null) {
                                    extras.put("facebookVersion", facebookVersion)
                                }
                                val targetApp = request.l
                                if (targetApp != null) {
                                    extras.put("target_app", targetApp.a)
                                }
                                loggingBundle.putString("6_extras", extras.toString())
                            } catch (e: JSONException) {
                            }
                            logger.b.a(loggingBundle, eventName)
                        } catch (e: Throwable) {
                            CrashReporter.report(logger, e)
                        }
                    }
                }
                // Register the login result callback once per request code
                val requestCodeOffset = CallbackRegistry.RequestCodeOffset.Login
                val requestCode = requestCodeOffset.toRequestCode()
                val callback = q_2(loginManager)
                // Locking on the companion makes the check and the insert atomic. If a callback is
                // already stored for this code, the q_2 created above is dropped and the earlier
                // one stays.
                synchronized(CallbackRegistry.Companion) {
                    val callbacks = CallbackRegistry.callbacks
                    if (!callbacks.containsKey(requestCode)) {
                        callbacks[requestCode] = callback
                    }
                }
                val intent = Intent()
                // The intent names FacebookActivity explicitly and carries the login behavior
                // string as its action. The parcelled request travels in a Bundle under the key
                // request, inside the extra com.facebook.LoginFragment:Request.
                intent.setClass(SdkConfig.getApplicationContext(), FacebookActivity::class.java)
                intent.action = request.a.toString()
                val requestBundle = Bundle()
                requestBundle.putParcelable("request", request)
                intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
                var started = false
                // resolveActivity returns null when no activity matches the intent, which leaves
                // started false; an ActivityNotFoundException during the launch does the same.
                if (SdkConfig.getApplicationContext().packageManager.resolveActivity(intent, 0) != null) {
                    try {
                        val resultRequestCode = requestCodeOffset.toRequestCode()
                        val startingFragment = fragmentHolder.supportFragment as Fragment?
                        if (startingFragment != null) {
                            startingFragment.startActivityForResult(intent, resultRequestCode)
                        } else {
                            val nativeFragment = fragmentHolder.nativeFragment as android.app.Fragment?
                            if (nativeFragment != null) {
                                nativeFragment.startActivityForResult(intent, resultRequestCode)
                            }
                        }
                        started = true
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                // On failure the error is first reported through r_2.a with the activity and
                // request, then the exception is thrown out of onClick to its caller.
                if (!started) {
                    val exception = NetworkException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
                    r_2.a(activity, LoginClient.Result.a_2.ERROR, null, exception, false, request)
                    throw exception
                }
            }
            10 -> {
                val fragment = target as MyAccountFragment
                val initialValue = MyAccountFragment.DEFAULT_INDEX
                Toast.makeText(fragment.activity,"Coming soon",Toast.LENGTH_SHORT).show()
            }

            11 -> {
                val fragment  = target as PassengerDocForm
                fragment.showExpiryPicker()
            }
            else ->  {
                // Every action code outside 0 through 11 lands here and treats target as a
                // SettingsActivity.
                val fragment = target as SettingsActivity
                fragment.onBackPressed()
            }
        }
    }
}
