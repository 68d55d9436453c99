/*
 * Runs an embedded HTTP server on a fixed port that answers each request with an HTML page whose
 * form carries the request's PaRes and MD values as escaped hidden fields.
 */
package com.drarelio.android.webserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AppWebServer extends NanoHTTPD {

	public static final int	PORT	= 37372;
	
	public AppWebServer() {
		super(PORT);
	}

	/* (non-Javadoc)
	 * @see NanoHTTPD#serve(NanoHTTPD.IHTTPSession)
	 */
	@Override
	public Response serve(IHTTPSession session) {
		Map<String, String> files = new HashMap<String, String>();
		
		try {
			// Parsing the body first lets fields posted in a form-encoded body appear in the
			// parameters read below. If parsing fails, the page is still built from whatever
			// parameters exist.
			session.parseBody(files);	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ResponseException e) {
			e.printStackTrace();
		}
		Map<String, String> params = session.getParms();
		return newFixedLengthResponse("<html><head><title>Redirecting</title></head><body>"
				+ "<form><input type='hidden' name='PaRes' value='"+escapeHtml(params.get("PaRes"))+"'><input type='hidden' name='MD' value='"+escapeHtml(params.get("MD"))+"'></form></body></html>");
	}

	/**
	 * Escapes a request value for use inside a quoted HTML attribute; null becomes "null".
	 */
	private static String escapeHtml(String value) {
		String text = String.valueOf(value);
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped a second time.
		return text.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

}
