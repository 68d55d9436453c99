/*
 * Carries one mutable code string; as a data class, instances compare by value.
 */
package com.pritarel.tma.base.models.payment

data class FeeRequestData(
    var code: String
)
