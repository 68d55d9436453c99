/*
 * Holds a single market code; Station keeps a list of these.
 */
package com.drarelio.android.models.json;

public class Market {
	public String code;
}
