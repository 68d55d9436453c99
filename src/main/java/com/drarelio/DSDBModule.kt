/*
 * Starts a self bag drop from React Native and relays its outcomes to JS as device events. DSBD
 * passes the language, the bcbpListStr string and a hex SHA-256 digest of the app id to
 * SelfBagDropCore. successCallback, paymentRequired and saveClaimTag wrap their arguments in a
 * map. failCallback emits no payload, and getWSGHashTokenCallback emits its raw string. An
 * activity listener registered at construction watches one request code and settles a pending
 * promise through PlatformPayHandler.
 */
package com.drarelio

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.obvonia.ssbd.SelfBagDropCore
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import platformpay.PlatformPayHandler

@ReactModule(name = DSDBModule.NAME)
class DSDBModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * The listener hands a promise held here to PlatformPayHandler, then resets the field to null.
   */
  private var createPlatformPayPaymentMethodPromise: Promise? = null
  private var appId: String = ""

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
          // PlatformPayHandler settles the promise from the result code and intent. Clearing the
          // field afterwards means a later result with the same code finds no promise and is only
          // logged.
          PlatformPayHandler.handleResult(resultCode, data, promise)
          createPlatformPayPaymentMethodPromise = null
        } else {
          Log.d("StripeReactNative", "No promise was found, Google Pay result went unhandled,")
        }
      }
    }
  }

  init {
    // Registered once per module instance, when it is constructed, so activity results delivered
    // through this context reach the listener.
    reactContext.addActivityEventListener(mActivityEventListener);
  }

  /**
   * Returns the current activity only when it is a FragmentActivity, and null otherwise.
   */
  private fun getCurrentActivityOrResolveWithError(promise: Promise): FragmentActivity? {
    val currentActivity = currentActivity
    return if (currentActivity is FragmentActivity) {
      currentActivity
    } else {
      null
    }
  }

  companion object {
    const val NAME = "DSDBModule"
  }

  @ReactMethod
  fun DSBD(lang: String, bcbpListStr: String) {
    // Without a current activity the call does nothing; otherwise the activity is cast to
    // AppCompatActivity for SelfBagDropCore.
    val activity = reactContext.currentActivity

    if (activity != null) {
      val appActivity = activity as AppCompatActivity

      // The app id is hashed on every call, so SelfBagDropCore receives the digest of whatever
      // initialize last stored.
      val dsdb = SelfBagDropCore(appActivity, lang, bcbpListStr, sha256String(this.appId))
      dsdb.startSelfBagDrop()
    }
  }

  override fun getName(): String {
    return NAME
  }

  override fun initialize() {
    super.initialize()
    // DSBD hashes this value before handing it to SelfBagDropCore.
    this.appId = "YOUR_APP_ID"
  }

  fun successCallback(message: String?) {
    val response= Arguments.createMap()
    response.putString("successCallback", message)
    Log.v("successCallback","successCallback3")

    reactApplicationContext
      .getJSModule(RCTDeviceEventEmitter::class.java)
      .emit(WalletEvents.successEvent(), response)
  }

  fun failCallback(message: String?) {
    // JS receives the fail event with a null payload.
    reactApplicationContext
      .getJSModule(RCTDeviceEventEmitter::class.java)
      .emit(WalletEvents.failEvent(), null)

  }

  @ReactMethod
  fun getWSGHashTokenCallback(message: String?) {
    // Unlike the other emitters, this one is callable from JS, and it sends the message string
    // itself rather than a map.
    reactApplicationContext
      .getJSModule(RCTDeviceEventEmitter::class.java)
      .emit(WalletEvents.wsgHashTokenEvent(), message)
  }

  fun paymentRequired(exceededWeight: Int, psn: String){
    val response = Arguments.createMap()
    // putInt keeps exceededWeight a number on the JS side, while psn stays a string.
    response.putInt("exceededWeight", exceededWeight)
    response.putString("psn", psn)
    reactApplicationContext
      .getJSModule(RCTDeviceEventEmitter::class.java)
      .emit(WalletEvents.paymentRequiredEvent(), response)
  }

  fun saveClaimTag(message: String?){
    val response= Arguments.createMap()
    response.putString("claimTag", message)
    reactApplicationContext
      .getJSModule(RCTDeviceEventEmitter::class.java)
      .emit(WalletEvents.claimTagEvent(), response)
  }

  /**
   * Hashes the string's default-charset bytes with SHA-256 and returns two lowercase hex digits
   * per byte, or "" when no digest bytes were produced.
   */
  fun sha256String(source: String) : String {
    var bdBytes : ByteArray? = null;
    try {
      // If SHA-256 is unavailable, the exception is caught, bdBytes stays null and the method
      // returns "".
      val bdDigest = MessageDigest.getInstance("SHA-256")
      bdBytes = bdDigest.digest(source.toByteArray())
    } catch (e : NoSuchAlgorithmException) {

    }

    if (bdBytes == null) {
      return ""
    }

    // Two lowercase hex digits per byte
    var strHex = StringBuilder()
    var i=0
    while(i<bdBytes.size) {
      // toHexString works on the sign-extended int. A negative byte such as -1 gives "ffffffff",
      // and only the last two characters "ff" are kept. A small byte such as 10 gives "a" and is
      // padded to "0a".
      val res = Integer.toHexString(bdBytes[i].toInt())
      if (res.length == 1) {
        strHex.append("0")
        strHex.append(res[res.length-1])
      } else {
        strHex.append(res.substring(res.length-2))
      }
      i++
    }
    var hashValue: String = strHex.toString()
    return hashValue
  }
}
