package com.drarelio.android

import android.app.Activity
import android.view.View
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** One start of the app: the splash, each screen it leads to, and on the main screen each tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartSession {
    @Test
    fun start() {
        var activity: Activity = AppDriver.launch(SplashActivity::class.java)
        AppDriver.show(activity)
        while (AppDriver.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }) {
            activity = AppDriver.next(activity) ?: break
            AppDriver.waitUntil(1000) { false }
            AppDriver.show(activity)
        }
        if (activity is MainActivity) {
            for ((id, name) in listOf(R.id.tab_book_trip to "Book", R.id.tab_my_trips to "MyTrips", R.id.tab_more to "More", R.id.tab_home to "Home")) {
                activity.findViewById<View>(id).performClick()
                AppDriver.waitUntil(1000) { false }
                AppDriver.show(activity, "MainActivity-$name")
            }
        }
    }
}
