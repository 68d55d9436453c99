/*
 * Translates Navitaire SSR codes to Deepair product codes and back; both tables hold the same
 * eight pairs inverted, so edits to one must be mirrored in the other.
 */
package com.drarelio.android.models.deepair

object DeepAirProductCodeMap {
    /**
     * Exact, case-sensitive match, e.g. "PB20" gives "BAG_20"; any unlisted code gives null.
     */
    fun productCodeMappingFromNavitaireSSRCode(ssrCode: String): String? = when (ssrCode) {
        "BULK" -> "BAG_OVSZ"
        "UPF::" -> "ZONE_UPFRONT"
        "STD::" -> "ZONE_STANDARD"
        "SWT::" -> "ZONE_SWEET"
        "PB20" -> "BAG_20"
        "PB25" -> "BAG_25"
        "PB30" -> "BAG_30"
        "PB40" -> "BAG_40"
        else -> null
    }

    fun ssrCodeFromDeepairProductCodeMapping(productCode: String): String? = when (productCode) {
        "BAG_OVSZ" -> "BULK"
        "ZONE_UPFRONT" -> "UPF::"
        "ZONE_STANDARD" -> "STD::"
        "ZONE_SWEET" -> "SWT::"
        "BAG_20" -> "PB20"
        "BAG_25" -> "PB25"
        "BAG_30" -> "PB30"
        "BAG_40" -> "PB40"
        else -> null
    }
}
