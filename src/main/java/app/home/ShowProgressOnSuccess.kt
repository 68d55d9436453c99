/*
 * Posts true to the loading flag when handed a Disposable, as ShowProgressOnStart does.
 */
package app.home

import com.drarelio.android.ui.home.HomeViewModel
import io.reactivex.disposables.Disposable

class ShowProgressOnSuccess(private val viewModel: HomeViewModel): (Disposable) -> Unit {
  override fun invoke(event: Disposable) {
    viewModel.loading.postValue(true)
  }
}
