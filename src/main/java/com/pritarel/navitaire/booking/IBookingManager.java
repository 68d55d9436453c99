/*
 * Declares the booking operations a client offers. Each one takes a signature string as its first
 * argument and declares Exception. Most pair a request object with a typed response. Five return
 * nothing: SendItinerary, sendItinerary, clear, cancelInProcessPayment and unassignSeat. Several,
 * such as clear, acceptDCCOffer and getBookingFromState, take the signature alone, so it is the
 * only input a caller supplies to them.
 */
package com.pritarel.navitaire.booking;

public abstract interface IBookingManager
{
    /**
     * Differs from sendItinerary only in the case of its first letter and in taking a record
     * locator string instead of a SendItineraryRequest. Java treats the two as separate methods,
     * so an implementer must provide both.
     */
    public abstract void SendItinerary(String signature, String recordLocator)
            throws Exception;

    /**
     * acceptDCCOffer, dccNotOffered and rejectDCCOffer share the DCCPaymentResponse return type,
     * and each takes only the signature.
     */
    public abstract DCCPaymentResponse acceptDCCOffer(String signature)
            throws Exception;

    public abstract AddInProcessPaymentToBookingResponse addInProcessPaymentToBooking(String signature, Payment payment)
            throws Exception;

    public abstract AddPaymentToBookingResponse addPaymentToBooking(String signature, AddPaymentToBookingRequestData requestData)
            throws Exception;

    public abstract ApplyPromotionResponse applyPromotion(String signature, ApplyPromotionRequest request)
            throws Exception;

    public abstract AssignSeatsResponse assignSeat(String signature, SellSeatRequest request)
            throws Exception;

    public abstract CancelResponse cancel(String signature, CancelRequestData requestData)
            throws Exception;

    public abstract void cancelInProcessPayment(String signature)
            throws Exception;

    public abstract ChangeSourcePointOfSaleResponse changeSourcePointOfSale(String signature, ChangeSourcePointOfSaleRequest request)
            throws Exception;

    public abstract void clear(String signature)
            throws Exception;

    public abstract CommitResponse commitRequest(String signature, CommitRequestData requestData)
            throws Exception;

    public abstract DCCPaymentResponse dccNotOffered(String signature)
            throws Exception;

    public abstract DCCQueryResponse dccQuery(String signature, DCCQueryRequest request)
            throws Exception;

    /**
     * The reply type is FindBookingResponseData, whose match list starts empty rather than null.
     */
    public abstract FindBookingResponseData findBooking(String signature, FindBookingRequestData requestData)
            throws Exception;

    /**
     * Takes varargs, so a caller may pass one AvailabilityRequest, several, or none and still
     * receives a single AvailabilityResponse; getLowFareAvailability takes exactly one.
     */
    public abstract AvailabilityResponse getAvailability(String signature, AvailabilityRequest... requests)
            throws Exception;

    public abstract GetBookingResponse getBooking(String signature, GetBookingRequest request)
            throws Exception;

    /**
     * These three return a Booking directly, rather than the GetBookingResponse wrapper that
     * getBooking returns.
     */
    public abstract Booking getBookingById(String signature, Long bookingId)
            throws Exception;

    public abstract Booking getBookingByRecordLocator(String signature, String recordLocator)
            throws Exception;

    public abstract Booking getBookingFromState(String signature)
            throws Exception;

    public abstract PriceItineraryResponse getItineraryPrice(String signature, ItineraryPriceRequest request)
            throws Exception;

    public abstract AvailabilityResponse getLowFareAvailability(String signature, AvailabilityRequest request)
            throws Exception;

    public abstract LowFareTripAvailabilityResponse getLowFareTripAvailability(String signature, LowFareTripAvailabilityRequest request)
            throws Exception;

    /**
     * The response's getPassengerFees can return null, so callers must check before iterating.
     */
    public abstract GetPaymentFeePriceResponse getPaymentFeePrice(String signature, GetPaymentFeePriceRequest request)
            throws Exception;

    public abstract GetBookingPaymentsResponse getPaymentsForCurrentBooking(String signature)
            throws Exception;

    /**
     * The only operation here that answers with a plain boolean.
     */
    public abstract boolean getPostCommitResults(String signature)
            throws Exception;

    public abstract SSRAvailabilityResponse getSSRAvailability(String signature, SSRAvailabilityRequest request)
            throws Exception;

    public abstract SSRAvailabilityForBookingResponse getSSRAvailabilityForBooking(String signature, SSRAvailabilityForBookingRequest request)
            throws Exception;

    public abstract SeatAvailabilityResponse getSeatAvailability(String signature, SeatAvailabilityRequest request)
            throws Exception;

    public abstract OverrideFeeResponse overrideFee(String signature, OverrideFeeRequest request)
            throws Exception;

    public abstract DCCPaymentResponse rejectDCCOffer(String signature)
            throws Exception;

    public abstract RemovePaymentFromBookingResponse removePaymentFromBooking(String signature, Payment payment)
            throws Exception;

    public abstract SellResponse sell(String signature, SellRequest request)
            throws Exception;

    public abstract void sendItinerary(String signature, SendItineraryRequest request)
            throws Exception;

    public abstract TravelCommerceCancelServiceResponse travelCommerceCancelService(String signature, TravelCommerceCancelServiceRequest request)
            throws Exception;

    public abstract TravelCommerceSellResponse travelCommerceSell(String signature, TravelCommerceSellRequest request)
            throws Exception;

    /**
     * Takes the same SellSeatRequest type as assignSeat, but returns nothing where assignSeat
     * returns an AssignSeatsResponse.
     */
    public abstract void unassignSeat(String signature, SellSeatRequest request)
            throws Exception;

    public abstract UpdateBookingComponentDataResponse updateBookingComponentData(String signature, UpdateBookingComponentDataRequest request)
            throws Exception;

    public abstract UpdateContactsResponse updateContacts(String signature, UpdateContactsRequest request)
            throws Exception;

    public abstract UpdatePassengersResponse updatePassengers(String signature, UpdatePassengersRequest request)
            throws Exception;
}
