/*
 * Reads one pre-cancel entry: status, id, cancellation fee total, description and item sequence,
 * each taken from a child element. It only reads XML; loadFrom returns null for a null element
 * and, unlike the nil-checking classes, does not test the element for nil.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class PreCancelResponse {
	/* Available elements
	 * Status
	 * ID
	 * CancelFeeTotal
	 * Description
	 * ItemSequence
	 */
	public String status;
	public String id;
	public BigDecimal cancelFeeTotal;
	public String description;
	public Integer itemSequence;

	public static PreCancelResponse loadFrom(Element element) throws Exception {
		if (element == null) return null;
		PreCancelResponse data = new PreCancelResponse();
		data.load(element);
		return data;
	}

	protected void load(Element element) throws Exception {
		status = WSHelper.getString(element, "Status", false);
		id = WSHelper.getString(element, "ID", false);
		cancelFeeTotal = WSHelper.getBigDecimal(element, "CancelFeeTotal", false);
		description = WSHelper.getString(element, "Description", false);
		itemSequence = WSHelper.getInteger(element, "ItemSequence", false);
	}
}
