package app.main

import androidx.lifecycle.i0_2
import app.reactive.ActionRunnable
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.member.LoginViewModel

class ViewModelResetRunnable(private val clazz: i0_2, private val infant: Int) : ActionRunnable {

    override fun run() {
        // infant picks the cast. 0 and 1 expect a MainViewModel, anything else a LoginViewModel,
        // and a mismatched clazz throws ClassCastException.
        when (infant) {
            0 -> (clazz as MainViewModel).loadingState.postValue(false)
            1 -> (clazz as MainViewModel).loadingState.postValue(false)
            else -> (clazz as LoginViewModel).loadingState.postValue(false)
        }
    }
}
