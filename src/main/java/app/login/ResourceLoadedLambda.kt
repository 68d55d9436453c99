/*
 * Ignores the received Resource and posts true to the view model's updateProfileEvent.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel
import com.pritarel.tma.base.models.Resource

class ResourceLoadedLambda(private val viewModel: LoginViewModel) : (Resource<*>) -> Unit { override fun invoke(r: Resource<*>) { viewModel.updateProfileEvent.postValue(true) } }
