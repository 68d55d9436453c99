/*
 * Sets up a login and sign-up prompt whose look depends on its host. onCreateView inflates the
 * layout; onViewCreated then fetches the text views through findCachedView, wires the login button
 * to the open-member action, and either restyles the prompt for a MyTripsFragment parent or wires
 * sign-up to the same action. onDestroyView empties the view cache because its entries belong to
 * the view being torn down, and a later view would otherwise get stale views.
 */
package com.drarelio.android.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.MyTripsFragment
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import eldeza.ActionClickListener
import java.util.LinkedHashMap

class LoginSignUpFragment : BaseFragmentHilt() {
    val views = LinkedHashMap<Int, View>()

    // Looks a view up by id in the fragment's view once and caches it if it was found.
    fun findCachedView(id: Int): View? {
        var found = views[id]
        if (found == null) {
            // Before onCreateView returns or after the view is destroyed, view is null, so the
            // lookup yields null and nothing is cached.
            found = view?.findViewById<View>(id)
            if (found != null) {
                views[id] = found
            }
        }
        return found
    }

    companion object {
        @JvmField
        val defaultValue = 0
    }

    var callback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_sign_up, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val loginButton: TextView? = findCachedView(R.id.profile_picker_login) as TextView?
        loginButton?.setOnClickListener(ActionClickListener(this, ActionClickListener.ACTION_OPEN_MEMBER))
        // Inside My Trips, sign-up is hidden and login gets a purple background with white text;
        // elsewhere the sign-up button opens the same member action as login.
        if (parentFragment is MyTripsFragment) {
            (findCachedView(R.id.profile_picker_sign_up) as TextView?)?.visibility = View.GONE
            (findCachedView(R.id.profile_picker_login_header) as TextView?)?.setText(R.string.my_trips_login_title)
            (findCachedView(R.id.profile_picker_login) as TextView?)

                ?.background = requireContext().getDrawable(R.drawable.purple_button_enabled)

            (findCachedView(R.id.profile_picker_login) as TextView?)?.setTextColor(requireContext().getColor(R.color.white))
        } else {
            (findCachedView(R.id.profile_picker_sign_up) as TextView?)?.setOnClickListener(ActionClickListener(this, ActionClickListener.ACTION_OPEN_MEMBER))
            (findCachedView(R.id.profile_picker_login_header) as TextView?)?.setText(R.string.home_signin_msg_no_off)
        }


    }
}
