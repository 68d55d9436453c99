package com.drarelio.android

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.booking.utils.NetworkMonitor
import com.drarelio.android.ui.dialog.captcha.CaptchaDialog
import com.drarelio.android.ui.integrity.IntegrityBlockActivity
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.splash.MaintenanceActivity
import com.drarelio.android.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start's four jobs, each from SplashActivity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest : StandInPerClass() {

    /** Launches the splash and returns the screen it opens once the content has loaded. */
    private fun startApp(): Activity {
        val splash = AppDriver.launch(SplashActivity::class.java)
        assertTrue("the splash opens a screen", AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        // The assertion above ensures a started activity, so the !! holds once it passes.
        return AppDriver.next(splash)!!
    }

    @Test
    fun notSignedInOpensTheMandatoryLogin() {
        val next = startApp()
        assertEquals(MemberActivity::class.java, next.javaClass)
        // The login is opened with is_mandate_login set to true, not as an optional screen.
        assertTrue(next.intent.getBooleanExtra("is_mandate_login", false))
    }

    @Test
    fun signedInOpensTheMainScreenAndItsTabs() {
        AppDriver.signedIn(server.baseUrl())
        val main = startApp() as MainActivity
        // Pauses up to 1000 ms, since the condition never holds, so the bar has time to show if it
        // were going to.
        AppDriver.waitUntil(1000) { false }
        assertFalse("online: no no-internet bar", noInternet in AppDriver.texts(main))
        // mapOf keeps insertion order, so Home is clicked last, after the three other tabs; before
        // the loop Home must already be the current fragment.
        val tabs = mapOf(R.id.tab_book_trip to "SearchFlightFragment", R.id.tab_my_trips to "MyTripsFragment",
            R.id.tab_more to "MoreFragment", R.id.tab_home to "HomeFragment")
        assertEquals("HomeFragment", main.mMainNavigationAdapter.navigator!!.currentFragment()!!.javaClass.simpleName)
        for ((tab, fragment) in tabs) {
            main.findViewById<View>(tab).performClick()
            AppDriver.waitUntil(500) { false }
            val shown = main.mMainNavigationAdapter.navigator!!.currentFragment()!!
            assertEquals(fragment, shown.javaClass.simpleName)
            assertTrue(shown.isVisible)
        }
    }

    @Test
    fun offlineDeviceShowsTheNoInternetBar() {
        AppDriver.signedIn(server.baseUrl())
        // AppDriver.online is shared by all tests, so the finally block sets it back even when an
        // assertion fails.
        AppDriver.online = false
        try {
            val main = startApp()
            assertTrue(AppDriver.waitUntil { noInternet in AppDriver.texts(main) })
            // the connection returns: the bar that shows goes away
            val cm = main.getSystemService(ConnectivityManager::class.java)
            // Calls NetworkMonitor.onAvailable directly with the active network, as the system
            // callback would; the !! needs the shadowed ConnectivityManager to report one.
            NetworkMonitor.onAvailable(cm.activeNetwork!!)
            assertTrue(AppDriver.waitUntil { noInternet !in AppDriver.texts(main) })
        } finally {
            AppDriver.online = true
        }
    }

    /**
     * Read anew on each use from the app's strings, so it matches what the bar shows.
     */
    private val noInternet get() = RuntimeEnvironment.getApplication().getString(R.string.error_no_internet)

    @Test
    fun maintenanceSwitchOpensTheMaintenanceScreen() {
        // Turned back off by resetServer after the test.
        server.remoteSwitch("maintenance", "on")
        assertEquals(MaintenanceActivity::class.java, startApp().javaClass)
    }

    @Test
    fun integrityBlockedOpensTheBlockScreen() {
        server.integrityAnswer("blocked")
        // Launched directly rather than through startApp: only the class name of the started
        // intent is compared, and that screen is not opened.
        val splash = AppDriver.launch(SplashActivity::class.java)
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity()?.component?.className == IntegrityBlockActivity::class.java.name })
    }

    @Test
    fun integrityCaptchaOpensTheCaptchaSheet() {
        // Without Play Integrity on the device, the token call falls back to the captcha.
        System.setProperty("play.integrity", "true")
        // The property is cleared in finally, so later tests start without it.
        try {
            val again = AppDriver.launch(SplashActivity::class.java) as FragmentActivity
            // The sheet is looked up by its tag in the splash's own fragment manager, so the
            // splash itself shows it.
            assertTrue(AppDriver.waitUntil { again.supportFragmentManager.findFragmentByTag("CaptchaDialog") is CaptchaDialog })
        } finally {
            System.clearProperty("play.integrity")
        }
    }

    @After
    fun resetServer() {
        server.remoteSwitch("maintenance", "off")
        server.integrityAnswer("ok")
    }
}
