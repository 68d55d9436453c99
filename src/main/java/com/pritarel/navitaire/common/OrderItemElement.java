/*
 * Converts one priced element of an order item between DOM elements and a Java object. It holds a
 * base price, inventory identifiers and quantities, a catalog sequence, an optional OrderDiscount,
 * four markup amounts, a sell quantity and a usage date. Loading mixes flat reads with recursive
 * calls into the ChargeableItem and OrderDiscount loaders, picking the NS or plain variant to
 * match the outer call. Writing interleaves flat children with nested ones in one fixed order and
 * adds nested objects only when they are set.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class OrderItemElement extends WSObject {
	public ChargeableItem basePrice;
	public String externalInventoryId;
	public Integer inventoryId;
	public Integer inventoryQuantity;
	public Integer itemSkuCatalogSequence;
	/**
	 * Reuses OrderDiscount, so this discount carries its own amount, description and target.
	 */
	public OrderDiscount discount;
	/**
	 * Four separate markup amounts are kept, and each is read, written and tested for null on its
	 * own.
	 */
	public ChargeableItem markup;
	public ChargeableItem itemMarkup;
	public ChargeableItem vendorMarkup;
	public ChargeableItem rateMarkup;
	public Integer sellQuantity;
	/**
	 * Written through the helper's stringValueOf rather than String.valueOf, so WSHelper decides
	 * the text format of the date.
	 */
	public Date usageDate;		
	
	public static OrderItemElement loadFrom(Element xml) throws Exception {
		// Null or nil input gives null, not an object with unset fields.
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemElement value = new OrderItemElement();
			value.load(xml);
			
			return value;
		} else
			return null;
	}
	
	public static OrderItemElement loadFromNS(Element xml) throws Exception {
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemElement value = new OrderItemElement();
			value.loadNS(xml);
			
			return value;
		} else
			return null;
	}
	
	public void fillXML(WSHelper doc, Element xml) {
		// Nested chargeable items and the discount are added only when non-null, while each scalar
		// child, the date included, is added every time.
		if(basePrice != null)
			doc.addChildNode(xml, "ns8:BasePrice", null, basePrice);
		doc.addChild(xml, "ns8:ExternalInventoryId", String.valueOf(externalInventoryId), false);
		doc.addChild(xml, "ns8:InventoryId", String.valueOf(inventoryId), false);
		doc.addChild(xml, "ns8:InventoryQuantity", String.valueOf(inventoryQuantity), false);
		doc.addChild(xml, "ns8:ItemSkuCatalogSequence", String.valueOf(itemSkuCatalogSequence), false);
		if(discount != null)
			doc.addChildNode(xml, "ns8:Discount", null, discount);
		if(markup != null)
			doc.addChildNode(xml, "ns8:Markup", null, markup);
		if(itemMarkup != null)
			doc.addChildNode(xml, "ns8:ItemMarkup", null, itemMarkup);
		if(vendorMarkup != null)
			doc.addChildNode(xml, "ns8:VendorMarkup", null, vendorMarkup);
		if(rateMarkup != null)
			doc.addChildNode(xml, "ns8:RateMarkup", null, rateMarkup);
		doc.addChild(xml, "ns8:SellQuantity", String.valueOf(sellQuantity), false);
		doc.addChild(xml, "ns8:UsageDate", doc.stringValueOf(usageDate), false);
	}
	
	protected void load(Element xml) throws Exception {
		basePrice = ChargeableItem.loadFrom(WSHelper.getElement(xml, "BasePrice"));
		externalInventoryId = WSHelper.getString(xml, "ExternalInventoryId", false);
		inventoryId = WSHelper.getInteger(xml, "InventoryId", false);
		inventoryQuantity = WSHelper.getInteger(xml, "InventoryQuantity", false);
		itemSkuCatalogSequence = WSHelper.getInteger(xml, "ItemSkuCatalogSequence", false);
		// The Discount child is parsed as a whole OrderDiscount, so its own Discount and Target
		// children are loaded in turn.
		discount = OrderDiscount.loadFrom(WSHelper.getElement(xml, "Discount"));
		markup = ChargeableItem.loadFrom(WSHelper.getElement(xml, "Markup"));
		itemMarkup = ChargeableItem.loadFrom(WSHelper.getElement(xml, "ItemMarkup"));
		vendorMarkup = ChargeableItem.loadFrom(WSHelper.getElement(xml, "VendorMarkup"));
		rateMarkup = ChargeableItem.loadFrom(WSHelper.getElement(xml, "RateMarkup"));
		sellQuantity = WSHelper.getInteger(xml, "SellQuantity", false);
		usageDate = WSHelper.getDate(xml, "UsageDate", false);
		
	}
	
	protected void loadNS(Element xml) throws Exception {
		// Every nested child is looked up in the Common data-contract namespace and parsed with
		// the NS loader, so the whole subtree uses namespace-aware lookups.
		basePrice = ChargeableItem.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "BasePrice"));
		externalInventoryId = WSHelper.getStringNS(xml, "ExternalInventoryId", false);
		inventoryId = WSHelper.getIntegerNS(xml, "InventoryId", false);
		inventoryQuantity = WSHelper.getIntegerNS(xml, "InventoryQuantity", false);
		itemSkuCatalogSequence = WSHelper.getIntegerNS(xml, "ItemSkuCatalogSequence", false);
		discount = OrderDiscount.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Discount"));
		markup = ChargeableItem.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Markup"));
		itemMarkup = ChargeableItem.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "ItemMarkup"));
		vendorMarkup = ChargeableItem.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "VendorMarkup"));
		rateMarkup = ChargeableItem.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "RateMarkup"));
		sellQuantity = WSHelper.getIntegerNS(xml, "SellQuantity", false);
		usageDate = WSHelper.getDateNS(xml, "UsageDate", false);
		
	}
	
	public Element toXMLElement(WSHelper doc, Element parentXML) {
		Element xml = doc.createElement("ns8:OrderItemElement");
		fillXML(doc, xml);
		
		return xml;
	}
}
