/*
 * Receives an event reply: Jackson fills the public fields by name, and the any-setter add stores
 * each property matching no field in any_data, which getAnyData writes back out as top-level
 * properties when the object is serialized again.
 */
package com.drarelio.android.utils.boxever.event;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.drarelio.android.utils.boxever.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventResponse extends Response {

	public String type;

	public String pos;
	
	public String b_cer;
	
	public String channel;
	
	public Date created;
	
	public List<String> event_ref = new ArrayList<String>();
	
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
