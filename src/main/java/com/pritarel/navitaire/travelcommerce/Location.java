/*
 * Maps a location record between XML and Java. load reads eleven fields, including coordinates, an
 * active flag and a usage date, and toXMLElement with fillXML write them back as n17-prefixed
 * children. loadFrom returns null for a missing or nil element. The usage date goes through
 * WSHelper both ways: getDate on read and the helper's stringValueOf on write.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;
import java.util.Date;

import org.w3c.dom.Element;

public class Location extends WSObject {
	/* Available elements
	 * Longitude
	 * Latitude
	 * LocationCode
	 * ParentCode
	 * CountryCode
	 * ActiveStatus
	 * Description
	 * DisplaySequence
	 * CultureCode
	 * UsageDate
	 * TimeZoneCode
	 */
	public BigDecimal longitude;
	public BigDecimal latitude;
	public String locationCode;
	public String parentCode;
	public String countryCode;
	public Boolean activeStatus;
	public String description;
	public Integer displaySequence;
	public String cultureCode;
	public Date usageDate;
	public String timeZoneCode;

	public static Location loadFrom(Element element) throws Exception {
		if (element == null || WSHelper.getBooleanNS(element, "nil", true)) return null;
		Location data = new Location();
		data.load(element);
		return data;
	}

	@Override
	public void fillXML(WSHelper helper, Element element) {
		// The write order differs from the read order: Longitude and Latitude are appended last,
		// after TimeZoneCode, although load reads them first. The output sequence follows this
		// method, not load.
		helper.addChild(element, "n17:LocationCode", String.valueOf(locationCode), false);
		helper.addChild(element, "n17:ParentCode", String.valueOf(parentCode), false);
		helper.addChild(element, "n17:CountryCode", String.valueOf(countryCode), false);
		// A null activeStatus is written as false; the null check must come first, because
		// unboxing a null Boolean throws NullPointerException.
		helper.addChild(element, "n17:ActiveStatus", activeStatus != null && activeStatus ? "true" : "false", false);
		helper.addChild(element, "n17:Description", String.valueOf(description), false);
		helper.addChild(element, "n17:DisplaySequence", String.valueOf(displaySequence), false);
		helper.addChild(element, "n17:CultureCode", String.valueOf(cultureCode), false);
		// usageDate is formatted by the helper instance rather than by String.valueOf, so its text
		// uses WSHelper's date form.
		helper.addChild(element, "n17:UsageDate", helper.stringValueOf(usageDate), false);
		helper.addChild(element, "n17:TimeZoneCode", String.valueOf(timeZoneCode), false);
		helper.addChild(element, "n17:Longitude", String.valueOf(longitude), false);
		helper.addChild(element, "n17:Latitude", String.valueOf(latitude), false);
	}

	protected void load(Element element) throws Exception {
		longitude = WSHelper.getBigDecimal(element, "Longitude", false);
		latitude = WSHelper.getBigDecimal(element, "Latitude", false);
		locationCode = WSHelper.getString(element, "LocationCode", false);
		parentCode = WSHelper.getString(element, "ParentCode", false);
		countryCode = WSHelper.getString(element, "CountryCode", false);
		activeStatus = WSHelper.getBoolean(element, "ActiveStatus", false);
		description = WSHelper.getString(element, "Description", false);
		displaySequence = WSHelper.getInteger(element, "DisplaySequence", false);
		cultureCode = WSHelper.getString(element, "CultureCode", false);
		usageDate = WSHelper.getDate(element, "UsageDate", false);
		timeZoneCode = WSHelper.getString(element, "TimeZoneCode", false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element context) {
		Element ret = helper.createElement("n17:Location");
		fillXML(helper, ret);
		return ret;
	}
}
