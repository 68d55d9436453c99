/*
 * Wraps a NavitarieLogin as the only field of a cart-session request.
 */
package com.pritarel.tma.base.models.cartSession

data class CartSessionRequest(
    var navitarieLogin: NavitarieLogin
)
