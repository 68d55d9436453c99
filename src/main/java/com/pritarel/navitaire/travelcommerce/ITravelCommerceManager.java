package com.pritarel.navitaire.travelcommerce;

/**
 * The Travel Commerce Service provides comprehensive support for managing the merchandising of sponsored activities and relates to the TCOrderItem object.
 * The service supports the following capabilities:
 * <ul>
 * <li>Standalone Quote
 * <li>Standalone Find Availability
 * <li>Standalone Pre Cancellation Quote
 * </ul>
 * <strong>Quote</strong>: This method can be run as a pricing query or as PreExecution to initialize a sponsored activity.<br>
 * <br>
 * <strong>Find Availability</strong>: This method is used to retrieve information about sponsored services to be purchased; such as program definitions, schedule, price, and penalty information.<br>
 * <br>
 * <strong>PreCancelService</strong>: This method is used to execute a pre-cancel operation on a sponsored service.
 */

public interface ITravelCommerceManager {
	/**
	 * This operation will provide support for sponsored item availability queries.
	 */

	public FindAvailabilityResponse findAvailability(String contractVersion, FindAvailabilityRequest request) throws Exception;

	/**
	 * Like every operation here, this takes the contract version with each call rather than
	 * holding it on the manager.
	 */
	public FindDefaultAvailabilityResponse findDefaultAvailability(String contractVersion, FindDefaultAvailabilityRequest request) throws Exception;

	/**
	 * Quote serves either as a pricing query or as PreExecution, as described above.
	 */
	public GetQuoteResponse getQuote(String contractVersion, GetQuoteRequest request) throws Exception;

	public PreCancelServiceResponse preCancelService(String contractVersion, PreCancelServiceRequest request) throws Exception;
}
