package com.drarelio.android.utils.boxever;

import java.io.Serializable;

/**
 * A traveller named in a product answer of the customer-data service.
 */
public class Traveller implements Serializable {
	public String first_name;
	public String last_name;

	/** The passenger type codes that a traveller is read as. */
	public enum Type {
		ADT
	}
}
