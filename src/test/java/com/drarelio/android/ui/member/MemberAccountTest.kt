/*
 * Robolectric tests that walk the member account screens: Home opens My account, then its profile
 * list, profile form, password change and logout are exercised against the `server` the base class
 * provides. Sign-in state is seeded through AppDriver before the splash screen starts. `myAccount`
 * keeps the first MainActivity in `main`, so a later call taps Home's member button again without
 * rerunning the splash. The helpers read the list only through the row views on screen. A test
 * reopens the account after finishing it to prove the server kept a change.
 */
package com.drarelio.android.ui.member

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerTest
import com.drarelio.android.R
import com.drarelio.android.ui.dialog.datepicker.TmaDatePickerDialog
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.splash.SplashActivity
import com.google.android.material.textfield.TextInputLayout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** My account, reached from Home's member button after an earlier sign-in, against the stand-in API. */
@RunWith(RobolectricTestRunner::class)
class MemberAccountTest : StandInPerTest() {

    /**
     * Set by the first `myAccount` call. JUnit builds a new instance for each test, so each test
     * starts from the splash once.
     */
    private lateinit var main: MainActivity

    /** The start (signed in earlier) opens Home; its member button opens My account. */
    private fun myAccount(): MemberActivity {
        // Only the first call goes through the splash. Later calls reuse the Home screen that is
        // already running.
        if (!::main.isInitialized) {
            AppDriver.signedIn(server.baseUrl())
            val splash = AppDriver.launch(SplashActivity::class.java)
            // Polls until the splash has queued its next activity; `AppDriver.next` then turns
            // that intent into the running Home screen.
            assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
            main = AppDriver.next(splash) as MainActivity
        }
        AppDriver.tap(main.findViewById(R.id.home_member_button))
        val account = AppDriver.next(main) as MemberActivity
        // The screen counts as loaded only once the member's name from the server is shown. Until
        // then the fragments below may hold no data.
        assertTrue(AppDriver.waitUntil { account.findViewById<TextView>(R.id.tName)?.text.toString() == "Chan Alex" })
        return account
    }

    /**
     * This one button is Logout on My account and Save on a profile form, and it is hidden on
     * Change password, as the tests below check.
     */
    private fun toolbarButton(account: MemberActivity) = account.findViewById<TextView>(R.id.toolbar_right_button)

    /** The family-and-friends rows as shown. */
    private fun rows(account: MemberActivity): List<View> {
        val list = account.findViewById<RecyclerView>(R.id.my_account_profile_list)
        // Only attached children are read, so rows scrolled out of a short screen are not counted.
        // Children that are hidden or have zero height, such as a row being removed, are dropped
        // as well.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown && it.height > 0 }
    }

    private fun names(account: MemberActivity) = rows(account).map { it.findViewById<TextView>(R.id.profile_picker_row_name).text.toString() }

    private fun form(account: MemberActivity): EditInformationFragment {
        // Waits until the fragment's view exists, because the form is replaced in asynchronously
        // after a tap.
        assertTrue(AppDriver.waitUntil { (account.currentFragment as? EditInformationFragment)?.view != null })
        return account.currentFragment as EditInformationFragment
    }

    /**
     * Sets the text directly, with no key events, so only validation done on save sees the value.
     */
    private fun type(fragment: EditInformationFragment, field: Int, text: String) =
        fragment.requireView().findViewById<EditText>(field).setText(text)

    /** The OK of the saved profile's message. */
    private fun confirmSaved(account: MemberActivity) {
        // The success dialog is matched by its text before its positive button is tapped, so a
        // stale dialog is not confirmed by mistake.
        assertTrue(AppDriver.waitUntil { "Profile saved" in AppDriver.texts(account) })
        AppDriver.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun accountShowsTheMemberAndLogoutSignsOut() {
        val activity = myAccount()
        assertTrue(activity.currentFragment is MyAccountFragment)

        // The toolbar button asks for confirmation first; signing out happens only on the dialog's
        // positive button.
        AppDriver.tap(toolbarButton(activity))
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        AppDriver.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE))

        assertFalse(activity.loginViewModel.isLoggedIn())
        val next = shadowOf(activity).nextStartedActivity
        // Masking with `and` checks only the clear-task bit, so any other flags on the intent do
        // not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    @Config(qualifiers = "w360dp-h280dp-xhdpi") // a phone's half in split screen: the list starts at its foot
    fun familyAndFriendsAreAddedAndDeletedWithUndo() {
        var account = myAccount()
        // The account starts with exactly one saved traveller.
        assertTrue(AppDriver.waitUntil { names(account) == listOf("Chan Sam") })
        assertTrue("Family and friends (1)" in AppDriver.texts(account))

        // + Add new: an empty traveller form, whose toolbar saves
        AppDriver.tap(account.findViewById(R.id.tAddNew))
        val form = form(account)
        assertEquals("Save", toolbarButton(account).text.toString())
        assertTrue(toolbarButton(account).isShown)
        // Only the first name and birth date are filled, so that saving fails on the missing last
        // name.
        type(form, R.id.input_pax_first, "Lee")
        AppDriver.tap(form.requireView().findViewById(R.id.input_pax_dob))
        val picker = form.childFragmentManager.fragments.filterIsInstance<TmaDatePickerDialog>().single()
        // DatePicker months are zero-based, so 4 here is May.
        picker.datePicker!!.updateDate(1995, 4, 20)
        picker.dismiss()
        // With a condition that is never true, this only lets 300 ms of pending work run.
        AppDriver.waitUntil(300) { false }
        // The last name is missing: the form refuses and stays
        AppDriver.tap(toolbarButton(account))
        assertEquals("Please enter the last name",
            form.requireView().findViewById<TextInputLayout>(R.id.input_layout_pax_last).error.toString())
        // A refused save must leave the same form instance on screen.
        assertTrue(account.currentFragment === form)

        type(form, R.id.input_pax_last, "Wong")
        AppDriver.tap(toolbarButton(account))
        confirmSaved(account)
        // Rows show the last name first, while the deletion message below puts the first name
        // first.
        assertTrue(AppDriver.waitUntil { names(account) == listOf("Chan Sam", "Wong Lee") })
        assertEquals("My account", account.findViewById<TextView>(R.id.toolbar_title).text.toString())
        AppDriver.waitUntil(1000) { false } // the account and the list reload apart

        // A swipe deletes the row; UNDO brings it back and keeps the profile
        AppDriver.swipeLeft(rows(account)[1])
        // The screen's texts are passed as the failure message so a timeout shows what was on
        // screen instead.
        assertTrue(AppDriver.texts(account).toString(), AppDriver.waitUntil { names(account) == listOf("Chan Sam") && "Lee Wong deleted!" in AppDriver.texts(account) })
        // The snackbar's action view is found by the Material library's id through the window's
        // decor view, because the snackbar is not part of the fragment's layout.
        val undo = account.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        // Undo restores the row locally; the reload after `myAccount` is what would show whether
        // the server still has it.
        AppDriver.tap(undo)
        assertTrue(AppDriver.waitUntil { names(account) == listOf("Chan Sam", "Wong Lee") })

        // Swiped again and left: once the message goes, the profile is deleted
        AppDriver.swipeLeft(rows(account)[1])
        assertTrue(AppDriver.waitUntil { "Lee Wong deleted!" in AppDriver.texts(account) })
        assertTrue(AppDriver.waitUntil { "Lee Wong deleted!" !in AppDriver.texts(account) })
        // The deletion is sent once the message goes; leaving the screen before it is answered would end it
        assertTrue(AppDriver.waitUntil { server.received.any { it.matches(Regex("DELETE api/v1/users/.+/profiles/.+")) } })
        AppDriver.waitUntil(1000) { false }
        account.finish()
        // Reopening loads the list from the server again, so the single remaining name proves the
        // deletion reached it.
        account = myAccount()
        assertTrue(AppDriver.waitUntil { names(account) == listOf("Chan Sam") })
    }

    @Test
    fun travellerProfileEditSavesItsTravelDocument() {
        var account = myAccount()
        assertTrue(AppDriver.waitUntil { names(account) == listOf("Chan Sam") })
        // Tapping the saved traveller opens the same form as Add new, filled from the profile and
        // titled with the traveller's name.
        AppDriver.tap(rows(account)[0])
        val form = form(account)
        AppDriver.waitUntil(300) { false }
        assertEquals("Chan Sam", account.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals("Save", toolbarButton(account).text.toString())
        val texts = AppDriver.texts(account)
        // Each expected value is its own failure message, so a failing run names the missing
        // field.
        for (shown in listOf("Sam", "Chan", "E7654321", "sam.chan@drarelio.example")) assertTrue(shown, shown in texts)

        type(form, R.id.passport_number, "E1122334")
        // A mistyped e-mail address: refused
        type(form, R.id.input_contact_email, "sam.chan@")
        AppDriver.tap(toolbarButton(account))
        assertEquals("Please enter a valid e-mail address",
            form.requireView().findViewById<TextInputLayout>(R.id.input_layout_contact_email).error.toString())

        type(form, R.id.input_contact_email, "sam@drarelio.example")
        AppDriver.tap(toolbarButton(account))
        confirmSaved(account)

        // Opened again, the traveller shows what the API saved
        account.finish()
        account = myAccount()
        assertTrue(AppDriver.waitUntil { names(account) == listOf("Chan Sam") })
        AppDriver.tap(rows(account)[0])
        form(account)
        AppDriver.waitUntil(300) { false }
        assertTrue("E1122334" in AppDriver.texts(account))
        assertTrue("sam@drarelio.example" in AppDriver.texts(account))
    }

    @Test
    fun changePasswordShowsTheServersRefusalThenChangesIt() {
        val account = myAccount()
        // The password row replaces the account fragment; the toolbar button is hidden on this
        // screen.
        AppDriver.tap(account.findViewById(R.id.layout_password))
        val screen = account.currentFragment as ChangePasswordFragment
        AppDriver.waitUntil(300) { false }
        assertEquals("Change password", account.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertFalse(toolbarButton(account).isShown)
        val view = screen.requireView()

        // A wrong current password: the server's refusal shows
        view.findViewById<EditText>(R.id.field_current_password).setText("Travel2025!")
        view.findViewById<EditText>(R.id.field_new_password).setText("Journey2027")
        view.findViewById<EditText>(R.id.field_confirm_password).setText("Journey2027")
        AppDriver.tap(view.findViewById(R.id.button_change_password))
        assertTrue(AppDriver.waitUntil { "The current password is wrong" in AppDriver.texts(account) })
        AppDriver.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))

        // Only the current password changes; the new and confirmation fields keep their earlier
        // values.
        view.findViewById<EditText>(R.id.field_current_password).setText("Travel2026!")
        AppDriver.tap(view.findViewById(R.id.button_change_password))
        assertTrue(AppDriver.waitUntil { "Your password is changed." in AppDriver.texts(account) })
        // After success the screen returns to the account fragment.
        assertTrue(account.currentFragment is MyAccountFragment)

        // The new password signs in; the old one no longer does
        fun signIn(password: String): Int {
            val body = """{"username":"member@drarelio.example","password":"$password","deviceId":"test"}"""
            return OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "android/member/oauth/token")
                .header("device-id", "test").post(body.toRequestBody("application/json".toMediaType())).build())
                .execute().use { it.code }
        }
        assertEquals(200, signIn("Journey2027"))
        // 401 for the old password shows the server replaced it rather than adding a second one.
        assertEquals(401, signIn("Travel2026!"))
    }
}
