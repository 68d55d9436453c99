/*
 * Bridges React Native JavaScript to a native passport check-in flow and a semi-token request, and
 * reports each outcome back as a device event. initialize builds a timestamp and a SHA-256 hash of
 * the API key joined with that timestamp. sbdCheckIn and semiToken pass these values with the app
 * id on every request. sbdCheckIn stores the requested indexes and either a fresh passengersGroup
 * list or fresh passportDetail and passengerName objects, then hands them to CheckInUtils. When an
 * activity result with request code 2834 arrives, the listener reads those same fields and emits
 * them.
 */
package com.drarelio

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarelio.model.Passenger
import com.drarelio.model.SemiTokenData
import java.text.SimpleDateFormat
import sbdmodel.PassengerEntry
import sbdmodel.PassengerName
import sbdmodel.PassportDetail
import sbdutil.CheckInUtils
import sbdtoken.SemiTokenRequest

class SBDCheckInModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  private var createPlatformPayPaymentMethodPromise: Promise? = null

  /**
   * Registered in init, this listener receives every activity result for the React context but
   * acts only on request code 2834.
   */
  private val mActivityEventListener: ActivityEventListener = object : BaseActivityEventListener() {
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
      Log.v("sjkdahjkasd",requestCode.toString())
      if(requestCode==2834){//to check if request is from activity..
        //Indexes
        val indexesWritableArray: WritableArray = Arguments.createArray()
        indexesData.forEach {
          indexesWritableArray.pushInt(it)
        }
        // isGroup becomes "1" only when the Intent carries a true "isGroup" extra. A null Intent
        // or a missing extra gives "0". It is sent as a string, not a boolean.
        var isGroup = "1"
        if(data?.getBooleanExtra("isGroup", false) != true){
          isGroup = "0"
        }
        if(resultCode==0) {// 0 is the success code; group results are flagged by the "isGroup" extra
          if(isGroup == "1")
          {
            // Builds one passport map per entry in passengersGroup, in list order. An empty list
            // yields an empty passports array.
            val passportsWritableArray: WritableArray = Arguments.createArray()
            for (item in passengersGroup){

              val passportDetail = item.passportDetail;
              val passengerName = item.passengerName;

              val passportWritableMap: ReadableMap = passportDetailToMap(passportDetail, passengerName)//converting passport detail to writable map
              passportsWritableArray.pushMap(passportWritableMap)
            }

            // Success event shape: indexes, passports, code 0 and isGroup. The single-passenger
            // branch below emits the same keys.
            val executeRequestParams = Arguments.createMap()
            executeRequestParams.putArray("indexes", indexesWritableArray)
            executeRequestParams.putArray("passports", passportsWritableArray)
            executeRequestParams.putInt("code", 0)
            executeRequestParams.putString("isGroup", isGroup)

            reactApplicationContext
              .getJSModule(RCTDeviceEventEmitter::class.java)
              .emit(WalletEvents.sbdCheckInEvent(), executeRequestParams)
          } else {
            // Reads the module fields that sbdCheckIn created and passed to
            // CheckInUtils.singleCheckIn, so the event reports whatever those objects hold when
            // the result arrives.
            val passportWritableMap: ReadableMap = passportDetailToMap(passportDetail, passengerName)//converting passport detail to writable map
            val passportsWritableArray: WritableArray = Arguments.createArray()
            passportsWritableArray.pushMap(passportWritableMap)

            val executeRequestParams = Arguments.createMap()
            executeRequestParams.putArray("indexes", indexesWritableArray)
            executeRequestParams.putArray("passports", passportsWritableArray)
            executeRequestParams.putInt("code", 0)
            executeRequestParams.putString("isGroup", isGroup)

            reactApplicationContext
              .getJSModule(RCTDeviceEventEmitter::class.java)
              .emit(WalletEvents.sbdCheckInEvent(), executeRequestParams)
          }

        } else {//any other result code..
          // Failure event: code carries the raw resultCode, passports is always empty, and indexes
          // are still sent.
          val executeRequestParams = Arguments.createMap()
          val passporstWritableArray: WritableArray = Arguments.createArray()
          val responseCode = resultCode;
          executeRequestParams.putInt("code", responseCode)
          executeRequestParams.putArray("indexes", indexesWritableArray)
          executeRequestParams.putArray("passports", passporstWritableArray)
          executeRequestParams.putString("isGroup", isGroup)

          reactApplicationContext
            .getJSModule(RCTDeviceEventEmitter::class.java)
            .emit(WalletEvents.sbdCheckInEvent(), executeRequestParams)
        }
      }
    }


  }


  private var API_KEY_selected: String = ""
  private var appIdSelected: String = ""
  /**
   * Set once in initialize and reused for every later request, not recomputed per call.
   */
  private var timestamp: String = ""
  private var hashedAPIKey: String = ""
  private val BCBP: String = ""
  /**
   * These four fields are shared between sbdCheckIn and the result listener. A second sbdCheckIn
   * before a result arrives replaces them, so the listener reports the newer call's data.
   */
  var passportDetail: PassportDetail = PassportDetail()
  var passengerName: PassengerName = PassengerName()
  var passengersGroup: ArrayList<PassengerEntry> = ArrayList()
  var indexesData: List<Int> = emptyList()
  private var Photo: String = ""
  private var MRZ: String = ""


  init {
    reactContext.addActivityEventListener(mActivityEventListener)
  }

  /**
   * After toArrayList, React Native numbers arrive as Double. toInt truncates, so 2.0 becomes 2
   * and 1.9 becomes 1. Any non-numeric element fails the Double cast with ClassCastException.
   */
  private fun convertReadableArrayToIndexes(readableArray: ReadableArray): List<Int> {
    // Convert ReadableArray to a MutableList<Any?>
    val mutableList = readableArray.toArrayList()

    // Map the elements to their integer representation
    return mutableList.map { (it as Double).toInt() }  // Convert each element to Int
  }

  /**
   * Returns the current activity only when it is a FragmentActivity, otherwise null.
   */
  private fun getCurrentActivityOrResolveWithError(promise: Promise): FragmentActivity? {
    val currentActivity = getCurrentActivity()

    if (currentActivity is FragmentActivity) {
      return currentActivity
    }

    return null
  }

  //Converts the passport details and passenger name to a map
  private fun passportDetailToMap(passportDetail: PassportDetail,passengerName: PassengerName ): ReadableMap {

    val writableMap = Arguments.createMap().apply {
      putString("dateOfBirth", passportDetail.dateOfBirth)
      putString("expiryDate", passportDetail.expiryDate)
      putString("documentCode", passportDetail.documentCode)
      putString("documentNumber", passportDetail.documentNumber)
      putString("documentType", passportDetail.documentType)
      putString("issuingCountry", passportDetail.issuingCountry)
      putString("nationality", passportDetail.nationality)
      //passenger deatils from name list
      putString("last_name", passengerName.lastName)
      putString("first_name", passengerName.firstName)
      putString("passenger_key", passengerName.passengerKey)

      // The DG1, DG2 and SOD values are copied unchanged as strings from PassportDetail.
      putString("DG1", passportDetail.dg1)
      putString("DG2", passportDetail.dg2)
      putString("SOD", passportDetail.sod)



    }

    return writableMap
  }

  /**
   * Gson parses the array's string form into Passenger objects. The TypeToken keeps the generic
   * element type that erasure would otherwise lose.
   */
  fun convertReadableArrayToArrayList(readableArray: ReadableArray): ArrayList<Passenger> {
    val json = readableArray.toString() // Convert ReadableArray to JSON string
    val type = object : TypeToken<ArrayList<Passenger>>() {}.type
    return Gson().fromJson(json, type)
  }

  /**
   * Same parsing as above, producing SemiTokenData elements.
   */
  fun convertReadableArrayToTokenList(readableArray: ReadableArray): ArrayList<SemiTokenData> {
    val json = readableArray.toString() // Convert ReadableArray to JSON string
    val type = object : TypeToken<ArrayList<SemiTokenData>>() {}.type
    return Gson().fromJson(json, type)
  }

  /**
   * JavaScript looks up this module by this name.
   */
  override fun getName() = "SBDCheckInModule"

  override fun initialize() {
    super.initialize()
    API_KEY_selected="YOUR_API_KEY";
    appIdSelected = "YOUR_APP_ID" //fixed value

    // The pattern yields 17 digits with no separators, from year down to milliseconds, in the
    // device's default time zone.
    val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
    val timeStamp = sdf.format(System.currentTimeMillis())
    this.timestamp = timeStamp

    //Clculate sha256
    val hashedAPIKey_ = CheckInUtils.sha256String(API_KEY_selected + timeStamp);

    this.hashedAPIKey = hashedAPIKey_

  }

  @ReactMethod
  fun sbdCheckIn(passengers:ReadableArray, indexes:ReadableArray, lang:String ) {
    Log.d("sbdCheckIn init appIdSelected", appIdSelected)

    val passengerList = convertReadableArrayToArrayList(passengers)
    // Stored before the activity check, so indexes are overwritten even when no flow starts.
    indexesData = convertReadableArrayToIndexes(indexes)

    val currentActivity = reactContext.getCurrentActivity()

    if (currentActivity != null) { //check for active activity if it present then we have trigger sbdcheckin
      Log.v("sbdCheckIn", "currentActivity existing")
      if(passengerList.size > 1) {
        //Group sbdCheckIn
        passengersGroup =  ArrayList()
        // Passes one PassengerName per passenger, built from last_name, first_name and
        // passenger_key, in input order.
        CheckInUtils.groupCheckIn(passengersGroup, appIdSelected, hashedAPIKey, timestamp, currentActivity, lang, passengerList.map { PassengerName(it.last_name, it.first_name, it.passenger_key) }, currentActivity.packageName)
      } else {
        //initailizing the passport deatils
        passportDetail =  PassportDetail()

        passengerName =  PassengerName(passengerList.first().last_name, passengerList.first().first_name, passengerList.first().passenger_key)

        // Single sbdCheckIn
        CheckInUtils.singleCheckIn(passportDetail, appIdSelected, hashedAPIKey,  timestamp, currentActivity, lang, passengerName.lastName, passengerName.firstName, currentActivity.packageName)
      }
    }
  }

  @ReactMethod
   fun semiToken(semiTokenDataList: ReadableArray) {
    Log.d("semiToken", "semiToken call-1")

    val currentActivity = reactContext.getCurrentActivity()

    if (currentActivity != null) {
      Log.d("semiToken", "semiToken call-2")
      val semiTokenDataArrayList: ArrayList<SemiTokenData> = convertReadableArrayToTokenList(semiTokenDataList)

      val semiTokenList = semiTokenDataArrayList.map { it.toTokenList() }
      val semiTokenLists = ArrayList(semiTokenList)

      SemiTokenRequest(
        semiTokenLists,
        appIdSelected,
        hashedAPIKey,
        timestamp,
        currentActivity
      ).send { result, remarks, tokenResultLists ->
        Log.v("semiToken","semiToken reusult code: " + result)
        Log.v("semiToken","semiToken remarks: " + remarks)
        Log.v("semiToken","semiToken tokenResultLists: " + tokenResultLists)

        val semiTokenResponse: WritableMap = Arguments.createMap()
        val successTokens: WritableArray = Arguments.createArray()
        val allTokens: WritableArray = Arguments.createArray()

        // Every result goes into allTokens, and those with code 0 also go into successTokens. For
        // example, codes [0, 5, 0] give two successTokens and three allTokens.
        for (element in tokenResultLists) {
          val tokenResultSingle: WritableMap = Arguments.createMap()
          tokenResultSingle.putString("BCBP", element.bcbp)
          tokenResultSingle.putInt("code", element.code)
          tokenResultSingle.putString("remark", element.remark)

          if (element.code == 0) {
            // A separate copy goes into successTokens so the two arrays never share one map
            // instance.
            successTokens.pushMap(tokenResultSingle.copy())
          }
          allTokens.pushMap(tokenResultSingle)
        }

        // The request's overall result code, distinct from each token's own code.
        semiTokenResponse.putInt("code", result)
        semiTokenResponse.putArray("successTokens", successTokens)
        semiTokenResponse.putArray("allTokens", allTokens)

        reactApplicationContext
          .getJSModule(RCTDeviceEventEmitter::class.java)
          .emit(WalletEvents.semiTokenEvent(), semiTokenResponse)
      }
    }
  }

}
