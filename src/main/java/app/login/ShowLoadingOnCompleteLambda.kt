/*
 * Also takes a subscription's Disposable, ignores it and posts true to isLoading.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel
import io.reactivex.disposables.Disposable

class ShowLoadingOnCompleteLambda(private val viewModel: LoginViewModel) : (Disposable) -> Unit { override fun invoke(event: Disposable) { viewModel.isLoading.postValue(true) } }
