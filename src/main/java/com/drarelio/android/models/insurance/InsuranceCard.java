/*
 * Holds only the cardholder's name, as a public mutable String.
 */
package com.drarelio.android.models.insurance;

public class InsuranceCard {
	public String cardholderName;
}
