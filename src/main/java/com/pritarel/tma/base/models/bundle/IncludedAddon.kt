/*
 * Describes one add-on included in a bundle, combining text objects, fallback title strings, an
 * icon path and a sort order.
 */
package com.pritarel.tma.base.models.bundle

data class IncludedAddon(
    var code: String,
    val description: com.pritarel.tma.base.models.bundle.Description,
    val domesticImage: Any,
    val fallBackSubTitle: String,
    val fallBackTitle: String,
    val iconPath: String,
    var name: com.pritarel.tma.base.models.bundle.Name,
    val order: Int,
    val otherDescription: com.pritarel.tma.base.models.bundle.OtherDescription,
    val title: com.pritarel.tma.base.models.bundle.Title
)
