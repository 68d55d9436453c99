/*
 * Plain mutable holder for a postal address, with every part kept as a public String.
 */
package com.drarelio.android.models.insurance;

public class InsuranceAddress {
	public String street1;
	public String street2;
	public String suburb;
	public String postCode;
	public String city;
	public String state;
	public String country;
}
