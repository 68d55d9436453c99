/*
 * Connects the Cardinal mobile SDK to React Native in two calls. sessionConfigureAndSetup builds
 * the SDK configuration and starts a session with a server JWT. It reports the validation response
 * and the consumer session id as device events and resolves its promise with that id.
 * sessionContinue then parses a credential response and checks it with isValidated. It hands the
 * transaction id and payload to the SDK's continue step and emits the outcome as a sessionContinue
 * event. The environment string written in initialize decides between the PRODUCTION and STAGING
 * SDK environments.
 */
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
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = CardinalMobileModule.NAME)
class CardinalMobileModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  private val CardinalTAGLOG = NAME
  /**
   * Read on every sessionConfigureAndSetup call to pick the SDK environment, and written only by
   * initialize.
   */
  private var environmentSelected = ""

  /**
   * Returns true only when all three fields match. With the defaults, a response needs PAResStatus
   * "C", Enrolled "Y" and a ThreeDSVersion beginning with "2". For example "2.2.0" passes, while
   * "1.0.2" or a missing version fails.
   */
  private fun isValidated(credentialResponse: CredentialResponse,
                  requestStatus: String = "C",
                  requestEnrolled: String = "Y",
                  requestThreeDSVersion: String = "2"): Boolean {

    val statusMatches = credentialResponse.PAResStatus == requestStatus
    val enrolledMatches = credentialResponse.Enrolled == requestEnrolled
    // A null ThreeDSVersion makes the null-aware call yield null, and the elvis turns that into
    // false rather than a match.
    val versionMatches = credentialResponse.ThreeDSVersion?.startsWith(requestThreeDSVersion) ?: false


    // Each field is logged only when present, and the null check lets the smart cast pass it as a
    // non-null String.
    if (credentialResponse.PAResStatus != null){
      Log.v("isValidated PAResStatus", credentialResponse.PAResStatus)
    }
    if (credentialResponse.Enrolled != null){
      Log.v("isValidated Enrolled", credentialResponse.Enrolled)
    }
    if (credentialResponse.ThreeDSVersion != null){
      Log.v("isValidated ThreeDSVersion", credentialResponse.ThreeDSVersion)
    }

    return statusMatches && enrolledMatches && versionMatches
  }

  override fun getName(): String {
    return NAME
  }
  override fun initialize() {
    super.initialize()
    // Fixes the environment name to "PRODUCTION" each time the module is initialized.
    environmentSelected = "PRODUCTION"
  }

  companion object {
    const val NAME = "CardinalMobileModule"
  }

  @ReactMethod
  fun sessionConfigureAndSetup(serverJwt: String, promise: Promise){

    val cardinalConfig = CardinalConfigurationParameters()
    // Matches when the stored name equals the enum constant's string form; any other stored value
    // falls through to STAGING.
    if(environmentSelected == CardinalEnvironment.PRODUCTION.toString()){
      cardinalConfig.environment = CardinalEnvironment.PRODUCTION
    }else{
      cardinalConfig.environment = CardinalEnvironment.STAGING
    }

    cardinalConfig.requestTimeout = 8000
    cardinalConfig.challengeTimeout = 5
    // Lists the five challenge render types on offer, and the JSONArray becomes the config's
    // renderType.
    val uiTypes = JSONArray();
    uiTypes.put(CardinalRenderType.OTP);
    uiTypes.put(CardinalRenderType.SINGLE_SELECT);
    uiTypes.put(CardinalRenderType.MULTI_SELECT);
    uiTypes.put(CardinalRenderType.OOB);
    uiTypes.put(CardinalRenderType.HTML);
    cardinalConfig.renderType = uiTypes

    cardinalConfig.uiType = CardinalUiType.BOTH
    cardinalConfig.isEnableDFSync = true
    val uiCustomization = UiCustomization()
    cardinalConfig.uiCustomization = uiCustomization

    // The parameters are applied to the shared Cardinal instance before init is called on that
    // same instance with the server JWT.
    Cardinal.getInstance().configure(reactContext, cardinalConfig)
    Cardinal.getInstance().init(serverJwt, object : CardinalInitService {
      override fun onValidated(validateResponse: ValidateResponse, serverJwt: String?) {

        // Round-trips the SDK response through Gson, serializing it to JSON and reading it back as
        // a generic map. This turns its fields into plain entries (numbers come back as Double)
        // that MapConverter can build into a WritableMap for the bridge.
        val jsonString = Gson().toJson(validateResponse)
        val mapType = object : TypeToken<Map<String, Any>>() {}.type
        val validateResponseMap: Map<String, Any> = Gson().fromJson(jsonString, mapType)
        val responseMap : WritableMap = MapConverter.toWritableMap(validateResponseMap)
        // The JWT passed to the callback travels in the same map as the response fields, so JS
        // gets both in one validate event.
        responseMap.putString("serverJwt", serverJwt)

        reactApplicationContext
          .getJSModule(RCTDeviceEventEmitter::class.java)
          .emit(WalletEvents.validateEvent(), responseMap)
      }

      // The setup promise is resolved only here with the session id; onValidated emits its event
      // but never settles the promise.
      override fun onSetupCompleted(consumerSessionId: String) {
        Log.d(CardinalTAGLOG, consumerSessionId)
        val responseMap = Arguments.createMap()
        responseMap.putString("consumerSessionId", consumerSessionId)
        reactApplicationContext
          .getJSModule(RCTDeviceEventEmitter::class.java)
          .emit(WalletEvents.consumerSessionIdEvent(), responseMap)
        promise.resolve(consumerSessionId)
      }
    })
  }

  /**
   * Second step of the flow, and it does nothing for a null response. It emits an event either
   * when validation fails or when the SDK callback returns. With no current activity, nothing is
   * sent back to JS.
   */
  @ReactMethod
  fun sessionContinue(response: String?){


    if (response != null) {
      val credentialResponse: CredentialResponse = CredentialResponseParser.parse(response)

      // A failed check stops here with an "err" payload on the same event used for the challenge
      // result, so JS listeners see two payload shapes.
      if(!isValidated(credentialResponse)){
        val responseMap = Arguments.createMap()
        responseMap.putString("err", "credentialResponse is  not Validated" )

        reactApplicationContext
          .getJSModule(RCTDeviceEventEmitter::class.java)
          .emit(WalletEvents.sessionContinueEvent(), responseMap)
        return
      }

      val activity = reactContext.currentActivity
      if (activity != null) {
        // A missing transaction id or payload is passed as an empty string instead of skipping the
        // call.
        Cardinal.getInstance().cca_continue(
          credentialResponse.TransactionId ?: "",
          credentialResponse.Payload ?: "",
          activity
        ) { context, validateResponse, serverJwt ->

          val responseMap = Arguments.createMap()
          // Map the SDK action code to the numeric code sent to JS; unknown or missing codes become "1"
          val actionCodeNo: String = when (validateResponse.actionCode) {
            // SUCCESS fills actionCode, isValidated and serverJwt here and yields "0", so the
            // error fields below are not added.
            CardinalActionCode.SUCCESS -> {
              responseMap.putString("actionCode", "0")
              responseMap.putString("isValidated", validateResponse.isValidated.toString())
              responseMap.putString("serverJwt", serverJwt)

              "0"
            }
            // The other outcomes only choose a code, for example TIMEOUT gives "5", and the shared
            // block below adds the details.
            CardinalActionCode.FAILURE -> "2"
            CardinalActionCode.ERROR -> "3"
            CardinalActionCode.CANCEL -> "4"
            CardinalActionCode.TIMEOUT -> "5"
            else -> "1"
          }

          if(actionCodeNo !== "0") {
            // For any code other than "0", such as "2" for FAILURE, the map gets the code, the
            // validation flag, the error number and the error description, but no serverJwt.
            responseMap.putString("actionCode", actionCodeNo)
            responseMap.putString("isValidated", validateResponse.isValidated.toString())
            responseMap.putString("errorNumber", validateResponse.errorNumber.toString())
            responseMap.putString("errorDescription", validateResponse.errorDescription)
          }

          Log.v("sessionContinue", responseMap.toString())

          // Success and error outcomes alike go out on the sessionContinue event.
          reactApplicationContext
            .getJSModule(RCTDeviceEventEmitter::class.java)
            .emit(WalletEvents.sessionContinueEvent(), responseMap)
        }

      }
    }
  }

}
