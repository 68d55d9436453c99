package com.drarelio

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarelio.model.CredentialResponse
import org.json.JSONArray
import gg.CredentialResponseParser
import gg.MapConverter

@ha.a_2(name = CardinalMobileModule.NAME)
class CardinalMobileModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  private val CardinalTAGLOG = NAME
  private var environmentSelected = ""

  /**
   * Defaults require status "C", enrolled "Y" and a version starting with "2", so "2.1.0" passes
   * and "1.0.2" fails. A null status or enrolled value never matches.
   */
  private fun isValidated(credentialResponse: CredentialResponse,
                  requestStatus: String = "C",
                  requestEnrolled: String = "Y",
                  requestThreeDSVersion: String = "2"): Boolean {

    val statusMatches = credentialResponse.PAResStatus == requestStatus
    val enrolledMatches = credentialResponse.enrolled == requestEnrolled
    // A missing version counts as a mismatch instead of throwing.
    val versionMatches = credentialResponse.threeDSVersion?.startsWith(requestThreeDSVersion) ?: false


    // Each field is logged only when it is present.
    if (credentialResponse.PAResStatus != null){
      Log.v("isValidated PAResStatus", credentialResponse.PAResStatus)
    }
    if (credentialResponse.enrolled != null){
      Log.v("isValidated Enrolled", credentialResponse.enrolled)
    }
    if (credentialResponse.threeDSVersion != null){
      Log.v("isValidated ThreeDSVersion", credentialResponse.threeDSVersion)
    }

    return statusMatches && enrolledMatches && versionMatches
  }

  override fun getName(): String {
    return NAME
  }
  override fun initialize() {
    super.initialize()
    // Until this runs the value is empty, which selects STAGING in sessionConfigureAndSetup.
    environmentSelected = "PRODUCTION"
  }

  companion object {
    const val NAME = "CardinalMobileModule"
  }

  @ReactMethod
  fun sessionConfigureAndSetup(serverJwt: String, promise: Promise){

    val cardinalConfig = e7.b_2()
    // Any value other than the PRODUCTION constant's string form falls back to STAGING.
    if(environmentSelected == d7.a_2.PRODUCTION.toString()){
      cardinalConfig.m(d7.a_2.PRODUCTION)
    }else{
      cardinalConfig.m(d7.a_2.STAGING)
    }

    cardinalConfig.p(8000);
    cardinalConfig.l(5);
    val uiTypes = JSONArray();
    uiTypes.put(d7.b_2.OTP);
    uiTypes.put(d7.b_2.SINGLE_SELECT);
    uiTypes.put(d7.b_2.MULTI_SELECT);
    uiTypes.put(d7.b_2.OOB);
    uiTypes.put(d7.b_2.HTML);
    cardinalConfig.o(uiTypes);

    cardinalConfig.r(d7.c_2.BOTH);
    cardinalConfig.n(true);
    val uiCustomization = n7.f_2();
    cardinalConfig.q(uiCustomization);

    b7.a_2.c().b(reactContext, cardinalConfig);
    b7.a_2.c().d(serverJwt, object : f7.a_2 {
      override fun a(validateResponse: e7.f_2, serverJwt: String?) {

        // Round-trips through JSON to get a plain map for the bridge. Gson turns every number in
        // that map into a Double.
        val jsonString = Gson().toJson(validateResponse)
        val mapType = object : TypeToken<Map<String, Any>>() {}.type
        val validateResponseMap: Map<String, Any> = Gson().fromJson(jsonString, mapType)
        val responseMap : WritableMap = MapConverter.toWritableMap(validateResponseMap)
        // The JWT from the callback is added next to the response fields.
        responseMap.putString("serverJwt", serverJwt)

        reactApplicationContext
          .getJSModule(RCTDeviceEventEmitter::class.java)
          .emit(WalletEvents.validateEvent(), responseMap)
      }

      override fun b(consumerSessionId: String) {
        Log.d(CardinalTAGLOG, consumerSessionId)
        val responseMap = Arguments.createMap()
        responseMap.putString("consumerSessionId", consumerSessionId)
        reactApplicationContext
          .getJSModule(RCTDeviceEventEmitter::class.java)
          .emit(WalletEvents.consumerSessionIdEvent(), responseMap)
        // The promise is resolved only here, after the session id event has been emitted.
        promise.resolve(consumerSessionId)
      }
    })
  }

  @ReactMethod
  fun sessionContinue(response: String?){


    // A null response does nothing and emits no event.
    if (response != null) {
      val credentialResponse: CredentialResponse = CredentialResponseParser.parse(response)

      // A response that fails the checks emits an err event and never reaches the SDK call.
      if(!isValidated(credentialResponse)){
        val responseMap = Arguments.createMap()
        responseMap.putString("err", "credentialResponse is  not Validated" )

        reactApplicationContext
          .getJSModule(RCTDeviceEventEmitter::class.java)
          .emit(WalletEvents.sessionContinueEvent(), responseMap)
        return
      }

      val activity = reactContext.currentActivity
      // With no current activity nothing is emitted.
      if (activity != null) {
        // A missing transaction id or payload is passed as an empty string.
        b7.a_2.c().a(
          credentialResponse.transactionId ?: "",
          credentialResponse.payload ?: "",
          activity
        ) { context, validateResponse, serverJwt ->

          val responseMap = Arguments.createMap()
          // Map the SDK action code to the numeric code sent to JS; unknown or missing codes become "1"
          val actionCodeNo: String = when (validateResponse.a()) {
            e7.a_2.SUCCESS -> {
              responseMap.putString("actionCode", "0")
              responseMap.putString("isValidated", validateResponse.d().toString())
              responseMap.putString("serverJwt", serverJwt)

              "0"
            }
            e7.a_2.FAILURE -> "2"
            e7.a_2.ERROR -> "3"
            e7.a_2.CANCEL -> "4"
            e7.a_2.TIMEOUT -> "5"
            else -> "1"
          }

          // Non-success results also carry the error number and description to JS.
          if(actionCodeNo !== "0") {
            responseMap.putString("actionCode", actionCodeNo)
            responseMap.putString("isValidated", validateResponse.d().toString())
            responseMap.putString("errorNumber", validateResponse.c().toString())
            responseMap.putString("errorDescription", validateResponse.b())
          }

          Log.v("sessionContinue", responseMap.toString())

          reactApplicationContext
            .getJSModule(RCTDeviceEventEmitter::class.java)
            .emit(WalletEvents.sessionContinueEvent(), responseMap)
        }

      }
    }
  }

}
