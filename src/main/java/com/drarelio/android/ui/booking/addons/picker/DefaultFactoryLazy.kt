/*
 * Chooses the ViewModel factory, resolving the owner from the lazy only when invoked, so the owner
 * need not exist at construction.
 */
package com.drarelio.android.ui.booking.addons.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/** The owner's default [ViewModelProvider.Factory], or the fragment's when the owner has none. */
class DefaultFactoryLazy(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    /**
     * An owner without HasDefaultViewModelProviderFactory makes the safe cast yield null, which
     * selects the fragment's factory.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
