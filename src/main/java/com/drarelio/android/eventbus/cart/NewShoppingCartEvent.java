package com.drarelio.android.eventbus.cart;

/**
 * Event occurs on adding a new shopping cart
 */
public class NewShoppingCartEvent {
}
