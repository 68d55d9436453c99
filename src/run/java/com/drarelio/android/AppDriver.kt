package com.drarelio.android

import android.app.Activity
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
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.io.File
import java.time.Duration
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.utils.mLastClickTime
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /** An earlier sign-in: the member's token from the API stand-in at [baseUrl], kept where the app keeps it. */
    fun signedIn(baseUrl: String, email: String = "member@drarelio.example", password: String = "Travel2026!") {
        val body = JSONObject().put("username", email).put("password", password).put("deviceId", "test").toString()
        val request = Request.Builder().url(baseUrl + "android/member/oauth/token")
            .header("device-id", "test").post(body.toRequestBody("application/json".toMediaType())).build()
        val token = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        TMAPreferences(RuntimeEnvironment.getApplication()).setAccessToken(token)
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

    /** The screen's root views: the activity's window and any dialog fragment shown over it (a fragment's own too). */
    fun roots(activity: Activity): List<View> {
        fun dialogs(fm: FragmentManager): List<View> = fm.fragments.filter { it.isAdded }.flatMap { f ->
            listOfNotNull((f as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView) + dialogs(f.childFragmentManager)
        }
        return listOf(activity.window.decorView) + ((activity as? FragmentActivity)?.supportFragmentManager?.let { dialogs(it) } ?: emptyList())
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
