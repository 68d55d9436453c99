/*
 * Maps a product record returned by the tracking API: Jackson fills the public fields by name, and
 * properties with no matching field go through the any-setter add into any_data, which getAnyData
 * re-emits as top-level properties on serialization. The list fields start as empty lists, so a
 * reply that leaves out product_ref, flight_segment or traveller gives empty lists rather than
 * null.
 */
package com.drarelio.android.utils.boxever.product;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.drarelio.android.utils.boxever.ProductStatus;
import com.drarelio.android.utils.boxever.Response;
import com.drarelio.android.utils.boxever.Traveller;
import com.drarelio.android.utils.boxever.trip.FlightSegment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductResponse extends Response {		
	
	public ProductResponse() { }
	
	public String type;
	
	public String sku;
	
	public String item_id;
	
	public String name;
	
	public String description;
	
	public BigDecimal price;
	
	public BigDecimal org_price;
	
	public ProductStatus product_status;
	
	public BigDecimal price_before;
	
	public BigDecimal org_price_before;
	
	public String url;
	
	public String img_url;
	
	public String vendor;
	
	/**
	 * Jackson reads currency as an ISO code string through Currency.getInstance, so an unknown
	 * code makes deserialization of the whole response fail.
	 */
	public Currency currency;
	
	public Currency org_currency;
	
	public String context;
	
	public String touchpoint;
	
	public String channel;
	
	public String language;
	
	public String pos;
	
	public String customer_name;
	
	public String customer_mobile;
	
	public String customer_email;
	
	public String offer_ref;
	
	public Date created;
	
	public Date purchase_date;

	public List<String> product_ref = new ArrayList<String>();
	
	public List<FlightSegment> flight_segment = new ArrayList<FlightSegment>();
	
	public List<Traveller> traveller = new ArrayList<Traveller>();
	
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
