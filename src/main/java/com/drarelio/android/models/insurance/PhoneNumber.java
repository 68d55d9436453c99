/*
 * Pairs a phone number string with a type string.
 */
package com.drarelio.android.models.insurance;

public class PhoneNumber {
    public String type;
    public String number;
}
