package com.drarelio.android.ui.member

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.drarelio.android.R
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tma.stub.StubServer

/** The member's account screen and the logout from it, against the stand-in API. */
@RunWith(RobolectricTestRunner::class)
class MemberAccountTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start()
            System.setProperty("api.base.url", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** The member signed in earlier: the token the API gives, kept where the app keeps it. */
    private fun signedIn(): MemberActivity {
        val body = """{"username":"member@drarelio.example","password":"Travel2026!","deviceId":"test"}"""
        val request = Request.Builder().url(server.baseUrl() + "android/member/oauth/token")
            .header("device-id", "test").post(body.toRequestBody("application/json".toMediaType())).build()
        val token = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        TMAPreferences(RuntimeEnvironment.getApplication()).setAccessToken(token)
        val intent = Intent(RuntimeEnvironment.getApplication(), MemberActivity::class.java)
        return Robolectric.buildActivity(MemberActivity::class.java, intent).setup().get()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }

    @Test
    fun accountShowsTheMemberAndLogoutSignsOut() {
        val activity = signedIn()
        assertTrue(activity.currentFragment is MyAccountFragment)
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.tName)?.text.toString() == "Chan Alex" })

        activity.findViewById<TextView>(R.id.toolbar_right_button).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.loginViewModel.isLoggedIn())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
