/*
 * Holds a country's code, localized names, location, phone prefix, currency code and province or
 * state text map.
 */
package com.drarelio.android.models.json;

import java.util.Map;

public class Country {
	public String code;
	public Map<String, String> localization;
	public int distance;
	public Coordinate coordinate;
	public String phonePrefix;
	public String currencyCode;
	public Map<String, String> provinceStates;
}
