/*
 * Carries the session sub-object nested as session_data in EventRequest.
 */
package com.drarelio.android.utils.boxever.event;

public class SessionData {

	public SessionData() { }

	public String languageRegion;
	
}
