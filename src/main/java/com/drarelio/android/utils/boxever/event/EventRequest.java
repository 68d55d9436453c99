/*
 * Holds the fields of an outgoing event message; Jackson writes the public fields as named
 * properties, and the any-getter flattens every extra name/value pair added through add into the
 * same JSON object.
 */
package com.drarelio.android.utils.boxever.event;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.drarelio.android.utils.boxever.Request;

import java.util.HashMap;
import java.util.Map;

public class EventRequest extends Request {

	public EventRequest() { }

	public String type;
	
	public String pos;
	
	public String page;
	
	public String language;
	
	public String channel;
	
	public String browser_id;
	
	public SessionData session_data = new SessionData();
	
	private HashMap<String, Object> any_data = new HashMap<String, Object>();
	
	@JsonAnyGetter
	public Map<String,Object> getAnyData() {
	    return any_data;
	}
	
	@JsonAnySetter
	public void add(String name, Object value){
		any_data.put(name, value);
	}
}
