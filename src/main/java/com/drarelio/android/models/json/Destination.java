/*
 * Holds a destination's station and country codes, image URL and HTML content.
 */
package com.drarelio.android.models.json;

public class Destination {
public String stationCode;
public String countryCode;
public String imageURL;
public String contentHTML;




@Override
public String toString() {
	return "ActivateAccountRequest {  stationCode: " + this.stationCode + "  countryCode: " + this.countryCode + "  imageURL: " + this.imageURL + "}\n"; 
	
}

}
