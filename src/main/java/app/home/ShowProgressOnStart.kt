/*
 * Posts true to the loading flag when handed the Disposable from a subscription start.
 */
package app.home

import com.drarelio.android.ui.home.HomeViewModel
import io.reactivex.disposables.Disposable

class ShowProgressOnStart(private val viewModel: HomeViewModel): (Disposable) -> Unit {
  override fun invoke(event: Disposable) {
    viewModel.loading.postValue(true)
  }
}
