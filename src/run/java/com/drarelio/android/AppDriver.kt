package com.drarelio.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.time.Duration
import java.time.LocalDate
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.utils.mLastClickTime
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Drives the app's screens under Robolectric as a user meets them: waits, reads, taps, shoots. */
object AppDriver {

    /** Runs the main looper (and its clock) until the condition holds; background work runs meanwhile. */
    fun waitUntil(timeoutMs: Long = 20000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** Whether the device has a working connection; `launch` presents it so before each activity starts. */
    var online = true

    /**
     * Presents the device's active network as a phone's would: with NET_CAPABILITY_INTERNET when online.
     * (Robolectric's default device has networks without it, so the app would find no internet.)
     */
    fun presentNetwork() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        presentNetwork()
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    /** The app's start: SplashActivity, then the screen it opens once the content has loaded (null if none). */
    fun start(): Activity? {
        val splash = launch(com.drarelio.android.ui.splash.SplashActivity::class.java)
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return next(splash)
    }

    /** An earlier sign-in: the member's token from the API stand-in at [baseUrl], kept where the app keeps it. */
    fun signedIn(baseUrl: String, email: String = "member@drarelio.example", password: String = "Travel2026!") {
        val body = JSONObject().put("username", email).put("password", password).put("deviceId", "test").toString()
        val request = Request.Builder().url(baseUrl + "android/member/oauth/token")
            .header("device-id", "test").post(body.toRequestBody("application/json".toMediaType())).build()
        val token = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        TMAPreferences(RuntimeEnvironment.getApplication()).setAccessToken(token)
    }

    /**
     * A trip booked earlier by the signed-in member through the API stand-in at [baseUrl]: one adult on
     * the first HKG-NRT flight [daysAhead] days from today, paid by card. Gives its reference.
     */
    fun booked(baseUrl: String, daysAhead: Long = 10): String {
        val token = TMAPreferences(RuntimeEnvironment.getApplication()).accessToken.access_token
        fun call(path: String, body: JSONObject? = null): JSONObject {
            val request = Request.Builder().url(baseUrl + path).header("Authorization", "Bearer $token")
            if (body != null) request.post(body.toString().toRequestBody("application/json".toMediaType()))
            return OkHttpClient().newCall(request.build()).execute().use { JSONObject(it.body!!.string()) }
        }
        val journey = call("api/v1/flights/availability?origin=HKG&destination=NRT&departureDate=${LocalDate.now().plusDays(daysAhead)}")
            .getJSONArray("outbound").getJSONObject(0)
        val fare = journey.getJSONArray("products").getJSONObject(0).getJSONArray("fares").getJSONObject(0)
        val product = JSONObject().put("fares", JSONArray().put(fare))
        val cartId = call("api/v1/cart", JSONObject().put("journeys", JSONArray().put(
            JSONObject().put("reference", journey.getString("reference")).put("products", JSONArray().put(product))))).getString("id")
        val name = JSONObject().put("first", "Alex").put("last", "Chan").put("title", "MR")
        val cart = call("api/v1/cart/$cartId/passengers", JSONObject().put("passengers", JSONArray().put(JSONObject().put("passengerNumber", 0).put("name", name))))
        val card = JSONObject().put("number", "4111111111111111").put("cvv", "123").put("expirationYear", "2031")
            .put("expirationMonth", "12").put("cardHolderName", "Alex Chan")
        val paid = call("api/v1/payment?tds=false&commit=true", JSONObject().put("cartId", cartId)
            .put("amount", cart.getJSONObject("priceBreakdown").get("total")).put("creditCard", card))
        return paid.optString("orderId").ifEmpty { error(paid.toString()) }
    }

    /**
     * The screen that [activity] started for a result answers it: it runs, and its result goes back to
     * the caller (a cancel when no app on this device answers the request).
     */
    fun answer(activity: Activity) {
        val started = shadowOf(activity).nextStartedActivityForResult ?: return
        shadowOf(activity).nextStartedActivity
        val answering = started.intent.component?.let {
            @Suppress("UNCHECKED_CAST")
            launch(Class.forName(it.className) as Class<out Activity>, started.intent)
        }
        shadowOf(activity).receiveResult(started.intent, answering?.let { shadowOf(it).resultCode } ?: Activity.RESULT_CANCELED,
            answering?.let { shadowOf(it).resultIntent })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A user's tap: the screens drop taps within 1200 ms of the last accepted one (a shared stamp). */
    fun tap(view: View) {
        mLastClickTime = SystemClock.uptimeMillis() - 2000
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity that this one started, launched in its turn, or null. */
    fun next(activity: Activity): Activity? {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return launch(type, intent)
    }

    /**
     * The screen's root views: the activity's window, any dialog fragment shown over it (also a
     * fragment's own) and any other dialog on show, such as an alert.
     */
    fun roots(activity: Activity): List<View> {
        fun dialogs(fragments: List<Fragment>): List<View> = fragments.flatMap { f ->
            listOfNotNull((f as? DialogFragment)?.dialog?.window?.decorView) + if (f.isAdded) dialogs(f.childFragmentManager.fragments) else emptyList()
        }
        val fragmentDialogs = dialogs((activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty())
        fun owner(c: Context?): Context? = if (c is Activity || c !is ContextWrapper) c else owner(c.baseContext)
        val alerts = ShadowDialog.getShownDialogs().filter { it.isShowing && owner(it.context) === activity }
            .mapNotNull { it.window?.decorView } - fragmentDialogs.toSet()
        return listOf(activity.window.decorView) + fragmentDialogs + alerts
    }

    /** The texts a user sees on the screen, in layout order. */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots(activity).forEach { walk(it) }
        return out
    }

    /** Draws the screen (and a dialog over it) into a PNG. */
    fun shoot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        roots(activity).forEach { it.draw(Canvas(bmp)) }
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Prints the screen's texts and writes its PNG under target/screens. */
    fun show(activity: Activity, name: String = activity.javaClass.simpleName) {
        val file = File("target/screens/$name.png")
        shoot(activity, file)
        println("== $name  (${file.path})")
        texts(activity).forEach { println("   $it") }
    }
}
