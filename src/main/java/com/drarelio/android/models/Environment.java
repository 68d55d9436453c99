package com.drarelio.android.models;

/**
 * Only two values, so code switching on it must handle both.
 */
public enum Environment {
	
	/**
	 * Use for development.
	 */
	TEST,

	/**
	 * Use for live.
	 */
	PRODUCTION;

}
