/*
 * Names the kinds of tracking messages and picks the class a reply of each kind is parsed into.
 */
package com.drarelio.android.utils.boxever.types;

import com.drarelio.android.utils.boxever.event.EventResponse;
import com.drarelio.android.utils.boxever.RecentSearchResponse;
import com.drarelio.android.utils.boxever.Response;

public enum MessageType {
	EVENT, PRODUCT, BROWSER, RECENT_SEARCHES, CAMPAIGN;
	
	public Class<? extends Response> getResponseClass(APIVersion version) {
		// EVENT and BROWSER resolve only for v12, RECENT_SEARCHES for any version; PRODUCT,
		// CAMPAIGN and other versions reach the exception, where a null version throws
		// NullPointerException instead.
		switch(this) {
		case EVENT:
			if(version == APIVersion.v12)
				return EventResponse.class;
			break;
		case BROWSER:
			if(version == APIVersion.v12)
				return Response.class;
			break;
		case RECENT_SEARCHES:
			return RecentSearchResponse.class;
		}
		
		throw new UnsupportedOperationException("Response type " + toString() + " or Version " + version.toString() + " is not supported");
	}
}
