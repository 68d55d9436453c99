/*
 * Bridges JavaScript to a root-detection check, an SDK's UBA launcher screens and the result of a
 * platform-pay activity. The constructor registers an activity listener that hands results with
 * request code 414243 to PlatformPayHandler together with the pending promise, then clears that
 * promise. initialize fetches the Uba instance once. The screen and button methods bind it to the
 * current activity and launch it, doing nothing while it or the activity is missing. The remaining
 * methods answer through callbacks or promises with fixed or echoed values.
 */
package com.drarelio

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.belnevio.MMEController
import com.belnevio.SDKLicenseException
import com.belnevio.SdkNotRegisteredException
import com.belnevio.uba.Uba
import com.belnevio.uba.UbaUrlNotSetException
import mme.MainThreadExecutor
import mme.RootDetector
import mme.UbaLauncher
import mme.UbaViewBinder
import platformpay.PlatformPayHandler

class InMobileMMEModule internal constructor(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Pending promise for a platform-pay result; the activity listener reads it and resets it to
     * null after every matching result.
     */
    private var createPlatformPayPaymentMethodPromise: Promise? = null
    private val mActivityEventListener: BaseActivityEventListener = object : BaseActivityEventListener() {
        override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            Log.v("sjkdahjkasd", requestCode.toString())
            // Results with any other request code pass through untouched; a matching result with
            // no pending promise is only logged.
            if (requestCode == 414243) {
                val promise = createPlatformPayPaymentMethodPromise
                if (promise != null) {
                    PlatformPayHandler.instance.handleResult(resultCode, data, promise)
                } else {
                    Log.d("StripeReactNative", "No promise was found, Google Pay result went unhandled,")
                }
                createPlatformPayPaymentMethodPromise = null
            }
        }
    }

    /**
     * Registered at construction, so activity results are seen from then on.
     */
    init {
        reactContext.addActivityEventListener(mActivityEventListener)
    }

    /**
     * Yields null when there is no current activity or it is not a FragmentActivity.
     */
    private fun getCurrentActivityOrResolveWithError(promise: Promise): FragmentActivity? {
        val currentActivity = currentActivity
        return (currentActivity as? FragmentActivity)
    }

    @ReactMethod
    fun addNumbers(a: Int, b: Int, cb: Callback) {
        // Node-style callback with a null error first, then the sum, so (2, 3) calls back with
        // (null, 5).
        cb.invoke(null, a + b)
    }

    @ReactMethod
    fun exampleMethodWithCallback(callback: Callback) {
        callback.invoke(null, "Callback response")
    }

    @ReactMethod
    fun exampleMethodWithPromise(promise: Promise) {
        promise.resolve("Promise resolved")
    }

    override fun getName(): String {
        return "InMobileMMEModule"
    }

    private var uba: Uba? = null

    /**
     * Each expected failure is caught and logged, leaving uba null; the three methods that use uba
     * then return without effect.
     */
    override fun initialize() {
        super.initialize()
        try {
            uba = MMEController.getUbaInstance()
        } catch (e: SdkNotRegisteredException) {
            e.printStackTrace()
            log("SDK not registered")
        } catch (e: SDKLicenseException) {
            e.printStackTrace()
            log("UBA is not Licensed")
        } catch (e: UbaUrlNotSetException) {
            e.printStackTrace()
            log("UBA url is not set in AndroidManifest")
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is only printed, not logged under the UBA tag.
            e.printStackTrace()
        }
    }

    private fun log(msg: String) {
        Log.d("UBA", msg)
    }

    /**
     * Runs the block through MainThreadExecutor, as screenStartWithRNView and
     * screenStartWithNativeView do.
     */
    private fun runInUiThread(call: () -> Unit) {
        MainThreadExecutor.instance().execute { call.invoke() }
    }

    @ReactMethod
    fun localRootDetection(pr: Promise) {
        Log.d("MME", "call localRootDetection")
        System.currentTimeMillis()
        // The detector's callback is moved to the main thread before the promise is settled; an
        // error rejects it and takes precedence, otherwise the result's rootStatus resolves it.
        RootDetector.detect { result, error ->
            Log.d("LocalRootDetection", result.toString())
            Log.d("LocalRootDetection", error.toString())
            MainThreadExecutor.instance().execute {
                Log.d("LocalRootDetection", result.toString())
                if (error != null) {
                    pr.reject(error)
                } else if (result != null) {
                    pr.resolve(result.rootStatus)
                }
            }
        }
    }

    @ReactMethod
    fun updateMMEList() {
        Log.d("MME", "updateMMEList")
    }

    @ReactMethod
    fun sendMMELogs() {
        Log.d("MME", "sendMMELogs")
    }

    @ReactMethod
    fun screenStartWithRNView() {
        Log.d("UBA screenStartWithView", "call screenStartWithView")
        runInUiThread {
            // Nothing happens unless both uba and a current activity exist; the view is bound
            // before the launch, and the label and number are passed through as given.
            uba?.let {
                reactContext.currentActivity?.let { ctx ->
                    UbaViewBinder.bind(it, ctx)
                    UbaLauncher.launch(it, ctx, null, "InMobileMMEModule-RNView-AOS", 100)
                }
            }
        }
    }

    @ReactMethod
    fun screenStartWithNativeView() {
        runInUiThread {
            // Does not depend on uba, so it works even when initialize failed; it only starts
            // UbaActivity from the current activity.
            this.reactContext.currentActivity?.let { ctx ->
                ctx.startActivity(Intent(ctx, UbaActivity::class.java))
            }
        }
    }

    @ReactMethod
    fun screenStartWithTitle() {
        Log.d("UBA screenStartWithTitle", "call screenStartWithTitle")
        // Unlike screenStartWithRNView, this binds and launches on the thread the bridge calls it
        // on, not through runInUiThread.
        uba?.let {
            reactContext.currentActivity?.let { ctx ->
                UbaViewBinder.bind(it, ctx)
                UbaLauncher.launch(it, ctx, null, "Screen Start with Title: UBATitle-AOS", 400)
            }
        }
    }

    @ReactMethod
    fun buttonStartWithTitle() {
        Log.d("UBA buttonStartWithTitle", "call buttonStartWithTitle")
        // Same as screenStartWithTitle apart from the label and the number handed to UbaLauncher.
        uba?.let {
            reactContext.currentActivity?.let { ctx ->
                UbaViewBinder.bind(it, ctx)
                UbaLauncher.launch(it, ctx, null, "InMobileMMEModule-Button-AOS", 300)
            }
        }
    }

    @ReactMethod
    fun receivePrimitiveTypes(text: String, num: Double, bool: Boolean, callback: Callback) {
        callback.invoke(null, "Received primitives")
    }

    @ReactMethod
    fun receiveComplexTypes(items: ReadableArray, options: ReadableMap, callback: Callback) {
        callback.invoke(null, "Received complex types")
    }

    @ReactMethod
    fun showExampleMessage(message: String, promise: Promise) {
        // Echoes the input back, so "hi" resolves to "Message received: hi".
        println(message)
        promise.resolve("Message received: $message");
    }
}
