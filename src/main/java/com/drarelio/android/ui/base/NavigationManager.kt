package com.drarelio.android.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drarelio.android.R
import com.drarelio.android.ui.member.ChangePasswordFragment
import com.drarelio.android.ui.member.EditInformationFragment
import com.drarelio.android.ui.member.FlowBookingRead
import com.drarelio.android.ui.member.MemberActivity
import com.pritarel.tma.base.fragments.BaseFragmentHilt

/**
 * Opens a screen of the member area over the current one; Back returns to it. The member screen's
 * profile form and password screen become its current screen, with their toolbar (Save on the
 * form), and it takes Back on them itself, as when it opens them (ShowEditInformationRunnable).
 */
class NavigationManager(private val activity: FragmentActivity) {

    fun openAction(action: Any, fragment: Fragment, flow: FlowBookingRead? = null) {
        val member = (activity as? MemberActivity)?.takeIf { fragment is EditInformationFragment || fragment is ChangePasswordFragment }
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .apply { if (member == null) addToBackStack(action.javaClass.simpleName) }
            .commit()
        member?.let {
            it.currentFragment = fragment as BaseFragmentHilt
            it.profile = (fragment as? EditInformationFragment)?.profile
            it.updateToolbar()
        }
    }
}
