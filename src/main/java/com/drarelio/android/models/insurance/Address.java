/*
 * Plain data holder for a postal address, with two street lines and all fields strings.
 */
package com.drarelio.android.models.insurance;

public class Address {
    public String city;
    public String suburb;
    public String state;
    public String country;
    public String postCode;
    public String street1;
    public String street2;
}
