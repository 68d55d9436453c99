/*
 * Drives one start of the app under Robolectric on a 360 by 640 dp xhdpi screen with native
 * graphics, and RunApp runs it through JUnitCore. It launches the splash, follows each activity
 * the current one starts, fills in and submits the login when that screen comes up, and hands each
 * screen to AppDriver.show. If the walk ends on the main screen, it clicks through the tabs.
 */
package com.drarelio.android

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** One start of the app: the splash, the login (the member signs in), the main screen and each of its tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartSession {
    @Test
    fun start() {
        var activity: Activity = AppDriver.launch(SplashActivity::class.java)
        AppDriver.show(activity)
        // The loop goes on only while a next activity is started within waitUntil's limit; if none
        // comes, the walk stops on the current screen.
        while (AppDriver.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }) {
            // A null from next also ends the walk, keeping the last activity for the tab check
            // below.
            activity = AppDriver.next(activity) ?: break
            // The condition never holds, so this is a pause of up to 1000 ms that lets the new
            // screen settle before it is shown.
            AppDriver.waitUntil(1000) { false }
            AppDriver.show(activity)
            if (activity is MemberActivity) {
                // Not signed in: the member signs in on the login screen
                activity.findViewById<EditText>(R.id.field_username).setText("member@drarelio.example")
                activity.findViewById<EditText>(R.id.field_password).setText("Travel2026!")
                // The activity that the login starts is picked up by the next turn of the loop.
                AppDriver.tap(activity.findViewById(R.id.button_login))
            }
        }
        if (activity is MainActivity) {
            // Home comes last, so the walk ends on the tab it started on; each name labels the
            // shot, e.g. "MainActivity-Book".
            for ((id, name) in listOf(R.id.tab_book_trip to "Book", R.id.tab_my_trips to "MyTrips", R.id.tab_more to "More", R.id.tab_home to "Home")) {
                activity.findViewById<View>(id).performClick()
                AppDriver.waitUntil(1000) { false }
                AppDriver.show(activity, "MainActivity-$name")
            }
        }
    }
}
