package com.drarelio.android

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The screens within three touches of the start on a phone of 360 by 740 dp, reached by touch: each control and text shows whole and takes its touch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest : StandInPerClass() {

    private fun check(activity: Activity, screen: String) {
        // The condition never holds, so this is a pause of up to 1000 ms before the shot.
        AppDriver.waitUntil(1000) { false }
        AppDriver.shoot(activity, java.io.File("target/screens/walk-$screen.png"))
        assertEquals("$screen: what a user can't use", emptyList<String>(), AppDriver.faults(activity))
    }

    /** Opens a dialog by touching [opener], checks it, and closes it by touching its [closer]. */
    private fun visit(activity: Activity, screen: String, opener: View, closer: Int) {
        AppDriver.touch(opener)
        check(activity, screen)
        // The dialog's views are not in the activity's content view: the closer is looked up in
        // the last root, which is expected to be the dialog just opened.
        AppDriver.touch(AppDriver.roots(activity).last().findViewById(closer))
        // A short pause lets the dialog close before the next touch.
        AppDriver.waitUntil(300) { false }
    }

    @Test
    fun fromTheStartEachScreenWithinThreeTouchesIsUsable() {
        // Nobody is signed in at this point, so the start lands on the login screen.
        val guest = AppDriver.start() as MemberActivity
        check(guest, "login")
        AppDriver.touch(guest.findViewById(R.id.tabMobile))
        check(guest, "login-mobile")
        // Switching back to the email tab before sign-up leaves the form on email for the skip
        // that follows.
        AppDriver.touch(guest.findViewById(R.id.tabEmail))
        visit(guest, "sign-up", guest.findViewById(R.id.text_sign_up), R.id.dialog_imgbtn_left)
        // Skip leads on as a guest; next gives the activity it started.
        AppDriver.touch(guest.findViewById(R.id.tSkip))
        val guestMain = AppDriver.next(guest) as MainActivity
        for ((tab, screen) in listOf(R.id.tab_my_trips to "guest-trips", R.id.tab_more to "guest-more")) {
            AppDriver.touch(guestMain.findViewById<View>(tab))
            check(guestMain, screen)
        }
        // A second start from scratch, this time signing in through the login form.
        val member = AppDriver.start() as MemberActivity
        member.findViewById<EditText>(R.id.field_username).setText("member@drarelio.example")
        member.findViewById<EditText>(R.id.field_password).setText("Travel2026!")
        AppDriver.touch(member.findViewById(R.id.button_login))
        // The walk fails here if the login starts no screen within waitUntil's limit.
        assertTrue(AppDriver.waitUntil { shadowOf(member).peekNextStartedActivity() != null })
        val main = AppDriver.next(member) as MainActivity
        for ((tab, screen) in listOf(R.id.tab_home to "home", R.id.tab_book_trip to "book", R.id.tab_my_trips to "trips", R.id.tab_more to "more")) {
            AppDriver.touch(main.findViewById<View>(tab))
            check(main, screen)
            // Some tabs open further screens or dialogs, each checked in turn.
            when (screen) {
                "home" -> {
                    AppDriver.touch(main.findViewById(R.id.home_settings_button))
                    // The settings screen is only checked; the loop goes on with the main
                    // activity.
                    check(AppDriver.next(main) as SettingsActivity, "settings")
                }
                "book" -> {
                    // The cast fails if the book tab shows another fragment; the boxes live in the
                    // nested form fragment's view, not in the activity's.
                    val form = (main.mMainNavigationAdapter.navigator!!.currentFragment() as SearchFlightFragment).searchFlightFormFragment.requireView()
                    visit(main, "stations", form.findViewById(R.id.box_destination), R.id.dialog_left_control)
                    visit(main, "calendar", form.findViewById(R.id.box_departure_date), R.id.dialog_left_control)
                    // The passengers dialog closes through its select button rather than a left
                    // control.
                    visit(main, "passengers", form.findViewById(R.id.box_passengers), R.id.select_ticket_button)
                    visit(main, "currency", main.findViewById(R.id.text_view_currency_search_flight), R.id.text_view_done_currency_dialog)
                    AppDriver.touch(main.findViewById(R.id.toolbar_settings_icon))
                }
                "trips" -> visit(main, "add-trip", main.findViewById(R.id.toolbar_add_trip), R.id.titlebar_bs_btn_left)
                "more" -> visit(main, "newsletter", main.findViewById(R.id.text_view_newsletter_more), R.id.dialog_imgbtn_left)
            }
        }
    }
}
