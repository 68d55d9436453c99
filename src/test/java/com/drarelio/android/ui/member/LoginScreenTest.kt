/*
 * Checks the member login screen: form sign-in leading to MainActivity, a rejected password, empty
 * fields, the three social sign-in buttons, the sign-up page, and the older sign-in fragment
 * surviving recreation. Some tests build MemberActivity directly with an intent extra. Others
 * start the app through AppDriver and expect the login screen first. signIn must fill both fields,
 * reset the shared click stamp and advance the clock before clicking, or the click is dropped.
 * Outcomes are read from the login view model's apiLogin value, the activity's started intents and
 * the texts on screen.
 */
package com.drarelio.android.ui.member

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerClass
import com.drarelio.android.fragments.ufp.UFlyParentFragment
import com.drarelio.android.fragments.ufp.login.CustomSignInFragment
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.pritarel.tma.base.utils.mLastClickTime
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The member login screen that the start opens when no one is signed in, against the stand-in API.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest : StandInPerClass() {

    private fun loginScreen(): MemberActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MemberActivity::class.java)
            .putExtra("is_mandate_login", true)
        // setup() takes the activity through create, start and resume, so its views are ready to
        // fill.
        return Robolectric.buildActivity(MemberActivity::class.java, intent).setup().get()
    }

    private fun MemberActivity.signIn(email: String, password: String) {
        findViewById<EditText>(R.id.field_username).setText(email)
        findViewById<EditText>(R.id.field_password).setText(password)
        // The screens drop taps within 1200 ms of the last accepted one (a shared stamp); a device's uptime is far
        // past that, the test clock starts near 0.
        mLastClickTime = 0L
        // Advancing the looper clock by 2000 ms puts it past the 1200 ms window, measured from the
        // stamp of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        findViewById<TextView>(R.id.button_login).performClick()
    }

    /** Runs the main looper until the condition holds; the sign-in itself runs on an IO thread. */
    private fun waitFor(condition: () -> Boolean) {
        // After 20 s of wall time it returns without failing, and the caller's assertion then
        // reports the timeout.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun signingInOpensHome() {
        val activity = loginScreen()
        activity.signIn("member@drarelio.example", "Travel2026!")
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is kept in next as soon
        // as it is seen.
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun wrongPasswordKeepsTheLoginScreenAndSaysSoReadably() {
        val activity = AppDriver.start() as MemberActivity
        activity.signIn("member@drarelio.example", "wrong")
        waitFor { activity.loginViewModel.apiLogin.value != null }
        assertEquals(401, activity.loginViewModel.apiLogin.value!!.error.errorCode)
        // Null means the rejected sign-in started no other activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        val message = "Wrong e-mail or password. Wrong user name or password"
        assertTrue(AppDriver.texts(activity).toString(), AppDriver.waitUntil { message in AppDriver.texts(activity) })
    }

    @Test
    fun socialSignInsRunToTheirServicesAndShowThatTheyFailed() {
        val login = AppDriver.start() as MemberActivity
        val reached = mutableListOf<String?>()
        for (button in listOf(R.id.button_login_google, R.id.button_login_facebook, R.id.button_login_line)) {
            AppDriver.tap(login.findViewById(button))
            // peek leaves the pending request in place. An intent that names a component is
            // recorded by its short class name and any other by its action, which is why the
            // expected list mixes the two.
            reached.add(shadowOf(login).peekNextStartedActivityForResult().intent.run { component?.shortClassName ?: action })
            AppDriver.answer(login)
            assertTrue(login.getString(R.string.error_social_login) in AppDriver.texts(login))
            // Dismissed so that the next button's error is checked on a new dialog.
            ShadowDialog.getLatestDialog().dismiss()
        }
        assertEquals(listOf("com.google.android.gms.auth.GOOGLE_SIGN_IN", "com.facebook.FacebookActivity",
            "com.linecorp.linesdk.auth.internal.LineAuthenticationActivity"), reached)
        // None of the three buttons produced a result from the form sign-in.
        assertNull(login.loginViewModel.apiLogin.value)
    }

    @Test
    fun theOlderSignInChoicesComeBackWhenTheirActivityIsRecreated() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, UFlyParentFragment()).commitNow()
        // recreate destroys the activity and builds a new one whose fragment manager restores
        // UFlyParentFragment. single() here and on the next line also requires that the parent and
        // its child are the only fragments.
        val parent = host.recreate().get().supportFragmentManager.fragments.single() as UFlyParentFragment
        assertTrue(parent.childFragmentManager.fragments.single() is CustomSignInFragment)
    }

    @Test
    fun signUpOpensTheRegistrationPageInTheAppsWebView() {
        val login = AppDriver.start() as MemberActivity
        AppDriver.tap(login.findViewById(R.id.text_sign_up))
        assertTrue(login.getString(R.string.sign_up_fragment_title) in AppDriver.texts(login))
        // The last root is the topmost window, which is where the sign-up page shows.
        val page = AppDriver.roots(login).last().findViewById<WebView>(R.id.web_view)
        assertEquals("https://booking.airline.example/en-US/members/register", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun emptyFieldsAreNotSent() {
        val activity = loginScreen()
        activity.signIn("", "")
        assertNotNull(activity.findViewById<EditText>(R.id.field_username).error)
        // Still null: with empty fields, no sign-in result was produced.
        assertNull(activity.loginViewModel.apiLogin.value)
    }
}
