/*
 * Holds a terminal code and its text keyed by string.
 */
package com.drarelio.android.models.json;

import java.util.Map;

public class AirportTerminal {
	public String code;
	public Map<String, String> localization;
}
