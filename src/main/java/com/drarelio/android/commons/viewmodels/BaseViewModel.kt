/*
 * Base view model that is its own coroutine scope: coroutines launched in it run on the main
 * dispatcher under one Job. That Job is cancelled in onCleared, which stops work still running
 * when the view model is cleared.
 */
package com.drarelio.android.commons.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    private val _job = Job()
    override val coroutineContext: CoroutineContext
        get() = _job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        _job.cancel()
    }
}
