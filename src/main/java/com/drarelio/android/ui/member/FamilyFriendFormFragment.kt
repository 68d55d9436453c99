package com.drarelio.android.ui.member

import androidx.fragment.app.Fragment
import com.pritarel.tma.base.models.user.Profile

/**
 * The family-and-friends form: a new traveller profile, filled in EditInformationFragment.
 */
object FamilyFriendFormFragment {
    fun newInstance(data: FamilyFriendProfileData): Fragment = EditInformationFragment().apply { profile = Profile() }
}
