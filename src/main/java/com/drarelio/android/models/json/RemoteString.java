/*
 * Names one remote string and maps keys to its text variants.
 */
package com.drarelio.android.models.json;

import java.util.Map;

public class RemoteString {
	public String name;
	public Map<String, String> value;
}
