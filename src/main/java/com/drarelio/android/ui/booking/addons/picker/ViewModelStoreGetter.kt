/*
 * Exposes the owner's store as a function, deferring owner resolution until invoked.
 */
package com.drarelio.android.ui.booking.addons.picker

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/** The [ViewModelStore] of the lazily resolved owner. */
class ViewModelStoreGetter(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    /**
     * The first call resolves ownerLazy, and later calls reuse that same owner.
     */
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
