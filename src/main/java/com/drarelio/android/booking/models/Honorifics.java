/*
 * Constants for passenger titles, with no behaviour beyond the enum's built-in methods.
 */
package com.drarelio.android.booking.models;

public enum Honorifics {
    MR, MRS, MS, MSTR, MISS
}
