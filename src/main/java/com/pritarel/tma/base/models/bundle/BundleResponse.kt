/*
 * Wraps the list of bundles that one response carries.
 */
package com.pritarel.tma.base.models.bundle

data class BundleResponse(
    val bundle: List<BundleModel>
)
