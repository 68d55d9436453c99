/*
 * Lets JavaScript save a pass to Google Wallet, from a plain string or a JWT, and reports the
 * outcome back as device events. A host activity must first be handed over through attachActivity.
 * Each save call then fetches the activity-scoped WalletViewModel, creates the PayClient on first
 * use and passes the request on. Errors raised during the request come back through a callback and
 * are emitted at once, while the activity's result arrives later through onActivityResult, which
 * turns the result code into a success or failure event.
 */
package com.drarelio

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.pay.Pay
import com.google.android.gms.pay.PayClient

@ReactModule(name = "GoogleWalletModule")
class GoogleWalletModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * JavaScript finds the module by this name, which matches the ReactModule annotation above.
     */
    override fun getName(): String {
        return "GoogleWalletModule"
    }

    /**
     * Created on the first save call and kept for later calls of either save method.
     */
    private var walletClient: PayClient? = null
    /**
     * Set only by attachActivity; while it is null both save methods return without doing anything
     * or emitting any event.
     */
    private var activity: AppCompatActivity? = null

    fun attachActivity(act: AppCompatActivity) {
        activity = act
    }

    @ReactMethod
    fun savePassJwt(jwt: String) {
        // A ViewModelProvider scoped to the activity hands back the same WalletViewModel on each
        // call while that activity lives.
        activity?.let { act ->
            val viewModel = ViewModelProvider(act).get(
                WalletViewModel::class.java
            )

            // The client is built once and handed to the view model at that moment; later calls
            // reuse it without calling setClient again.
            if (walletClient == null) {
                walletClient = Pay.getClient(activity!!)
                viewModel.setClient(walletClient)
            }

            // Errors reported by the view model become save-error events with the text under the
            // message key; this callback emits nothing else.
            viewModel.savePassJwt(jwt, activity!!) { error ->
                reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(
                        WalletEvents.events.saveErrorEvent(),
                        Arguments.createMap().apply {
                            putString("message", error)
                        }
                    )
            }
        }
    }

    @ReactMethod
    fun savePass(pass: String) {
        activity?.let { act ->
            val viewModel = ViewModelProvider(act).get(
                WalletViewModel::class.java
            )

            if (walletClient == null) {
                walletClient = Pay.getClient(activity!!)
                viewModel.setClient(walletClient)
            }

            // Same flow as savePassJwt, but the raw pass string goes to the view model's savePass.
            viewModel.savePass(pass, activity!!) { error ->
                reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(
                        WalletEvents.events.saveErrorEvent(),
                        Arguments.createMap().apply {
                            putString("message", error)
                        }
                    )
            }
        }
    }

    /**
     * Not an override, so results arrive only when the host forwards its activity result here. Any
     * request code other than addToGoogleWalletRequestCode is ignored; for example, a forwarded
     * RESULT_OK with code 88 emits a success event with an empty map.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        if (requestCode == addToGoogleWalletRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Pass saved successfully
                    reactApplicationContext
                        .getJSModule(
                            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                        )
                        .emit(
                            WalletEvents.events.successEvent(),
                            Arguments.createMap()
                        )
                }

                // A cancel is reported as a failed event carrying only the code, which is
                // RESULT_CANCELED (0).
                Activity.RESULT_CANCELED -> {
                    // Save canceled
                    reactApplicationContext
                        .getJSModule(
                            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                        )
                        .emit(
                            WalletEvents.events.failedEvent(),
                            Arguments.createMap().apply {
                                putInt("code", resultCode)
                            }
                        )
                }
                // For result code 2 an event is emitted only when resultData is present; the
                // message is the extra_api_error_message extra, which may be null.
                2 -> {
                    // Handle error
                    resultData?.let {
                        val apiErrorMessage = it.getStringExtra("extra_api_error_message")

                        reactApplicationContext
                            .getJSModule(
                                DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                            )
                            .emit(
                                WalletEvents.events.failedEvent(),
                                Arguments.createMap().apply {
                                    putString("message", apiErrorMessage)
                                    putInt("code", resultCode)
                                }
                            )
                    }
                }
                else -> {
                    // Any other result code
                    val apiErrorMessage = resultData?.getStringExtra("extra_api_error_message")

                    reactApplicationContext
                        .getJSModule(
                            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                        )
                        .emit(
                            WalletEvents.events.failedEvent(),
                            Arguments.createMap().apply {
                                putString("message", apiErrorMessage ?: "")
                                putInt("code", resultCode)
                            }
                        )
                }
            }
        }
    }

    companion object {
        /**
         * onActivityResult reacts only to results carrying this request code.
         */
        const val addToGoogleWalletRequestCode = 88
    }
}
