/*
 * Builds one availability item from XML: thirteen string fields plus three nested lists of SKU,
 * location and participant entries. loadFrom returns null for an absent or nil element. Otherwise
 * load reads the string fields first and then fills each list from the children of its wrapper
 * element. The class only reads XML and has no method to write itself back.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ItemAvailability {
	/* Available elements
	 * CompanyCode
	 * CRL
	 * CultureCode
	 * SourceCode
	 * VendorCode
	 * ItemId
	 * ItemTypeCode
	 * SkuAvailabilityList[]
	 * LocationList[]
	 * ParticipantAvailabilityList[]
	 * CurrencyCode
	 * PromoCode
	 * VendorDescription
	 * ThumbFilename
	 * DescriptionShort
	 * DescriptionLong
	 */
	public String companyCode;
	public String cRL;
	public String cultureCode;
	public String sourceCode;
	public String vendorCode;
	public String itemId;
	public String itemTypeCode;
	/**
	 * The three lists start empty rather than null, so callers can iterate them even without a
	 * matching wrapper element; load only appends, so calling it twice on one instance duplicates
	 * entries.
	 */
	public List<SkuAvailability> skuAvailabilityList = new ArrayList<SkuAvailability>();
	public List<Location> locationList = new ArrayList<Location>();
	public List<ParticipantAvailability> participantAvailabilityList = new ArrayList<ParticipantAvailability>();
	public String currencyCode;
	public String promoCode;
	public String vendorDescription;
	public String thumbFilename;
	public String descriptionShort;
	public String descriptionLong;

	public static ItemAvailability loadFrom(Element element) throws Exception {
		if (element == null || WSHelper.getBooleanNS(element, "nil", true)) return null;
		ItemAvailability data = new ItemAvailability();
		data.load(element);
		return data;
	}

	protected void load(Element element) throws Exception {
		companyCode = WSHelper.getString(element, "CompanyCode", false);
		cRL = WSHelper.getString(element, "CRL", false);
		cultureCode = WSHelper.getString(element, "CultureCode", false);
		sourceCode = WSHelper.getString(element, "SourceCode", false);
		vendorCode = WSHelper.getString(element, "VendorCode", false);
		itemId = WSHelper.getString(element, "ItemId", false);
		itemTypeCode = WSHelper.getString(element, "ItemTypeCode", false);
		currencyCode = WSHelper.getString(element, "CurrencyCode", false);
		promoCode = WSHelper.getString(element, "PromoCode", false);
		vendorDescription = WSHelper.getString(element, "VendorDescription", false);
		thumbFilename = WSHelper.getString(element, "ThumbFilename", false);
		descriptionShort = WSHelper.getString(element, "DescriptionShort", false);
		descriptionLong = WSHelper.getString(element, "DescriptionLong", false);
		
		// When getElementChildren returns null the list stays empty; otherwise whatever
		// SkuAvailability.loadFrom returns for each child is added in document order.
		NodeList skuNodes = WSHelper.getElementChildren(element, "SkuAvailabilityList");
		if (skuNodes != null) {
			for (int i=0; i<skuNodes.getLength(); i++) {
				Element skuElement = (Element) skuNodes.item(i);
				skuAvailabilityList.add(SkuAvailability.loadFrom(skuElement));
			}
		}
		
		// Location.loadFrom returns null for a nil child and that null is still added, so entries
		// of locationList can be null.
		NodeList locationNodes = WSHelper.getElementChildren(element, "LocationList");
		if (locationNodes != null) {
			for (int i=0; i<locationNodes.getLength(); i++) {
				Element locationElement = (Element) locationNodes.item(i);
				locationList.add(Location.loadFrom(locationElement));
			}
		}
		
		// ParticipantAvailability.loadFrom likewise returns null for nil children, and those nulls
		// are kept, so the list length matches the child count.
		NodeList participantNodes = WSHelper.getElementChildren(element, "ParticipantAvailabilityList");
		if (participantNodes != null) {
			for (int i=0; i<participantNodes.getLength(); i++) {
				Element participantElement = (Element) participantNodes.item(i);
				participantAvailabilityList.add(ParticipantAvailability.loadFrom(participantElement));
			}
		}
	}
}
