/*
 * Wraps a fixed fragment as a function value.
 */
package com.drarelio.android.ui.booking.addons.picker

import androidx.fragment.app.Fragment

/** Supplies the fragment itself. */
class FragmentSupplierAlt(private val fragment: Fragment) : () -> Fragment {

    /**
     * Returns the same instance on every call.
     */
    override fun invoke(): Fragment = fragment
}
