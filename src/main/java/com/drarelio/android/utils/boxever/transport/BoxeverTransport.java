/*
 * Converts requests and responses to and from JSON with one shared ObjectMapper configured once in
 * the static block; the class a reply is read into is picked by MessageType for the given
 * APIVersion.
 */
package com.drarelio.android.utils.boxever.transport;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.drarelio.android.utils.boxever.Request;
import com.drarelio.android.utils.boxever.Response;
import com.drarelio.android.utils.boxever.types.APIVersion;
import com.drarelio.android.utils.boxever.types.MessageType;

public class BoxeverTransport {

	private static final ObjectMapper mapper;
	
	static {
		mapper = new ObjectMapper();
		
		// NON_NULL leaves unset fields out of the output; unknown properties are ignored rather
		// than failing, while classes with an any-setter still capture them.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	public static Response deserializeResponse(APIVersion version, MessageType type, String body) throws Exception {
		// An unsupported type/version pair throws from getResponseClass before any parsing;
		// getBytes uses the platform default charset.
		return mapper.readValue(body.getBytes(), type.getResponseClass(version));
	}
	
	public static String serializeRequest(Request request) throws Exception {
		return mapper.writeValueAsString(request);
	}
	
	public static String serializeResponse(Response response) throws Exception {
		return mapper.writeValueAsString(response);
	}
	
}
