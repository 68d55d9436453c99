/*
 * Demonstrates React Native bridge calls that return values through callbacks and promises, plus a
 * payment request whose result arrives through an activity listener. startPayment stores its
 * promise, then asks PlatformPayClient to request payment from the current FragmentActivity. The
 * listener registered in init settles that promise via PlatformPayHandler when a result with the
 * expected request code arrives, then clears it. Without a suitable activity, the stored promise
 * is cleared and rejected at once.
 */
package com.drarelio

import android.app.Activity
import android.content.Intent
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
import platformpay.PlatformPayHandler
import platformpay.PlatformPayClient
import org.json.JSONException

class ExampleModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * Holds the promise between startPayment and the activity result; a second startPayment
   * overwrites the reference.
   */
  private var createPlatformPayPaymentMethodPromise: Promise? = null

  private val mActivityEventListener: BaseActivityEventListener = object : BaseActivityEventListener() {

    override fun onActivityResult(
      activity: Activity,
      requestCode: Int,
      resultCode: Int,
      data: Intent?
    ) {

      Log.v("sjkdahjkasd",requestCode.toString())

      // Request code of the Google Pay result
      if (requestCode == 414243) {
        val promise: Promise? = createPlatformPayPaymentMethodPromise
        if (promise != null) {
          // Clearing the field right after handing the promise over keeps a repeated result from
          // settling it twice.
          PlatformPayHandler.handleResult(resultCode, data, promise)
          createPlatformPayPaymentMethodPromise = null
        } else {
          Log.d("StripeReactNative", "No promise was found, Google Pay result went unhandled,")
        }
      }
    }
  }

  private fun getCurrentActivityOrResolveWithError(promise: Promise): FragmentActivity? {
    val currentActivity = currentActivity
    return if (currentActivity is FragmentActivity) {
      currentActivity
    } else {
      null
    }
  }

  init {
    // Registration happens at construction, before any startPayment call, so the payment result
    // can reach the listener.
    reactContext.addActivityEventListener(mActivityEventListener);
  }

  override fun getName(): String {
    return "ExampleModule"
  }

  @ReactMethod
  fun addNumbers(a: Int, b: Int, callback: Callback) {
    // Int addition wraps on overflow: 2 and 3 give 5, but Int.MAX_VALUE and 1 give Int.MIN_VALUE.
    // The callback gets null first and the sum second.
    callback.invoke(null, a + b)
  }

  @ReactMethod
  fun exampleMethodWithCallback(callback: Callback) {
    callback.invoke(null,"Callback response")
  }

  @ReactMethod
  fun exampleMethodWithPromise(promise: Promise) {
    promise.resolve("Promise resolved")
  }

  @ReactMethod
  fun receiveComplexTypes(arr: ReadableArray, obj: ReadableMap, callback: Callback) {
    callback.invoke(null,"Received complex types")
  }

  @ReactMethod
  fun receivePrimitiveTypes(str: String, num: Double, bool: Boolean, callback: Callback) {
    callback.invoke(null,"Received primitives")
  }

  @ReactMethod
  fun showExampleMessage(message: String, promise: Promise) {
    // Echoes the JS string back inside a fixed prefix; for example "hi" resolves to "Message
    // received: hi".
    promise.resolve("Message received: $message")
  }

  @ReactMethod
  @Throws(JSONException::class)
  fun startPayment(promise: Promise) {

    val demo = PlatformPayClient();

    // Only logs availability, and the request below proceeds whatever the value is.
    Log.v("Testing", demo.isAvailable().toString())
    // Stored before the activity check and the request, so the listener can find it when the
    // result comes back.
    createPlatformPayPaymentMethodPromise = promise;

    val activity = getCurrentActivityOrResolveWithError(promise)
    if (activity != null) {
      demo.requestPayment(activity)
    } else {
      // Cleared before rejecting, so a later result with the same request code cannot reach an
      // already rejected promise.
      createPlatformPayPaymentMethodPromise = null
      promise.reject("Failed", "Activity doesn't exist or is not a FragmentActivity")
    }
  }
}
