package com.pritarel.tma.base.models.bundle

/**
 * The localized secondary description of an included add-on.
 */
data class OtherDescription(
    var en: String = ""
)
