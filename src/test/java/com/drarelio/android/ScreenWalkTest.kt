package com.drarelio.android

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The first screens on a phone of 360 by 740 dp, reached by touch from the start: each control and text shows whole and takes its touch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest : StandInPerClass() {

    private fun check(activity: Activity, screen: String) {
        AppDriver.waitUntil(1000) { false }
        AppDriver.shoot(activity, java.io.File("target/screens/walk-$screen.png"))
        assertEquals("$screen: what a user can't use", emptyList<String>(), AppDriver.faults(activity))
    }

    @Test
    fun fromTheStartEachFirstScreenIsUsable() {
        val splash = AppDriver.launch(SplashActivity::class.java)
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        val member = AppDriver.next(splash) as MemberActivity
        check(member, "login")
        member.findViewById<EditText>(R.id.field_username).setText("member@drarelio.example")
        member.findViewById<EditText>(R.id.field_password).setText("Travel2026!")
        AppDriver.touch(member.findViewById(R.id.button_login))
        assertTrue(AppDriver.waitUntil { shadowOf(member).peekNextStartedActivity() != null })
        val main = AppDriver.next(member) as MainActivity
        for ((tab, screen) in listOf(R.id.tab_home to "home", R.id.tab_book_trip to "book", R.id.tab_my_trips to "trips", R.id.tab_more to "more")) {
            AppDriver.touch(main.findViewById<View>(tab))
            check(main, screen)
        }
    }
}
