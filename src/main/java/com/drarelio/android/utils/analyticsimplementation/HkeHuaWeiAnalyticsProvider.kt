/*
 * Forwards the app's analytics calls to Huawei HMS Analytics. init(Application) obtains the
 * HiAnalytics instance once; until then huaweiAnalytic is null, and sendEvent drops each event
 * (logging it only when debugLogging is on). Each send method builds a Bundle of parameters,
 * usually prefixes the event name with gaEventLabel, and hands it to sendEvent. Every exception is
 * caught and printed, so none reaches the caller. The id from setDeviceId is added to every event
 * except the check-in one, and currentPage pairs each pageStart with a later pageEnd.
 */
package com.drarelio.android.utils.analyticsimplementation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsInstance
import com.huawei.hms.analytics.HiAnalyticsTools
import e.l.b.b.b
import e.m.a.a.f_2
import e.m.a.a.g_2
import e.m.a.a.i.d
import java.text.SimpleDateFormat
import java.util.Date

/**
 * When debugLogging is true, each event name and bundle is also written to Log.d under TAG.
 */
class HkeHuaWeiAnalyticsProvider(var debugLogging: Boolean) : g_2("Huawei_analytic", b()) {

    companion object{
        val TAG = "HkeHuaweiAnalytics"
    }

    /**
     * Stays null until init(Application) runs; all uses go through ?. so calls before that do
     * nothing.
     */
    var huaweiAnalytic : HiAnalyticsInstance? = null
    /**
     * Empty until setDeviceId is called, so earlier events carry an empty string.
     */
    var mDeviceId : String = ""
    /**
     * Mapped name of the page last started; blank means no page is open.
     */
    var currentPage : String = ""

    private fun sendEvent(event: String, bundle: Bundle?) {
        huaweiAnalytic?.onEvent(event,bundle)
        if(debugLogging)
            Log.d(TAG, "$event: $bundle")
    }

    override fun init(application: Application) {
        // The guard makes repeated init calls keep the first instance. enableLog turns on the
        // SDK's own logging whatever debugLogging says.
        if (huaweiAnalytic == null) {
            HiAnalyticsTools.enableLog()
            huaweiAnalytic = HiAnalytics.getInstance(application)
        }
    }

    override fun setDeviceId(deviceId: String) {
        mDeviceId = deviceId
    }

    override fun init(activity: Activity) {
        //NOP
    }

    override fun sendRegisterEvent(event: String, method: String, vararg additionalParams: e.m.a.a.j.a) {
        try {
            val bundle = Bundle().apply {
                putString(f_2.K.g(), mDeviceId)
                putString(f_2.K.E(), method)
                // Added after the fixed keys, so an extra param with the same key replaces the
                // fixed value in the Bundle.
                additionalParams.forEach {
                    putString(it.a(), it.b())
                }
            }
            sendEvent(event, bundle)
        }catch (ex: Exception){
            ex.printStackTrace()
        }

    }

    override fun sendLoginEvent(event: String, method: String, vararg additionalParams: e.m.a.a.j.a) {
        try {
            val bundle = Bundle().apply {
                putString(f_2.K.g(), mDeviceId)
                putString(f_2.K.E(), method)
                additionalParams.forEach {
                    putString(it.a(), it.b())
                }
            }
            sendEvent(event, bundle)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun sendActionEvent(action: String, gaEventLabel: String?, list: e.m.a.a.j.b) {
        try {
            // Appends to the caller's list, so passing the same list twice adds the device id
            // twice.
            list.add(e.m.a.a.j.a(f_2.K.g(), mDeviceId))

            if (!TextUtils.isEmpty(gaEventLabel)) {
                // With label "home" and action "search" the event is named "home_search". The two
                // extra events below fire only on this labelled path, when action matches the
                // given e.m.a.a.b.I values.
                sendEvent("${gaEventLabel}_${action}", list.g())

                if (action == e.m.a.a.b.I.p()) {
                    sendEvent("begin_checkout", list.g())
                } else if (action == e.m.a.a.b.I.q()) {
                    sendEvent("ecommerce_purchase", list.g())
                }
            } else
                sendEvent(action, list.g())

        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun setAdditionalValues(vararg args: String) {
        //NOP
    }

    override fun sendCheckinCompleteEvent(gaEventLabel: String?, event: String, checkInModel: e.m.a.a.i.b, vararg additionalParams: e.m.a.a.j.a) {
        try {
            val bundle = Bundle().apply {
                putString(f_2.K.D(), checkInModel.c())
                putString(f_2.K.z(), checkInModel.b())
                // Each element of a() is wrapped in double quotes and comma-joined inside
                // brackets; elements A and B give ["A","B"].
                val passengersStr = "[${checkInModel.a().joinToString(",") { "\"$it\"" }}]"
                putString(f_2.K.q(), passengersStr)
                additionalParams.forEach {
                    putString(it.a(), it.b())
                }
            }
            // The label prefix applies only when gaEventLabel is non-empty; otherwise the plain
            // event name is used.
            sendEvent(if(!TextUtils.isEmpty(gaEventLabel)) "${gaEventLabel}_${event}" else event, bundle)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun sendSearchEvent(gaEventLabel: String?, event: String, searchFlightModel: d, vararg additionalParams: e.m.a.a.j.a) {
        try {
            val bundle = Bundle().apply {
                putString(f_2.K.g(), mDeviceId)
                putString(f_2.K.j(), gaEventLabel)
                putString(f_2.K.p(), searchFlightModel.d() ?: "")
                putString(f_2.K.f(), searchFlightModel.a() ?: "")
                if(searchFlightModel.g() != null)
                    // A new SimpleDateFormat is built per call, and it uses the device's default
                    // locale and time zone.
                    putString(f_2.K.F(), SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(Date(searchFlightModel.g() ?: 0L)))
                // A null f() counts as false. The second date is added only for true, while the
                // boolean key is always written.
                if(searchFlightModel.f() == true) {
                    if(searchFlightModel.b() != null)
                        putString(f_2.K.h(), SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(Date(searchFlightModel.b() ?: 0L)))
                    putBoolean(f_2.K.A(), true)
                } else {
                    putBoolean(f_2.K.A(), false)
                }
                putString(f_2.K.y(), searchFlightModel.e() ?: "")
                // Defaults to 1 when c() is null.
                putInt(f_2.K.o(), searchFlightModel.c()?:1)
                additionalParams.forEach {
                    putString(it.a(), it.b())
                }
            }
            sendEvent(if(!TextUtils.isEmpty(gaEventLabel)) "${gaEventLabel}_${event}" else event, bundle)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun startSession(vararg params: String) {
        //NOP
    }

    override fun stopSession(vararg params: String) {
        //NOP
    }

    override fun setUserId(userId: String) {
        // An empty or whitespace-only id clears the user id by passing null.
        if(userId.isNotBlank())
            huaweiAnalytic?.setUserId(userId)
        else
            huaweiAnalytic?.setUserId(null)
    }

    override fun setEmailForUser(email: String) {
        //NOP
    }

    override fun logAddPayment(gaEventLabel: String?, addPaymentModel: e.m.a.a.i.a, vararg additionalParams: e.m.a.a.j.a) {
        try {
            val bundle = Bundle().apply {
                putString(f_2.K.g(), mDeviceId)
                putString(f_2.K.j(), gaEventLabel)
                putString(f_2.K.J(), addPaymentModel.a())
                additionalParams.forEach {
                    putString(it.a(), it.b())
                }
            }
            // The event name is fixed: gaEventLabel goes only into the bundle and is never used as
            // a prefix here.
            sendEvent("add_payment_info", bundle)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun sendViewPageEvent(activity: Activity?, gaEventLabel: String?, page: String, list: e.m.a.a.j.b) {
        try {
            // Close the previously tracked page before starting the new one
            if(currentPage.isNotBlank())
                huaweiAnalytic?.pageEnd(currentPage)
            list.add(e.m.a.a.j.a(f_2.K.g(), mDeviceId))
            var mappedPage = page
            if (!TextUtils.isEmpty(gaEventLabel))
                mappedPage = "${gaEventLabel}_${page}"
            // The screen class is the activity's localClassName; without an activity, the mapped
            // page name is used for both arguments.
            val sPageName = activity?.localClassName ?: mappedPage
            huaweiAnalytic?.pageStart(mappedPage, sPageName)
            sendEvent(mappedPage, list.g())
            // Recorded only after pageStart and the event succeed, so the next call ends this
            // page.
            currentPage = mappedPage
        }catch (ex: Exception){
            // Reset on failure so the next call does not call pageEnd for a page that may never
            // have started.
            currentPage = ""
            ex.printStackTrace()
        }
    }
}
