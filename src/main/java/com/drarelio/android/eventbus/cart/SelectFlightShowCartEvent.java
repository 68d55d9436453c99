/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.drarelio.android.eventbus.cart;

public class SelectFlightShowCartEvent
{ }
