/*
 * Ignores the Resource it is given and posts true to updateProfileEvent, so observers of that
 * event are notified.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel
import com.pritarel.tma.base.models.Resource

class ResourceDoneLambda(private val viewModel: LoginViewModel) : (Resource<*>) -> Unit {
    override fun invoke(r: Resource<*>) {
        viewModel.updateProfileEvent.postValue(true)
    }
}
