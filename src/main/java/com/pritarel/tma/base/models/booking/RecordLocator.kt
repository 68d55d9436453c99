/*
 * Mutable data holder pairing a system code with a record code.
 */
package com.pritarel.tma.base.models.booking

data class RecordLocator(
    var systemCode: String = "",
    var recordCode: String = ""
)
