package views

import androidx.lifecycle.Observer
import com.drarelio.android.ui.member.EditInformationFragment
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.user.User

/**
 * Observes the signed-in user for a screen; type decides what target is. Type 1: the profile
 * editor opened on the member's own profile, which binds that profile once the user is loaded.
 */
class UserResultObserver(private val target: Any, private val type: Int) : Observer<Resource<User>?> {
    override fun onChanged(value: Resource<User>?) {
        val user = value?.data ?: return
        when (type) {
            1 -> (target as EditInformationFragment).let { fragment ->
                fragment.user = user
                user.profiles.firstOrNull()?.let { profile ->
                    fragment.profile = profile
                    fragment.bindProfile(profile, true)
                }
            }
        }
    }
}
