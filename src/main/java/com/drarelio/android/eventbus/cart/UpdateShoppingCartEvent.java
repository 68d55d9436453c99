package com.drarelio.android.eventbus.cart;

/**
 * Event occurs on updating Loc record in shopping cart
 */
public class UpdateShoppingCartEvent {
}
