/*
 * Groups three nullable strings, PaRes, MD and jwt; each may be null.
 */
package com.pritarel.tma.base.models.payment

data class TDSResponse(
    var PaRes: String?,
    var MD: String?,
    var jwt: String?
)
