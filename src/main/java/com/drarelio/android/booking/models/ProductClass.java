/*
 * Declares five product class values, F1 through F5, as an enum.
 */
package com.drarelio.android.booking.models;

@SuppressWarnings("unused")
public enum ProductClass {
    F1, F2, F3, F4, F5
}
