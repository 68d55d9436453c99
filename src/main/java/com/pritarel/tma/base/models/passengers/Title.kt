/*
 * Passenger honorifics, each with its display text; Master uses "Mstr".
 */
package com.pritarel.tma.base.models.passengers

enum class Title(val titleValue: String) {
    Mr("Mr"), Mrs("Mrs"), Ms("Ms"), Miss("Miss"), Master("Mstr")
}
