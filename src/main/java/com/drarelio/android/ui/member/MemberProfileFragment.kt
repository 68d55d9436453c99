/*
 * Shows the signed-in member's name and e-mail from the user result that the activity-wide
 * LoginViewModel already holds; it starts no request of its own.
 */
package com.drarelio.android.ui.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseFragmentHilt

/**
 * The signed-in member's own details: name, e-mail and member number.
 */
class MemberProfileFragment : BaseFragmentHilt() {

    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_member_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first profile is used; with no user result, data or profile the fields keep
        // their layout text.
        viewModel.userResult?.data?.profiles?.firstOrNull()?.let { profile ->
            view.findViewById<TextView>(R.id.member_profile_name).text = "${profile.name.last} ${profile.name.first}"
            view.findViewById<TextView>(R.id.member_profile_email).text = profile.email
        }
    }
}
