/*
 * Maps a version string to an enum: exactly 1.2 or v1.2 give v12, and anything else, null
 * included, gives Unknown.
 */
package com.drarelio.android.utils.boxever.types;

public enum APIVersion {
	v12, Unknown;
	
	public static APIVersion getVersion(String version) {
		if("1.2".equals(version) || "v1.2".equals(version)) {
			return APIVersion.v12;
		} else {
			return Unknown;
		}
	}
}
