package com.drarelio.android.ui.member

/**
 * Opening the member's own profile from the account screen.
 */
class MemberProfileAction(val fragment: MyAccountFragment) {
    companion object {
        const val OpenMemberProfileType = "open_member_profile_type"
    }
}
