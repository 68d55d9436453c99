/*
 * Builds ViewModels from providers keyed by class.
 */
package com.pritarel.tma.base.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
  private val viewModelProviders: MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
  
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // An exact class match is used first. Otherwise it takes the first entry whose key is a
    // subclass of modelClass, and first throws NoSuchElementException if none matches.
    val creator = viewModelProviders[modelClass] ?: viewModelProviders.entries.first {
      modelClass.isAssignableFrom(it.key)
    }.value
    return creator.get() as T
  }
}
