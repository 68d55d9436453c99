/*
 * Adapts a fragment supplier to an owner supplier, calling it anew on each invoke.
 */
package com.drarelio.android.ui.booking.addons.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/** The supplied fragment as a [ViewModelStoreOwner]. */
class OwnerSupplier(private val fragmentSupplier: () -> Fragment) : () -> ViewModelStoreOwner {

    /**
     * The cast holds because androidx Fragment implements ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = fragmentSupplier.invoke() as ViewModelStoreOwner
}
