package com.drarelio.android.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drarelio.android.R
import com.drarelio.android.ui.member.FlowBookingRead

/**
 * Opens a screen of the member area over the current one; Back returns to it.
 */
class NavigationManager(private val activity: FragmentActivity) {

    fun openAction(action: Any, fragment: Fragment, flow: FlowBookingRead? = null) {
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .addToBackStack(action.javaClass.simpleName)
            .commit()
    }
}
