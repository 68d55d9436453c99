package com.drarelio.android.ui.booking.addons.picker

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/** The owner's default [CreationExtras], or empty extras when the owner has none. */
class CreationExtrasGetter(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {

    /**
     * An owner lacking HasDefaultViewModelProviderFactory yields CreationExtras.Empty, so the
     * result is never null. The extras are read again on every call.
     */
    override fun invoke(): CreationExtras =
        (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
