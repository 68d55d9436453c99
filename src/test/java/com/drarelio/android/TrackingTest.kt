package com.drarelio.android

import com.drarelio.android.ui.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Screen views of the main tabs reach the analytics stand-in and the Sitecore events of the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest : StandInPerClass() {

    @Test
    fun screenViewsReachFirebaseAndSitecoreWithTheirPageNames() {
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        val before = analytics.loggedEvents.size
        AppDriver.signedIn(server.baseUrl())
        val main = AppDriver.start() as MainActivity
        // More, Home, then More again: a tab shown again reports its view
        for (tab in listOf(R.id.tab_more, R.id.tab_home, R.id.tab_more)) {
            AppDriver.tap(main.findViewById(tab))
            AppDriver.waitUntil(300) { false }
        }
        assertTrue("home_view" in analytics.loggedEvents.drop(before))
        assertTrue(AppDriver.waitUntil {
            server.sitecoreEvents.any { it.get("type").asString == "VIEW" && it.get("page").asString == "more_view" && it.get("browser_id").asString.isNotEmpty() }
        })
    }
}
