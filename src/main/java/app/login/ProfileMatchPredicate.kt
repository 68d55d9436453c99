package app.login

import com.drarelio.android.ui.member.MyAccountFragment
import com.pritarel.tma.base.models.user.Profile

class ProfileMatchPredicate(private val fragment: MyAccountFragment) {
  operator fun invoke(profile: Profile): Boolean {
    val id = profile.id
    // Compare against the first profile of the signed-in user
    val firstProfileId = fragment.viewModel.userResult?.data?.profiles?.first()?.id ?: ""
    // If the user data or profiles is null, the fallback is an empty id. An empty profiles list
    // throws from first() instead.
    return id == firstProfileId
  }
}
