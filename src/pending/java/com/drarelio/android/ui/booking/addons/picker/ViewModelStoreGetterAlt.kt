package com.drarelio.android.ui.booking.addons.picker

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import helpers.DelegateHelper
import kotlin.Lazy

/** The [ViewModelStore] of the lazily resolved owner. */
class ViewModelStoreGetterAlt(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    /**
     * Hands DelegateHelper the Lazy itself, never its value, so this getter never resolves the
     * owner.
     */
    override fun invoke(): ViewModelStore = DelegateHelper.viewModelStoreOf(ownerLazy, "owner.viewModelStore")
}
