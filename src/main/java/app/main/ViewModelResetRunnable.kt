/*
 * RxJava action that clears a loading flag: infant 0 or 1 casts clazz to MainViewModel, any other
 * value to LoginViewModel, and a mismatched view model throws ClassCastException.
 */
package app.main

import androidx.lifecycle.ViewModel
import io.reactivex.functions.Action
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.member.LoginViewModel

class ViewModelResetRunnable(private val clazz: ViewModel, private val infant: Int) : Action {

    override fun run() {
        when (infant) {
            0 -> (clazz as MainViewModel).loading.postValue(false)
            1 -> (clazz as MainViewModel).loading.postValue(false)
            else -> (clazz as LoginViewModel).loading.postValue(false)
        }
    }
}
