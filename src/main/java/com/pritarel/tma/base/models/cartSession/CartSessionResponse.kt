/*
 * Holds a cart session's id as one mutable, non-null string.
 */
package com.pritarel.tma.base.models.cartSession

data class CartSessionResponse(var id: String = "")
