/*
 * Implements BookingService by forwarding each booking, payment, seat, check-in and session call
 * to one of five SOAP managers built on a shared OkHttpClient and server URL, to the
 * MiddlewareManager, or to direct JSON posts over the same client. A BookingSession carries the
 * signature that nearly every call needs, so a logon method must run before booking calls, and
 * logout discards that state. Many mutating methods end with getBookingFromState, so the session's
 * cached Booking matches the server before the next step reads it. Change flows built on
 * MyFlightSession copy SSRs and seats from the origin booking, charging fees where items cannot
 * move. Ancillary pricing is requested from an external service, and its prices can override the
 * booking's SSR fees and feed a ground-truth report.
 */
package com.drarelio.android.dependencies.services;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.wallet.PaymentData;
import com.drarelio.android.HKApplication;
import com.drarelio.android.async.booking.selectflight.GetAvailabilityTask;
import com.drarelio.android.booking.CartBooking;
import com.drarelio.android.booking.OriginBooking;
import com.drarelio.android.booking.exception.PaymentValidationException;
import com.drarelio.android.booking.form.PaymentForm;
import com.drarelio.android.booking.helper.addons.AddonBaggageHelper;
import com.drarelio.android.booking.helper.addons.AddonMealHelper;
import com.drarelio.android.booking.helper.addons.AddonPriorityHelper;
import com.drarelio.android.booking.helper.addons.AddonSellHelper;
import com.drarelio.android.booking.helper.addons.BookingAddonsHelper;
import com.drarelio.android.booking.helper.cart.CartBookingHelper;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.helper.checkin.CheckinApiHelper;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.helper.payment.BookingPaymentHelper;
import com.drarelio.android.booking.helper.payment.creditcard.DCCHelper;
import com.drarelio.android.booking.helper.searchflight.BookingSearchFlightHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.booking.models.passenger.LocContact;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.CarrierDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dependencies.managers.MiddlewareManager;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.MyLogger;
import com.drarelio.android.models.Environment;
import com.drarelio.android.models.deepair.DeepAirProductCodeMap;
import com.drarelio.android.models.deepair.DeepairAncillaryPricingRequest;
import com.drarelio.android.models.deepair.DeepairAncillaryPricingResponse;
import com.drarelio.android.models.deepair.DeepairAncillaryPricingResponseKt;
import com.drarelio.android.models.deepair.DeepairGroundTruth;
import com.drarelio.android.models.deepair.DeepairGroundTruthKt;
import com.drarelio.android.models.deepair.TripProduct;
import com.drarelio.android.models.insurance.BindChubbPolicyResponse;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponse;
import com.drarelio.android.models.json.Addon;
import com.drarelio.android.models.json.CardinalCmpiLookupRequest;
import com.drarelio.android.models.json.CardinalCmpiLookupResponse;
import com.drarelio.android.models.json.CardinalVerifyJwtResponse;
import com.drarelio.android.models.json.CardinalVerifyV1Response;
import com.drarelio.android.models.json.ExternalRate;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.models.matchbyte.AddInsuranceTokenRequest;
import com.drarelio.android.models.middleware.voucher.CancelJourneyRequest;
import com.drarelio.android.models.middleware.voucher.CancelJourneyVoucher;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayRequest;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayResponse;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.GetFlightNumberManifestRequest;
import com.drarelio.android.utils.GetFlightNumberManifestResponse;
import com.drarelio.android.utils.HkeBookingManager;
import com.drarelio.android.utils.HkeOperationManager;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.AddPaymentToBookingRequestData;
import com.pritarel.navitaire.booking.AddPaymentToBookingResponse;
import com.pritarel.navitaire.booking.ApplyPromotionRequest;
import com.pritarel.navitaire.booking.ApplyPromotionRequestData;
import com.pritarel.navitaire.booking.ApplyPromotionResponse;
import com.pritarel.navitaire.booking.AvailabilityRequest;
import com.pritarel.navitaire.booking.AvailabilityResponse;
import com.pritarel.navitaire.booking.AvailablePaxSSR;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingComment;
import com.pritarel.navitaire.booking.BookingContact;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.CancelRequestData;
import com.pritarel.navitaire.booking.CommitRequestData;
import com.pritarel.navitaire.booking.CommitResponse;
import com.pritarel.navitaire.booking.DCCQueryRequest;
import com.pritarel.navitaire.booking.DCCQueryResponse;
import com.pritarel.navitaire.booking.Fare;
import com.pritarel.navitaire.booking.GetPaymentFeePriceRequest;
import com.pritarel.navitaire.booking.GetPaymentFeePriceResponse;
import com.pritarel.navitaire.booking.ItineraryPriceRequest;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.JourneyDateMarket;
import com.pritarel.navitaire.booking.LowFareTripAvailabilityRequest;
import com.pritarel.navitaire.booking.LowFareTripAvailabilityResponse;
import com.pritarel.navitaire.booking.OverrideFeeRequest;
import com.pritarel.navitaire.booking.OverrideFeeResponse;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxFare;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.booking.PriceItineraryResponse;
import com.pritarel.navitaire.booking.RemovePaymentFromBookingResponse;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingRequest;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.booking.SSRRequest;
import com.pritarel.navitaire.booking.SeatAvailabilityResponse;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.SegmentSSRRequest;
import com.pritarel.navitaire.booking.SegmentSeatRequest;
import com.pritarel.navitaire.booking.SellKeyList;
import com.pritarel.navitaire.booking.SellRequest;
import com.pritarel.navitaire.booking.SellSeatRequest;
import com.pritarel.navitaire.booking.StateMessage;
import com.pritarel.navitaire.booking.UpdateContactsRequest;
import com.pritarel.navitaire.booking.UpdateContactsRequestData;
import com.pritarel.navitaire.booking.UpdatePassengersRequest;
import com.pritarel.navitaire.booking.UpdatePassengersRequestData;
import com.pritarel.navitaire.booking.ValidationPayment;
import com.pritarel.navitaire.operation.datacontracts.AssignSeatsAtCheckinReqData;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.navitaire.operation.datacontracts.InventoryJourneyDateMarket;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengersRequest;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengersResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetBarCodedBoardingPassesRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetBarCodedBoardingPassesResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightInformationRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightInformationResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightsRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightsResponse;
import com.pritarel.navitaire.queue.CommitBookingQueueRequest;
import com.pritarel.navitaire.queue.CommitBookingQueueResponse;
import com.pritarel.navitaire.queue.QueueManager;
import com.pritarel.navitaire.session.LogonRequestData;
import com.pritarel.navitaire.session.SessionManager;
import com.pritarel.navitaire.soapclient.SoapResponse;
import com.pritarel.navitaire.voucher.GetVoucherInfoRequest;
import com.pritarel.navitaire.voucher.GetVoucherInfoResponse;
import com.pritarel.navitaire.voucher.GetVoucherInfoResponseData;
import com.pritarel.navitaire.voucher.VoucherManager;
import com.pritarel.tma.middleware.loyalty.FindPersonRequest;
import com.pritarel.tma.middleware.loyalty.FindPersonResponse;
import com.pritarel.tma.middleware.transaction.Transaction;

import shared.booking.core.model.search.ItineraryQuery;
import shared.booking.core.model.search.SearchFlightForm;
import com.pritarel.tma.navitaire.helper.NVOriginBookingHelper;
import app.shared.core.booking.helper.BookingPriceHelper;
import com.pritarel.tma.navitaire.helper.NVPassengerFeeHelper;
import app.shared.core.booking.helper.ItineraryPriceRequestHelper;
import app.shared.core.booking.helper.JourneyHelper;
import com.pritarel.tma.navitaire.helper.NVJourneyHelper;
import app.shared.core.booking.helper.MoneyHelper;
import com.pritarel.tma.navitaire.helper.NVPaxPriceTypeHelper;
import com.pritarel.tma.navitaire.helper.NVPaxSSRHelper;
import com.pritarel.tma.navitaire.helper.NVPaxSeatHelper;
import com.pritarel.tma.navitaire.helper.NVSegmentHelper;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;
import logging.AppLogger;
import com.pritarel.tma.android.shared.lib.transaction.TransactionHelper;

import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Booking interaction with Service
 */
public class BookingServiceImpl implements BookingService {
    /**
     * Used only by logonOld and logout; every other session login goes through middlewareManager,
     * which returns the signature the rest of the class uses.
     */
    private SessionManager sessionManager;
    /**
     * Handles most booking-state SOAP calls: availability, pricing, seats, SSR availability,
     * payments, fees, cancel and commit. It also builds the request XML and parses the SOAP
     * replies for calls routed through middlewareManager.
     */
    private HkeBookingManager bookingManager;
    /**
     * Serves the operational calls: check-in, boarding passes, flight information, flight lists,
     * manifests and seat assignment at check-in.
     */
    private HkeOperationManager operationManager;
    private QueueManager queueManager;
    private VoucherManager voucherManager;
    private MiddlewareManager middlewareManager;
    /**
     * Kept for the direct JSON posts made by performDeepairGroundTruth, requestDeepairAncillary
     * and sendInsuranceTokenToMBServer, which bypass the SOAP managers.
     */
    private OkHttpClient okHttpClient;

    /**
     * The five SOAP managers are given the same client, server URL and header values (version,
     * application id, language), so every SOAP request carries identical headers whichever manager
     * sends it. The middleware manager arrives ready-built and is only stored.
     */
    public BookingServiceImpl(MiddlewareManager middlewareManager, OkHttpClient okHttpClient,
                              String serverUrl, String applicationId, String version,
                              String languageCode) {
        sessionManager = new SessionManager(okHttpClient, serverUrl);
        sessionManager.setHeaders(version, applicationId, languageCode);

        bookingManager = new HkeBookingManager(okHttpClient, serverUrl);
        bookingManager.setHeaders(version, applicationId, languageCode);

        operationManager = new HkeOperationManager(okHttpClient, serverUrl);
        operationManager.setHeaders(version, applicationId, languageCode);

        queueManager = new QueueManager(okHttpClient, serverUrl);
        queueManager.setHeaders(version, applicationId, languageCode);

        voucherManager = new VoucherManager(okHttpClient, serverUrl);
        voucherManager.setHeaders(version, applicationId, languageCode);

        this.middlewareManager = middlewareManager;
        this.okHttpClient = okHttpClient;
    }

    /**
     * Sends an add-payment through the middleware: the booking manager serialises the request with
     * the session signature into XML, the middleware relays it, and the returned SOAP text is
     * parsed back. addPayment uses this path for every payment type.
     */
    private AddPaymentToBookingResponse addPaymentViaMiddleware(BookingSession session, AddPaymentToBookingRequestData addPaymentToBookingRequestData) throws Exception {
        String xmlRequest = bookingManager.getAddPaymentToBookingRequestXML(session.getSignature(), addPaymentToBookingRequestData);
        String soapResponse = middlewareManager.addPayment(xmlRequest);
        // The reply is parsed by the booking manager even though it came through the middleware,
        // so the response body has the same shape as a direct SOAP reply.
        SoapResponse response = bookingManager.getSoapResponseFromString(soapResponse);
        return AddPaymentToBookingResponse.loadFrom(response.body);
    }

    private AddPaymentToBookingResponse addPaymentViaNavitaire(BookingSession session, AddPaymentToBookingRequestData addPaymentToBookingRequestData) throws Exception {
        return bookingManager.addPaymentToBooking(session.getSignature(), addPaymentToBookingRequestData);
    }

    /**
     * Reconciles the journeys already held with the sell keys about to be sold. Each held journey
     * whose sell key is in the list and whose product class matches productClass,
     * case-insensitively, is kept and its key is removed from the list so it is not sold twice.
     * Every other held journey is cancelled. Example: held A (class F1) and B (F1), keys [A, C],
     * productClass F1: A's key is removed, B is cancelled, and only C is left to sell.
     */
    private void cancelExistingJourneysAndRemoveFromSellKeyList(BookingSession session, List<SellKeyList> sellKeyList, String productClass) throws Exception {
        List<Journey> journeysForExistingBooking = new ArrayList<>();

        Booking bookingToBeCancelled;

        // In a change flow the origin booking is reconciled instead of the session's current
        // booking, provided it is present. Otherwise the current booking is used.
        if (session instanceof MyFlightSession
                && ((MyFlightSession) session).getOriginBooking() != null
                && ((MyFlightSession) session).getOriginBooking().getBooking() != null) {
            bookingToBeCancelled = ((MyFlightSession) session).getOriginBooking().getBooking();
        } else {
            bookingToBeCancelled = session.getBooking();
        }

        for (Journey journey : bookingToBeCancelled.getJourneys()) {
            boolean found = false;
            Iterator<SellKeyList> itr = sellKeyList.iterator();
            String key = journey.JourneySellKey;
            String code = journey.getProductClass();
            // The whole list is scanned with an Iterator so matching keys can be removed during
            // iteration. A plain for-each removal would throw ConcurrentModificationException.
            // Duplicate matching keys are all removed.
            while (itr.hasNext()) {
                SellKeyList sellKey = itr.next();
                if (key.equals(sellKey.getJourneySellKey()) && productClass.equalsIgnoreCase(code)) {
                    found = true;
                    itr.remove();
                }
            }

            // Journeys with no matching key, or whose product class differs from the requested
            // one, are the ones dropped from the booking.
            if (!found)
                journeysForExistingBooking.add(journey);
        }

        // No cancel request is sent when every held journey is kept.
        if (journeysForExistingBooking.size() > 0)
            cancelJourneys(session.getSignature(), journeysForExistingBooking);
    }

    /**
     * Plain commit without captcha or payment number. Every commit overload ends in
     * commitRequestViaMiddleware, and the variants differ only in which of captcha and payment
     * they pass.
     */
    private CommitResponse commitRequest(BookingSession session, CommitRequestData commitRequestData) throws Exception {
        return commitRequestViaMiddleware(session, commitRequestData, null, null);
    }

    /**
     * The payment number is sent as a string only when a Payment is given, and otherwise as null.
     * The captcha is passed through unchanged. The commit result is read from the first child
     * element of the SOAP body, not from the body itself.
     */
    private CommitResponse commitRequestViaMiddleware(BookingSession session, CommitRequestData commitRequestData, String captcha, Payment payment) throws Exception {
        String xmlRequest = bookingManager.getCommitRequestXML(session.getSignature(),
                commitRequestData);
        String paymentNumber = null;
        if (payment != null) {
            paymentNumber = String.valueOf(payment.getPaymentNumber());
        }
        String soapResponse = middlewareManager.commit(xmlRequest,captcha,paymentNumber);
        SoapResponse response = bookingManager.getSoapResponseFromString(soapResponse);
        return CommitResponse.loadFrom((Element) response.body.getFirstChild());
    }

    /**
     * Direct SOAP commit with the session signature.
     */
    private CommitResponse commitRequestViaNavitaire(BookingSession session, CommitRequestData commitRequestData) throws Exception {
        return bookingManager.commitRequest(session.getSignature(), commitRequestData);
    }

    /**
     * Returns null, rather than throwing, when the session or its search form is missing, or when
     * the middleware or parser gives nothing. Callers must handle a null result.
     */
    private AvailabilityResponse getAvailabilityViaMiddleware(BookingSession session, Date beginDate, Date endDate) throws Exception {
        if (session != null && session.searchFlightForm != null) {
            SearchFlightForm bf = session.searchFlightForm;
            // The passenger count sent is adults plus children, so infants are not counted.
            // Example: 2 adults, 1 child and 1 infant send 3.
            String xmlRequest = middlewareManager.getAvailability(
                    session.getSignature(),
                    bf.depStation, bf.arrStation,
                    beginDate,
                    endDate,
                    bf.promoCode, bf.adults + bf.children,
                    null, null, null, null);
            if (xmlRequest != null) {
                SoapResponse response = bookingManager.getSoapResponseFromString(xmlRequest);
                if (response != null) {
                    return AvailabilityResponse.loadFrom(response.body);
                }
            }
        }

        return null;
    }

    /**
     * Builds the availability requests with GetAvailabilityTask and sends them straight over SOAP;
     * getAvailability uses the middleware variant instead.
     */
    private AvailabilityResponse getAvailabilityViaNavitaire(BookingSession session, Date beginDate, Date endDate) throws Exception {
        AvailabilityRequest[] requests = GetAvailabilityTask.buildAvailabilityRequests(session, beginDate, endDate);
        return bookingManager.getAvailability(session.getSignature(), requests);
    }

    /**
     * Returns the segment with the greatest time-zone-adjusted duration. The comparison is strict,
     * so on a tie the earlier segment wins. It returns null when the journey has no segments.
     * requestDeepairAncillary prices fares from this segment.
     */
    private Segment getLongestSegmentForJourney(Journey journey) {
        Segment longestSegment = null;

        for (Segment segment : journey.Segments) {
            if (longestSegment == null || getSegmentDurationInMinutes(longestSegment) < getSegmentDurationInMinutes(segment)) {
                longestSegment = segment;
            }
        }

        return longestSegment;
    }

    /**
     * Reads the cart helper's total add-on amount for the transaction record. It falls back to
     * zero when the session, cart helper or total is missing, so callers always get a non-null
     * BigDecimal.
     */
    private BigDecimal getSSRsTotalAmount(BookingSession session) {
        if (session != null && session.getCartHelper() != null
                && session.getCartHelper().totalAddons != null) {
            return session.getCartHelper().totalAddons.getAmount();
        } else {
            return new BigDecimal(BigInteger.ZERO);
        }
    }

    /**
     * Converts STD and STA to each station's time zone before subtracting, so a flight across
     * zones gets its real elapsed time. The millisecond gap is divided by 60000 with integer
     * division, truncating seconds: 5,430,000 ms gives 90 minutes.
     */
    private long getSegmentDurationInMinutes(Segment segment) {
        Station departureStation = StationDAO.getStation(segment.DepartureStation);
        Station arrivalStation = StationDAO.getStation(segment.ArrivalStation);

        Date std = segment.STD;
        Date sta = segment.STA;

        long duration;

        if (departureStation != null && arrivalStation != null) {
            Date newStd = BookingHelper.getTimeZoneAdjustedDateForStation(std, departureStation);
            Date newSta = BookingHelper.getTimeZoneAdjustedDateForStation(sta, arrivalStation);
            duration = (newSta.getTime() - newStd.getTime()) / (1000 * 60);
        } else {
            // When either station is unknown to StationDAO the duration is 0, so such a segment
            // never wins in getLongestSegmentForJourney unless every segment is 0.
            duration = 0L;
        }

        return duration;
    }

    /**
     * A journey is treated as passive if any one of its segments has the SegmentType literal
     * tested here. A journey or segment array that is null counts as not passive.
     */
    private boolean isPassiveJourney(Journey journey) {
        if (journey != null && journey.Segments != null) {
            for (Segment seg : journey.Segments) {
                if ("".equals(seg.SegmentType)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Logs on directly through sessionManager and throws a bare Exception when the returned
     * signature is null or empty, so a caller never receives an empty signature.
     */
    private String logonOld()
            throws Exception {
        LogonRequestData logonRequestData = BookingHelper
                .buildLogonRequestData();
        String signature = sessionManager
                .logon(logonRequestData);

        if (TextUtils.isEmpty(signature)) {
            throw new Exception();
        }
        return signature;
    }

    /**
     * Removes passive journeys in place from the given booking's journey list through the
     * iterator. getBookingFromState applies this to every booking it fetches.
     */
    private void removePassiveJourney(Booking booking) {
        if (booking != null && booking.getJourneys() != null) {
            Iterator<Journey> journeyIterator = booking.getJourneys().iterator();
            while (journeyIterator.hasNext()) {
                Journey journey = journeyIterator.next();
                if (isPassiveJourney(journey)) {
                    journeyIterator.remove();
                }
            }
        }
    }

    /**
     * Every sell (journeys, fees and SSRs) goes through the middleware path here.
     */
    private void sell(BookingSession session,
                      SellRequest sellRequest) throws Exception {
        sellViaMiddleware(session, sellRequest);
    }

    /**
     * The SOAP reply is parsed only for its side effects, such as surfacing a fault. Nothing is
     * returned, so callers re-read booking state when they need the result.
     */
    private void sellViaMiddleware(BookingSession session,
                                   SellRequest sellRequest) throws Exception {
        String xmlRequest = bookingManager.getSellRequestXML(session.getSignature(),
                sellRequest);
        String soapResponse = middlewareManager.sell(xmlRequest);
        bookingManager.getSoapResponseFromString(soapResponse);
    }

    private void sellViaNavitaire(BookingSession session,
                                  SellRequest sellRequest) throws Exception {
        bookingManager.sell(session.getSignature(), sellRequest);
    }

    /**
     * Gathers seat requests for every seated segment across all given journeys and sends one
     * unassign call. cancelJourneys runs this before cancelling, so seats are released before
     * their journeys are removed.
     */
    private void unassignAllSeats(String signature, List<Journey> journeys) throws Exception {
        List<SegmentSeatRequest> segmentSeatRequests = new ArrayList<>();

        for (Journey journey : journeys) {
            for (Segment segment : journey.Segments) {
                PaxSeat[] seats = segment.PaxSeats;
                // Segments with a null or empty PaxSeats array add no request.
                if (seats != null && seats.length > 0) {
                    List<PaxSeat> list = Arrays.asList(seats);
                    segmentSeatRequests.addAll(NVPaxSeatHelper.buildSegmentSeatRequest(segment, list));
                }
            }
        }

        // No call is made when none of the journeys has seats.
        if (segmentSeatRequests.size() > 0) {
            SellSeatRequest sellSeatRequest = NVPaxSeatHelper.buildSellSeatRequest(segmentSeatRequests);

            // unassign seats
            bookingManager.unassignSeat(signature, sellSeatRequest);
        }
    }

    /**
     * Prices an itinerary from a query and search form without selling it. It returns the priced
     * Booking, or null when the response is null.
     */
    @Override
    public Booking GetItineraryPrice(BookingSession session, ItineraryQuery query, SearchFlightForm form) throws Exception {
        ItineraryPriceRequest request = ItineraryPriceRequestHelper.buildItineraryPriceRequest(query, form);
        PriceItineraryResponse response = bookingManager.getItineraryPrice(session.getSignature(), request);

        if (response != null) {
            return response.getBooking();
        }

        return null;
    }

    /**
     * With all four optional arguments null, the DCC offer is accepted on the server and the
     * payment it returns is added. Otherwise the caller's own DCC payment and card or booking
     * details are added as given. In both cases addInProcessPaymentToBooking may throw a
     * PaymentValidationException.
     */
    @Override
    public Payment acceptDCCOffer(String sessionSignature, @Nullable Payment dccPayment, @Nullable CardinalCmpiLookupResponse.NavitairePaymentFieldParameters navitairePaymentFieldParameters, @Nullable PaymentForm paymentForm, @Nullable Booking booking) throws Exception {
        if (navitairePaymentFieldParameters == null && paymentForm == null && booking == null && dccPayment == null) {
            return addInProcessPaymentToBooking(sessionSignature, bookingManager.acceptDCCOffer(sessionSignature).getPayment(), null, null, null);

        } else {
            return addInProcessPaymentToBooking(sessionSignature, dccPayment, navitairePaymentFieldParameters, paymentForm, booking);
        }
    }

    @Override
    public Payment addAlipayPayment(BookingSession session) throws Exception {
        AddPaymentToBookingRequestData requestData = BookingPaymentHelper.buildAlipayPaymentRequestData(session.getBooking());
        return addPayment(session, requestData);
    }

    @Override
    public Payment addGooglePayPayment(BookingSession session, PaymentData paymentData) throws Exception {
        AddPaymentToBookingRequestData requestData = BookingPaymentHelper.buildGooglePayPaymentRequestData(session.getBooking(), paymentData, session.priceFormatter);
        return addPayment(session, requestData);
    }

    /**
     * Adds an in-process payment and checks the nested validation result. Any validation error
     * becomes a PaymentValidationException carrying the error list, so callers get a Payment only
     * when validation passed.
     */
    @Override
    public Payment addInProcessPaymentToBooking(String signature, Payment dccPayment, @Nullable CardinalCmpiLookupResponse.NavitairePaymentFieldParameters navitairePaymentFieldParameters, @Nullable PaymentForm paymentForm, @Nullable Booking booking) throws Exception {
        AddPaymentToBookingResponse addPaymentToBookingResponse = bookingManager.addInProcessPaymentToBooking(signature, dccPayment, navitairePaymentFieldParameters, paymentForm, booking);

        // The validation block is read from inside the booking payment response here, while
        // addPayment reads it at the top level of its response.
        ValidationPayment validationPayment = addPaymentToBookingResponse.getBookingPaymentResponse().getValidationPayment();
        if (validationPayment.getPaymentValidationErrors() != null && validationPayment.getPaymentValidationErrors().size() > 0) {
            throw new PaymentValidationException(validationPayment.getPaymentValidationErrors());
        }
        return validationPayment.getPayment();
    }

    /**
     * Builds card or form payment data against the current booking and price formatter, optionally
     * with external-authentication fields, then runs the shared addPayment path, which first
     * cancels any in-process payment.
     */
    @Override
    public Payment addPayment(BookingSession session, PaymentForm payment, @Nullable CardinalCmpiLookupResponse.NavitairePaymentFieldParameters navitairePaymentFieldParameters) throws Exception {
        AddPaymentToBookingRequestData requestData = BookingPaymentHelper.buildPaymentRequestData(payment, session.getBooking(), session.priceFormatter, navitairePaymentFieldParameters);
        return addPayment(session, requestData);
    }

    /**
     * Charges a fee of a given amount in three steps: sell the fee, refresh booking state, then
     * override the newest fee with that code to the amount. The refresh is needed because the new
     * fee number exists only in the refreshed booking. The note argument reaches sellFee as its
     * clientRef, and sellFee's note is null, so the currency code is used there.
     */
    @Override
    public void addSpoilFee(BookingSession session, BigDecimal amount, String feeCode, String note) throws Exception {
        sellFee(session, feeCode, 0, null, note);

        getBookingFromState(session);

        // The 0 here matches the payment number used in sellFee above. If no such fee is found the
        // amount is left unchanged and no error is raised.
        PassengerFee fee = NVPassengerFeeHelper.getNewestPassengerFee(session.getBooking(), 0, feeCode);
        if (fee != null) {
            overrideFee(session, fee.getFeeNumber(), 0, amount);
        }
    }

    @Override
    public Payment addUnionpayPayment(BookingSession session) throws Exception {
        AddPaymentToBookingRequestData requestData = BookingPaymentHelper.buildUnionpayPaymentRequestData(session.getBooking());
        return addPayment(session, requestData);
    }

    @Override
    public Payment addVoucherPayment(BookingSession session, GetVoucherInfoResponseData data) throws Exception {
        AddPaymentToBookingRequestData requestData = BookingPaymentHelper.buildVoucherPaymentRequestData(session.getBooking(), data);
        return addPayment(session, requestData);
    }

    /**
     * Returns false when the promotion call throws, with the exception logged. Otherwise it
     * returns true exactly when the response carries a non-null success value. It never throws.
     */
    @Override
    public boolean applyPromotionCode(String signature, String promoCode) {
        ApplyPromotionRequest applyPromotionRequest = new ApplyPromotionRequest();
        ApplyPromotionRequestData applyPromotionRequestData = new ApplyPromotionRequestData();
        applyPromotionRequest.setApplyPromotionRequestData(applyPromotionRequestData);
        applyPromotionRequestData.setPromotionCode(promoCode);
        ApplyPromotionResponse response;
        try {
            response = bookingManager.applyPromotion(signature, applyPromotionRequest);
        }
        catch (Exception ex) {
            AppLogger.logException(ex);
            return false;
        }
        return response.getBookingUpdateResponseData().getSuccess() != null;
    }

    @Override
    public boolean assignSeatForSegment(BookingSession session, SellSeatRequest request) throws Exception {
        bookingManager.assignSeat(session.getSignature(), request);
        return false;
    }

    /**
     * Builds auto-assign seat requests from the record locator, journey and passengers, and calls
     * the operation service only when at least one segment seat request was produced.
     */
    @Override
    public void assignSeatsAtCheckin(BookingSession session, Journey journey, List<Passenger> passengerList) throws Exception {
        AssignSeatsAtCheckinReqData assignSeatsAtCheckinReqData = CheckinApiHelper.buildAutoAssignSeatsAtCheckinRequest(session.getBooking().getRecordLocator(), journey, passengerList);
        if (assignSeatsAtCheckinReqData.segmentSeatRequests.size() > 0) {
            operationManager.assignSeatsAtCheckin(session.getSignature(), assignSeatsAtCheckinReqData);
        }
    }

    @Override
    public BindChubbPolicyResponse bindChubbInsurance(ChubbInsuranceQuoteResponse response, BookingSession session) throws Exception {
        return middlewareManager.bindChubbPolicy(response, session);
    }

    /**
     * Cancels one fee identified by fee number and payment number. The booking cache is not
     * refreshed, so callers re-read state if they need it.
     */
    @Override
    public void cancelFee(BookingSession session, int feeNumber, int paymentNumber) throws Exception {
        CancelRequestData cancelRequestData = NVPassengerFeeHelper.buildCancelRequestData(paymentNumber, feeNumber);
        bookingManager.cancel(session.getSignature(), cancelRequestData);
    }

    /**
     * Cancels a journey through the middleware, identified by record locator and last name rather
     * than a session signature. The result is the list of vouchers the middleware returns.
     */
    @Override
    public List<CancelJourneyVoucher> cancelJourney(Booking booking, String journeySellKey, String language) throws Exception {
        CancelJourneyRequest cancelJourneyRequest = new CancelJourneyRequest();
        cancelJourneyRequest.recordLocator = booking.getRecordLocator();
        cancelJourneyRequest.lastName = booking.getLastName();
        cancelJourneyRequest.journeySellKey = journeySellKey;
        cancelJourneyRequest.language = language;

        return middlewareManager.cancelJourney(cancelJourneyRequest);
    }

    /**
     * Releases the seats first and then cancels the journeys.
     */
    @Override
    public void cancelJourneys(String signature, List<Journey> journeys) throws Exception {
        unassignAllSeats(signature, journeys);

        CancelRequestData cancelRequestData = NVJourneyHelper.buildCancelRequestData(journeys);
        bookingManager.cancel(signature, cancelRequestData);
    }

    /**
     * Looks up the newest fee with this code and payment number in the cached booking. It does
     * nothing when there is none, so a stale cache can make the call a no-op.
     */
    @Override
    public void cancelNewestFee(BookingSession session, String feeCode, int paymentNumber) throws Exception {
        PassengerFee fee = NVPassengerFeeHelper.getNewestPassengerFee(session.getBooking(), paymentNumber, feeCode);
        if (fee != null) {
            cancelFee(session, fee.getFeeNumber(), paymentNumber);
        }
    }

    @Override
    public void cancelSSRs(BookingSession session, SSRRequest ssrRequest) throws Exception {
        CancelRequestData cancelRequestData = NVPaxSSRHelper.buildCancelRequestData(ssrRequest);
        bookingManager.cancel(session.getSignature(), cancelRequestData);
    }

    /**
     * Cancels spoil-type fees added in this change session: only fees on the first passenger with
     * the given code, whose note is contained in the given note (or with any note when it is
     * null), and which are absent from the origin booking. Fees already in the origin booking are
     * left alone.
     */
    @Override
    public void cancelSpoilFee(MyFlightSession session, String feeCode, String note) throws Exception {
        Booking bookingInDB = session.getOriginBooking().getBooking();
        Booking currentBooking = session.getBooking();

        // Only the first passenger is scanned, matching addSpoilFee, which sells its fee for that
        // same passenger position.
        Passenger passenger = currentBooking.getPassengers().get(0);

        if (passenger != null && passenger.getPassengerFees() != null) {
            for (PassengerFee fee : passenger.getPassengerFees()) {
                // The containment runs one way: the caller's note must contain the fee's note. A
                // caller note of "SEATABC" matches a fee note "SEAT", but not the reverse.
                if (feeCode.equals(fee.getFeeCode()) && (note == null || note.contains(fee.getNote())) && !NVOriginBookingHelper.isPassengerFeeInOriginBooking(bookingInDB, fee, 0)) {
                    cancelFee(session, fee.getFeeNumber(), fee.getPaymentNumber());
                }
            }
        }
    }

    @Override
    public CheckInPassengersResponse checkInPassengers(String signature, CheckInPassengersRequest checkInPassengersRequest) throws Exception {
        return operationManager.checkInPassengers(signature, checkInPassengersRequest);
    }

    @Override
    public void clear(String signature) throws Exception {
        bookingManager.clear(signature);
    }

    /**
     * Builds the commit request from the cached booking, and cartChanged controls how
     * BookingPaymentHelper shapes it. It is sent without captcha or payment number.
     */
    @Override
    public CommitResponse commit(BookingSession session, boolean cartChanged) throws Exception {
        CommitRequestData commitRequestData = BookingPaymentHelper.buildCommitRequest(session.getBooking(), cartChanged);
        return commitRequest(session, commitRequestData);
    }

    @Override
    public CommitBookingQueueResponse commitBookingQueue(String signature, CommitBookingQueueRequest request) throws Exception {
        return queueManager.commitBookingQueue(signature, request);
    }

    /**
     * Same as commit but passes the captcha through the middleware commit.
     */
    @Override
    public CommitResponse commitWithCaptcha(BookingSession session, boolean cartChanged, String captcha) throws Exception {
        CommitRequestData commitRequestData = BookingPaymentHelper.buildCommitRequest(session.getBooking(), cartChanged);
        return commitRequest(session, commitRequestData, captcha);
    }

    /**
     * Attaches a comment with buildCommitRequest; commitWithCommentExistingBooking uses
     * buildCommitRequestWithNewComment instead.
     */
    @Override
    public CommitResponse commitWithComment(BookingSession session, boolean cartChanged, BookingComment comment) throws Exception {
        CommitRequestData commitRequestData = BookingPaymentHelper.buildCommitRequest(session.getBooking(), cartChanged, comment);
        return commitRequest(session, commitRequestData);
    }

    @Override
    public CommitResponse commitWithCommentExistingBooking(BookingSession session, boolean cartChanged, BookingComment comment) throws Exception {
        CommitRequestData commitRequestData = BookingPaymentHelper.buildCommitRequestWithNewComment(session.getBooking(), cartChanged, comment);
        return commitRequest(session, commitRequestData);
    }

    /**
     * Passes the payment so its payment number goes with the middleware commit.
     */
    @Override
    public CommitResponse commitWithPayment(BookingSession session, boolean cartChanged, Payment payment) throws Exception {
        CommitRequestData commitRequestData = BookingPaymentHelper.buildCommitRequest(session.getBooking(), cartChanged);
        return commitRequest(session, commitRequestData, payment);
    }

    /**
     * Marks DCC as not offered on the server and adds the payment the server returns, with the
     * usual validation check.
     */
    @Override
    public Payment dccNotOffered(String sessionSignature) throws Exception {
        return addInProcessPaymentToBooking(sessionSignature, bookingManager.dccNotOffered(sessionSignature).getPayment(), null, null, null);
    }

    /**
     * Sends the encrypted card fields and the six-digit prefix BIN to query DCC for the session.
     */
    @Override
    public DCCQueryResponse dccQuery(BookingSession session, String bookingCreditCardRSA, String bookingCreditCardIV, String bookingCreditCardKS, BigDecimal booking6CCPrefixBin) throws Exception {
        DCCQueryRequest request = DCCHelper.buildDCCQueryRequest(bookingCreditCardRSA, bookingCreditCardIV, bookingCreditCardKS, booking6CCPrefixBin);
        return bookingManager.dccQuery(session.getSignature(), request);
    }

    /**
     * Polls post-commit results until the server reports nothing pending, sleeping pollingInterval
     * milliseconds between calls. There is no retry limit, so the loop runs as long as the server
     * reports pending work.
     */
    @Override
    public void doPostCommitPolling(BookingSession session, int pollingInterval) throws Exception {
        boolean isPostCommitPending = true;

        // keep polling while the post commit results report pending work
        while (isPostCommitPending) {
            // The first check runs with no delay. Only a pending result leads to a sleep.
            isPostCommitPending = bookingManager.getPostCommitResults(session.getSignature());
            if (isPostCommitPending) {
                try {
                    Thread.sleep(pollingInterval);
                } catch (InterruptedException ex) {
                    // On interruption polling stops and the method returns normally without
                    // rethrowing, so the caller cannot tell completion from interruption.
                    break;
                }
            }
        }
    }

    /**
     * Convenience overload that unpacks stations, SSR code and passenger number from a LocSSR.
     */
    public PaxSSR findPaxSSR(BookingSession session, LocSSR locSSR) {
        return findPaxSSR(session,
                locSSR.departureStation,
                locSSR.arrivalStation,
                locSSR.ssrCode,
                locSSR.passengerNumber);
    }

    /**
     * Looks up a loyalty member's customer number. Middleware errors are logged and swallowed, so
     * the result is null both on failure and when no response came back.
     */
    @Override
    public String findPerson(String programNumber, String firstName, String lastName) throws Exception {
        FindPersonRequest request = new FindPersonRequest();
        request.firstName = firstName;
        request.lastName = lastName;
        request.programNumber = programNumber;

        FindPersonResponse response = null;
        try {
            response = middlewareManager.findPerson(request);
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return response != null ? response.customerNumber : null;
    }

    /**
     * Public availability goes through the middleware, so it can return null (see
     * getAvailabilityViaMiddleware).
     */
    @Override
    public AvailabilityResponse getAvailability(BookingSession session, Date beginDate, Date endDate) throws Exception {
        return getAvailabilityViaMiddleware(session, beginDate, endDate);
    }

    @Override
    public void getBarCodeForBoardingPass(BarCodedBoardingPass boardingPass, int bookingId, int travelerId) throws Exception {
        middlewareManager.getBarCodeForBoardingPass(boardingPass, bookingId, travelerId);
    }

    @Override
    public GetBarCodedBoardingPassesResponse getBarCodedBoardingPasses(String signature, GetBarCodedBoardingPassesRequest request) throws Exception {
        return operationManager.getBarCodedBoardingPasses(signature, request);
    }

    /**
     * Picks the pricing service base URL from HKApplication.ENV, with the test environment getting
     * its own URL and every other environment the production one. Callers append the endpoint name
     * to it.
     */
    @Override
    public String getBaseDeepAirUrl() {
        String url = "";
        if (HKApplication.ENV == Environment.TEST) {
            url = "https://api.deepair.io/airlinetest/";
        } else {
            url = "https://api.deepair.io/airlineprod/";
        }
        return url;
    }

    /**
     * Uses a fresh throwaway session. On success it logs out here. On failure the inner overload
     * has already logged out, so the session ends either way unless a call throws.
     */
    @Override
    public Booking getBookingByEmail(String pnr, String email, int flowType) throws Exception {
        BookingSession session = new BookingSession();
        Booking bookingDA = getBookingByEmail(session, pnr, email, flowType);
        if (bookingDA != null) {
            logout(session);
        }
        return bookingDA;
    }

    /**
     * Same pattern as getBookingByEmail, keyed by last name.
     */
    @Override
    public Booking getBookingByLastName(String pnr, String lastName, int flowType) throws Exception {
        BookingSession session = new BookingSession();
        Booking bookingDA = getBookingByLastName(session, pnr, lastName, flowType);
        if (bookingDA != null) {
            logout(session);
        }
        return bookingDA;
    }

    /**
     * Logs on (or clears an existing session) and retrieves the booking by record locator. Both
     * branches return the manager's result, which is null when nothing was found.
     */
    @Override
    public Booking getBookingByRecordLocatorOld(BookingSession session, String pnr) throws Exception {
        logon(session);
        Booking booking = bookingManager.getBookingByRecordLocator(session.getSignature(), pnr);
        if (booking != null) {
            return booking;
        } else {
            return null;
        }
    }

    /**
     * Fetches the booking held in server state, stamps the session timestamp and stores the
     * booking on the session, then strips passive journeys from it. Callers in this class call it
     * after sells and cancels so that later steps read current fees and SSRs.
     */
    @Override
    public Booking getBookingFromState(BookingSession session) throws Exception {
        Booking booking = bookingManager.getBookingFromState(session.getSignature());
        // logout checks this timestamp, and only calls the server when it is positive.
        session.setTimestamp(System.currentTimeMillis());
        session.setBooking(booking);
        removePassiveJourney(booking);
        return booking;
    }

    /**
     * Builds one availability request per booked journey, using the booking's currency, resident
     * country, passenger types and promo code. It then returns only the journeys in the response
     * whose sell keys match the booked ones, giving fresh offers for exactly the held journeys.
     */
    @Override
    public List<Journey> getBundleAvailability(BookingSession session) throws Exception {
        Booking booking = session.getBooking();

        Set<String> journeySellKeySet = new HashSet<>();
        List<AvailabilityRequest> requests = new ArrayList<>();
        for (Journey journey : booking.getJourneys()) {
            AvailabilityRequest request = new AvailabilityRequest();

            request.setCurrencyCode(booking.getCurrencyCode());
            request.setPaxResidentCountry(booking.getResidentCountry());
            request.setPaxPriceTypes(NVPaxPriceTypeHelper.getPaxPriceTypes(booking.getPassengers()));

            request.setFlightType("All");
            request.setDow("Daily");
            request.setSSRCollectionsMode("Segment");
            request.setMaximumConnectingFlights(20);
            request.setFareClassControl("CompressByProductClass");
            request.setAvailabilityType("Default");
            request.setAvailabilityFilter("ExcludeImminent");
            request.setPaxCount(booking.getPassengers().size());
            request.setIncludeTaxesAndFees(true);
            request.setPromotionCode(booking.getPromoCode());

            // The route runs from the first segment's departure to the last segment's arrival, so
            // a connecting journey is searched end to end.
            String depStation = journey.Segments[0].DepartureStation;
            String arrStation = journey.Segments[journey.Segments.length - 1].ArrivalStation;
            Date depDate = journey.Segments[0].STD;
            // The date window comes from the first segment's STD and STA.
            Date arrDate = journey.Segments[0].STA;

            request.setDepartureStation(depStation);
            request.setArrivalStation(arrStation);
            request.setBeginDate(depDate);
            request.setEndDate(arrDate);
            requests.add(request);

            journeySellKeySet.add(journey.JourneySellKey);
        }

        AvailabilityResponse response = bookingManager.getAvailability(session.getSignature(), requests.toArray(new AvailabilityRequest[requests.size()]));
        List<Journey> journeyList = new ArrayList<>();


        // Walks every market in every schedule entry and keeps only journeys whose sell key was
        // collected above. The order of the result follows the response.
        for (List<JourneyDateMarket> journeyDateMarkets : response.Schedule) {
            for (JourneyDateMarket journeyDateMarket : journeyDateMarkets) {
                for (Journey journey : journeyDateMarket.Journeys) {
                    if (journeySellKeySet.contains(journey.JourneySellKey)) {
                        journeyList.add(journey);
                    }
                }
            }
        }

        return journeyList;
    }

    @Override
    public ChubbInsuranceQuoteResponse getChubbInsuranceQuote(BookingSession session) throws Exception {
        return middlewareManager.getChubbQuote(session);
    }

    /**
     * Supplies the bearer value for the pricing-service requests, chosen by HKApplication.ENV in
     * the same way as the base URL.
     */
    @Override
    public String getDeepAirToken() {
        String deepAirToken = "";
        if (HKApplication.ENV == Environment.TEST) {
            deepAirToken = "";
        } else {
            deepAirToken = "";
        }
        return deepAirToken;
    }

    @Override
    public ExternalRate getExternalRate(String currencyFrom, String currencyTo) throws Exception {
        return middlewareManager.getExternalRate(currencyFrom, currencyTo);
    }

    /**
     * Builds the manifest request from the segment and sends it with the session signature.
     */
    @Override
    public GetFlightNumberManifestResponse getFlightNumberManifest(BookingSession session, Segment segment) throws Exception {
        GetFlightNumberManifestRequest request = new GetFlightNumberManifestRequest(segment);
        return operationManager.getFlightNumberManifest(session.getSignature(), request);
    }

    /**
     * Opens a temporary session, queries each request in order so the responses line up one-to-one
     * with the arguments, then logs out.
     */
    @Override
    public List<GetFlightInformationResponse> getFlightStatus(GetFlightInformationRequest... requests) throws Exception {
        BookingSession session = new BookingSession();
        logon(session);

        List<GetFlightInformationResponse> responses = new ArrayList<>();
        for (GetFlightInformationRequest request : requests) {
            responses.add(operationManager.getFlightInformation(session.getSignature(), request));
        }
        logout(session);
        return responses;
    }

    /**
     * Uses a temporary session, returns at most one market (the first schedule entry), and an
     * empty list when the schedule is null or empty.
     */
    @Override
    public List<InventoryJourneyDateMarket> getFlights(GetFlightsRequest request) throws Exception {
        BookingSession session = new BookingSession();
        logon(session);

        List<InventoryJourneyDateMarket> inventoryJourneyDateMarketList = new ArrayList<>();
        GetFlightsResponse getFlightsResponse = operationManager.getFlights(session.getSignature(), request);

        if (getFlightsResponse.Schedule != null && getFlightsResponse.Schedule.size() > 0) {
            inventoryJourneyDateMarketList.add(getFlightsResponse.Schedule.get(0));
        }

        logout(session);
        return inventoryJourneyDateMarketList;
    }

    @Nullable
    @Override
    public String getJwtForCardinal(String orgUnitId, Double amount, String orderId) {
        return middlewareManager.getJwtForCardinal(orgUnitId, amount, orderId);
    }

    @Override
    public LowFareTripAvailabilityResponse getLowFareTripAvailability(BookingSession session, LowFareTripAvailabilityRequest request) throws Exception {
        return bookingManager.getLowFareTripAvailability(session.getSignature(), request);
    }

    /**
     * Quotes the fees of each payment method against the current balance due and maps each method
     * code to the flattened service charges of every returned passenger fee. Each code costs one
     * SOAP call. A repeated code overwrites its earlier entry, and a method with no fees maps to
     * an empty list.
     */
    @Override
    public Map<String, List<BookingServiceCharge>> getPaymentFees(BookingSession session, String[] paymentMethodCodeList) throws Exception {
        Map<String, List<BookingServiceCharge>> paymentFeeMapping = new HashMap<>();
        Booking booking = session.getBooking();

        for (String paymentMethodCode : paymentMethodCodeList) {
            BigDecimal balance;

            // The balance is set to two decimals with MoneyHelper.ROUNDING_MODE before quoting.
            // Under half-up rounding, 123.456 would become 123.46.
            balance = booking.getBookingSum().getBalanceDue().setScale(2, MoneyHelper.ROUNDING_MODE);


            GetPaymentFeePriceRequest getPaymentFeePriceRequest = new GetPaymentFeePriceRequest(paymentMethodCode, booking.getCurrencyCode(), balance);
            GetPaymentFeePriceResponse getPaymentFeePriceResponse = bookingManager.getPaymentFeePrice(session.getSignature(), getPaymentFeePriceRequest);

            List<BookingServiceCharge> bookingServiceCharges = new ArrayList<>();

            if (getPaymentFeePriceResponse.getPassengerFees() != null) {
                for (PassengerFee fee : getPaymentFeePriceResponse.getPassengerFees()) {
                    // Fees with null or empty charge lists add nothing.
                    if (fee.getServiceCharges() != null && fee.getServiceCharges().size() > 0) {
                        bookingServiceCharges.addAll(fee.getServiceCharges());
                    }
                }
            }

            paymentFeeMapping.put(paymentMethodCode, bookingServiceCharges);
        }

        return paymentFeeMapping;
    }

    /**
     * Returns the payments held on the current server booking, not the cached session booking.
     */
    @Override
    public Payment[] getPayments(BookingSession session) throws Exception {
        Payment[] payments = bookingManager.getPaymentsForCurrentBooking(session.getSignature()).getPayments();

        return payments;
    }

    /**
     * Asks for SSR availability for the cached booking, then lets the session merge in external
     * ancillary prices before returning.
     */
    @Override
    public SSRAvailabilityForBookingResponse getSSRAvailabilityForBooking(BookingSession session) throws Exception {
        SSRAvailabilityForBookingRequest ssrAvailabilityForBookingRequest = BookingAddonsHelper.buildSSRAvailabilityForBookingRequest(session.getBooking());
        SSRAvailabilityForBookingResponse ssrResponse = bookingManager.getSSRAvailabilityForBooking(session.getSignature(), ssrAvailabilityForBookingRequest);
        return session.updateSSRAvailabilityResponseWithDeepair(ssrResponse);
    }

    /**
     * Fetches the seat map for one segment, lets the session adjust it with external prices, and
     * stores the adjusted map on the session for that segment before returning it.
     */
    @Override
    public SeatAvailabilityResponse getSeatAvailability(BookingSession session, Segment segment) throws Exception {
        SeatAvailabilityResponse seatAvailabilityResponse = bookingManager.getSeatAvailability(session.getSignature(), NVPaxSeatHelper.buildSeatAvailabilityRequest(segment));
        seatAvailabilityResponse = session.updateSeatAvailabilityResponseWithDeepair(seatAvailabilityResponse, segment);
        session.addNewSeatAvailabilityResponse(seatAvailabilityResponse, segment);
        return seatAvailabilityResponse;
    }

    @Override
    public GetVoucherInfoResponse getVoucherInfo(GetVoucherInfoRequest getVoucherInfoRequest, BookingSession session) throws Exception {
        return voucherManager.getVoucherInfo(session.getSignature(), getVoucherInfoRequest);
    }

    @Override
    public boolean isCaptchaEnabled() throws Exception {
        return middlewareManager.isCaptchaEnabled();
    }

    /**
     * When the session is not logged on, its state is discarded and a new login is made: with
     * stored account credentials if there are any, otherwise an anonymous middleware login. When
     * it is already logged on, the server-side booking state is cleared instead, so the same
     * signature is reused with an empty booking.
     */
    @Override
    public void logon(BookingSession outSession) throws Exception {
        if (!outSession.isLoggedOn()) {
            // Discarding first means no signature or booking left from an earlier session survives
            // into the new login.
            outSession.discardSession();

            UserCredentials user = UserHelper.getUserCredentials();

            if (user != null) {
                logonWithAccount(outSession, user);
            } else {
                String signature = middlewareManager.sessionLogin();
                outSession.setSignature(signature);
                outSession.setTimestamp(System.currentTimeMillis());
            }

        } else {
            clear(outSession.getSignature());
        }
    }

    /**
     * Logs on as the stored user: direct credentials use user id and password, and any other
     * credential type uses the social login. Any login failure is logged and an anonymous login is
     * made instead, so the session gets a signature as long as that fallback works. An existing
     * session is cleared rather than replaced.
     */
    @Override
    public void logonWithAccount(BookingSession outSession, UserCredentials credentials) throws Exception {
        if (!outSession.isLoggedOn()) {
            outSession.discardSession();

            try {
                if (credentials.type == UserCredentials.Type.Direct) {
                    String signature = middlewareManager.sessionLoginWithAccount(credentials.userID, credentials.password);
                    outSession.setSignature(signature);
                } else {
                    String signature = middlewareManager.sessionLoginWithSocial(credentials);
                    outSession.setSignature(signature);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
                //Do normal logon
                String signature = middlewareManager.sessionLogin();
                outSession.setSignature(signature);
            }

            // The timestamp is set after either branch, so logout treats this session as live.
            outSession.setTimestamp(System.currentTimeMillis());

        } else {
            clear(outSession.getSignature());
        }
    }

    /**
     * Uses the account login only when the user has stored credentials and flowType equals 1.
     * Every other case logs in with the flow type and a platform tag. As with logon, an existing
     * session is only cleared.
     */
    @Override
    public void logonWithFlowType(BookingSession session, int flowType) throws Exception {
        if (!session.isLoggedOn()) {
            session.discardSession();

            UserCredentials user = UserHelper.getUserCredentials();

            if (user != null && flowType == 1) {
                logonWithAccount(session, user);
            } else {
                String signature = middlewareManager.sessionLoginWithFlowType(flowType, "android");
                session.setSignature(signature);
                session.setTimestamp(System.currentTimeMillis());
            }

        } else {
            clear(session.getSignature());
        }
    }

    /**
     * Ends a session. The server logout is called only when a signature exists and the timestamp
     * is positive, and any failure is logged and swallowed. The local session is then discarded in
     * every non-null case, so callers can call logout freely on error paths.
     */
    @Override
    public void logout(BookingSession session) {
        if (session == null)
            return;

        try {
            if (!TextUtils.isEmpty(session.getSignature()) && session.getTimestamp() > 0) {
                sessionManager.logout(session.getSignature());
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        session.discardSession();
    }

    /**
     * Copies SSRs from the origin booking's matching segment into the request for a new segment.
     * Only the first origin segment that matches and has SSRs is used. SSRs already on the current
     * segment or already in the request are skipped. Meals that may not change on this segment are
     * charged as a spoil fee at the origin price instead of being moved.
     */
    public void moveOriginPaxSSRs(MyFlightSession session, Booking originBooking, SegmentSSRRequest segmentSSRRequest, Segment currentSegment) {
        if (originBooking != null && segmentSSRRequest != null && currentSegment != null) {
            // The label lets the code leave both loops at once after the first matching origin
            // segment is handled.
            forBreak:
            for (Journey originJourney : originBooking.getJourneys()) {
                for (Segment originSeg : originJourney.Segments) {
                    if (NVSegmentHelper.areSameSegment(originSeg, segmentSSRRequest) && originSeg.PaxSSRs != null) {
                        // Evaluated once per matched segment, so every meal SSR on it follows the
                        // same rule.
                        boolean isMealAddonChangingAllowed = AddonMealHelper.isSegmentMealAllowedToChange(currentSegment);
                        for (PaxSSR paxSSR : originSeg.PaxSSRs) {
                            if (!NVOriginBookingHelper.isOriginPaxSSRInCurrentSegment(paxSSR, currentSegment)) {
                                if (!NVOriginBookingHelper.isOriginPaxSSRInCurrentRequest(paxSSR, segmentSSRRequest)) {
                                    Addon matchedAddon = AddonDAO.getAddon(paxSSR.getSSRCode());
                                    // The meal check needs a known add-on, so an SSR code unknown
                                    // to AddonDAO is always moved, whatever its category.
                                    if (matchedAddon != null && AddonCategory.MEAL.name().equals(matchedAddon.category) && !isMealAddonChangingAllowed) {
                                        BigDecimal amount = originBooking.getPriceOfPaxSSR(paxSSR);
                                        try {
                                            // The fee note combines the category with the current
                                            // segment's stations, for example MEAL plus the
                                            // departure and arrival codes. A failed fee is logged
                                            // and the loop continues.
                                            addSpoilFee(session, amount, "SPOILS", matchedAddon.category + currentSegment.DepartureStation + currentSegment.ArrivalStation);
                                        } catch (Exception e) {
                                            AppLogger.logException(e);
                                        }
                                    } else {
                                        AppLogger.log("move from origin Booking: " + NVPaxSSRHelper.toString(paxSSR));
                                        // A fresh PaxSSR is built from the origin one and appended
                                        // to the request, which the caller later sells.
                                        segmentSSRRequest.getPaxSSRs().add(NVPaxSSRHelper.createPaxSSR(paxSSR));
                                    }
                                } else {
                                    AppLogger.log("Exist in current SegmentSSRRequest: " + NVPaxSSRHelper.toString(paxSSR));
                                }
                            } else {
                                AppLogger.log("Exist in current Booking: " + NVPaxSSRHelper.toString(paxSSR));
                            }
                        }
                        break forBreak;
                    }
                }
            }
        }
    }

    /**
     * Gives the session a cloned CartBooking so cart edits do not touch the live booking. A
     * ShoppingCartHelper is created only when the clone has at least one journey, and it is set to
     * null otherwise. When the session has no booking, nothing changes.
     */
    @Override
    public void newCartBookingAndCartHelper(BookingSession session) throws Exception {
        Booking booking = session.getBooking();
        if (booking != null) {
            CartBooking clonedBooking = new CartBooking(CartBookingHelper.clonedBooking(booking));
            session.setCartBooking(clonedBooking);
            if (clonedBooking.getBooking().getJourneys() != null && clonedBooking.getBooking().getJourneys().size() > 0) {
                ShoppingCartHelper shoppingCartHelper = new ShoppingCartHelper(clonedBooking.getBooking(), session);
                session.setCartHelper(shoppingCartHelper);
            } else {
                session.setCartHelper(null);
            }
        }
    }

    /**
     * Snapshots the current booking as the origin booking of a change flow. The transfer and
     * spoil-fee methods compare against this clone later, so it must be taken before the booking
     * changes.
     */
    @Override
    public void newOriginBooking(MyFlightSession session) throws Exception {
        Booking booking = session.getBooking();
        if (booking != null) {
            OriginBooking clonedBooking = new OriginBooking(CartBookingHelper.clonedBooking(booking));
            session.setOriginBooking(clonedBooking);
        }
    }

    /**
     * Overrides one fee's amount in the booking's currency. The returned response carries the
     * updated booking, which overridePaxSSRsWithDeepAirPrice checks.
     */
    @Override
    public OverrideFeeResponse overrideFee(BookingSession session, int feeNumber, int paymentNumber, BigDecimal amount) throws Exception {
        OverrideFeeRequest request = NVPassengerFeeHelper.buildOverrideFeeRequest(paymentNumber, feeNumber, amount, session.getBooking().getCurrencyCode());
        return bookingManager.overrideFee(session.getSignature(), request);
    }

    /**
     * Replaces SSR fee amounts with the final prices from the pricing response. Booking segments
     * are flattened in journey order and paired by index with the response's segments. For each
     * SSR mapped to a product, the passenger's fee with the same fee code and a flight reference
     * containing the segment's flight number is overridden. Each failure is printed and skipped,
     * so one bad fee does not stop the rest.
     */
    @Override
    public void overridePaxSSRsWithDeepAirPrice(@NonNull BookingSession session, DeepairAncillaryPricingResponse response) {
        if (response != null && response.getRequests() != null) {
            // segmentsForJourneys must return an entry, possibly null, for every booking segment
            // index. The get in the loop below relies on that.
            List<DeepairAncillaryPricingResponse.Request.Journey.Segment> listOfDeeparAncillaryPricingResponseSegments =
                    DeepairAncillaryPricingResponseKt.segmentsForJourneys(response, session.getBooking().getJourneys());

            List<Segment> listOfBookingJourneySegments = new ArrayList<>();
            for (Journey journey : session.getBooking().getJourneys()) {
                for (Segment segment : journey.Segments) {
                    listOfBookingJourneySegments.add(segment);
                }
            }

            for (int i = 0; i < listOfBookingJourneySegments.size(); i++) {
                DeepairAncillaryPricingResponse.Request.Journey.Segment deepairAncillaryPricingSegment = listOfDeeparAncillaryPricingResponseSegments.get(i);
                Segment bookingJourneySegment = listOfBookingJourneySegments.get(i);
                // A null entry means there is no priced segment for that position, so its SSRs
                // keep their current fees.
                if (deepairAncillaryPricingSegment == null) {
                    continue;
                }
                for (PaxSSR paxSSR : bookingJourneySegment.PaxSSRs) {

                    TripProduct tripProduct = null;
                    if (paxSSR.getSSRCode() != null) {
                        tripProduct = deepairAncillaryPricingSegment.productFromSSRCode(paxSSR.getSSRCode());
                    }

                    if (tripProduct != null) {
                        Passenger currentPax = null;
                        // The loop does not break, so when several passengers share a number the
                        // last one is used.
                        for (Passenger pax : session.getBooking().getPassengers()) {
                            if (Objects.equals(paxSSR.getPassengerNumber(), pax.getPassengerNumber())) {
                                currentPax = pax;
                            }
                        }

                        PassengerFee fee = null;
                        if (currentPax != null) {
                            // This also keeps the last matching fee, so with two fees for the same
                            // code on one flight the later one is overridden.
                            for (PassengerFee currentFee : currentPax.getPassengerFees()) {
                                if (currentFee.getFeeCode().equalsIgnoreCase(paxSSR.getFeeCode()) &&
                                        currentFee.getFlightReference().contains(bookingJourneySegment.FlightDesignator.getFlightNumber())) {
                                    fee = currentFee;
                                }
                            }
                        }

                        if (fee != null) {
                            try {
                                // The price is converted with BigDecimal.valueOf, which uses the
                                // double's decimal string form, so 12.3 becomes 12.3 exactly
                                // rather than its binary expansion.
                                OverrideFeeResponse overrideFeeResponse = overrideFee(session, fee.getFeeNumber(), currentPax.getPassengerNumber(),
                                        BigDecimal.valueOf(tripProduct.getFinalPrice()));
                                if (overrideFeeResponse == null || overrideFeeResponse.getBooking() == null) {
                                    throw new Exception("Fail to override fee");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Caps transferred SSR fees at their origin price. Each fee is overridden only when the
     * current amount exceeds the origin amount. Example: origin 25 and current 30 becomes 25,
     * while a current 20 stays 20. SSRs with no fee in the current booking are skipped.
     */
    public void overridePaxSSRsWithOriginPrice(MyFlightSession session, Booking originBooking, Booking currentBooking, List<PaxSSR> paxSSRList) throws Exception {
        for (PaxSSR paxSSR : paxSSRList) {
            BigDecimal originAmount = originBooking.getPriceOfPaxSSR(paxSSR);
            PassengerFee currentFee = currentBooking.findPassengerFeeForPaxSSR(paxSSR);
            if (currentFee != null) {
                BigDecimal currentAmount = NVBookingCalculator.sumServiceCharges(currentFee.getServiceCharges());
                if (currentAmount.compareTo(originAmount) > 0) {
                    overrideFee(session, currentFee.getFeeNumber(), paxSSR.getPassengerNumber(), originAmount);
                }
            }
        }
    }

    @Nullable
    @Override
    public CardinalCmpiLookupResponse performCardinalCmpiLookup(CardinalCmpiLookupRequest request) {
        return middlewareManager.performCardinalCmpiLookup(request);
    }

    /**
     * Builds a ground-truth report of what was offered and bought, and posts it as JSON to the
     * pricing service. It returns the raw OkHttp Response, which the caller owns and should close.
     * It returns null when there is no pricing response or requests, no booking, or the post fails
     * with an IOException.
     */
    @Override
    public Response performDeepairGroundTruth(BookingSession session, Booking booking) {
        DeepairAncillaryPricingResponse deepairAncillaryPricingResponse = session.getDeepairAncillaryPricingResponse();
        Response httpResponse = null;
        // The report is tied to the earlier pricing call by the booking id in the stored pricing
        // response.
        if (deepairAncillaryPricingResponse != null && deepairAncillaryPricingResponse.getRequests() != null) {
            if (booking != null) {
                String sessionId = deepairAncillaryPricingResponse.getBookingId();

                List<DeepairGroundTruth.Product> groundTruthProducts = new ArrayList<>();
                List<DeepairGroundTruth.Passenger> groundTruthPassengers = new ArrayList<>();
                List<DeepairGroundTruth.Request> groundTruthRequests = new ArrayList<>();

                Map<String, SeatAvailabilityResponse> seatAvailabilityResponseBySegmentSellKey = session.getSeatAvailabilityResponseBySegmentSellKey();
                HashMap<String, PaxSeat> currentSelectedSeatsOnDeepairGroundTruth = new HashMap<>();
                List<PassengerFee> allSeatFeesOnDeepairGroundTruth = new ArrayList<>();

                // First pass, per passenger: one request per booked journey, each holding one
                // segment entry per segment with that passenger's SSR and seat products and their
                // charged amounts.
                for (Passenger passenger : booking.getPassengers()) {
                    List<DeepairGroundTruth.Passenger.Request> passengerRequests = new ArrayList<>();
                    int journeyIndex = 0;

                    for (Journey journey : booking.getJourneys()) {
                        List<DeepairGroundTruth.Passenger.Request.Journey.Segment> passengerRequestSegments = new ArrayList<>();
                        int segmentIndex = 0;

                        for (Segment segment : journey.Segments) {
                            List<DeepairGroundTruth.Passenger.Product> passengerSSRProducts = new ArrayList<>();
                            // For each SSR on the segment, fees are matched on SSR code and on a
                            // flight reference containing the flight number, across that
                            // passenger's fees.
                            for (PaxSSR paxSSR : segment.PaxSSRs) {
                                List<PassengerFee> currentPassengerFeeBySSR = new ArrayList<>();
                                for (PassengerFee fee : passenger.getPassengerFees()) {
                                    if (fee.getSSRCode() != null && paxSSR.getSSRCode() != null &&
                                            fee.getSSRCode().equals(paxSSR.getSSRCode()) &&
                                            fee.getFlightReference().contains(segment.FlightDesignator.getFlightNumber())) {
                                        currentPassengerFeeBySSR.add(fee);
                                    }
                                }

                                // Only the first matching fee's service charges are summed. An SSR
                                // with no matching fee is reported at 0.0.
                                double totalAmountPerPaxSSR = 0.0;
                                if (currentPassengerFeeBySSR.size() > 0) {
                                    totalAmountPerPaxSSR = NVBookingCalculator.sumServiceCharges(currentPassengerFeeBySSR.get(0).getServiceCharges()).doubleValue();
                                }

                                // SSRs with no mapped product code are left out of the report.
                                String productCode = DeepAirProductCodeMap.INSTANCE.productCodeMappingFromNavitaireSSRCode(paxSSR.getSSRCode());

                                if (productCode != null) {
                                    passengerSSRProducts.add(new DeepairGroundTruth.Passenger.Product(productCode, totalAmountPerPaxSSR, ""));
                                }
                            }


                            // ======== Selected seats
                            List<PaxSeat> allPassengerSeats = new ArrayList<>();
                            // Only seats belonging to the passenger in the current iteration are
                            // considered.
                            for (PaxSeat paxSeat : segment.PaxSeats) {
                                if (paxSeat.getPassengerNumber() == passenger.getPassengerNumber().intValue()) {
                                    allPassengerSeats.add(paxSeat);
                                }
                            }

                            for (PaxSeat paxSeat : allPassengerSeats) {
                                List<PassengerFee> currentPassengerFeeBySeat = new ArrayList<>();
                                for (PassengerFee fee : passenger.getPassengerFees()) {
                                    // Seat fees are recognised by the SEAT fee code and a flight
                                    // reference containing this flight number.
                                    if (fee.getFeeCode().equals("SEAT") && fee.getFlightReference().contains(segment.FlightDesignator.getFlightNumber())) {
                                        currentPassengerFeeBySeat.add(fee);
                                    }
                                }

                                // Seats without a matching fee are not reported. When there is
                                // one, its fee detail is mapped to the seat product code and the
                                // seat's unit designator is included.
                                List<BookingServiceCharge> bookingServiceCharges = currentPassengerFeeBySeat.isEmpty() ? null : currentPassengerFeeBySeat.get(0).getServiceCharges();
                                if (bookingServiceCharges != null) {
                                    double totalAmountPerSSRSeat = NVBookingCalculator.sumServiceCharges(bookingServiceCharges).doubleValue();
                                    PassengerFee passengerFee = currentPassengerFeeBySeat.get(0);
                                    if (passengerFee != null) {
                                        String ssrSeatCode = passengerFee.getFeeDetail();
                                        String seatSSRCode = DeepAirProductCodeMap.INSTANCE.productCodeMappingFromNavitaireSSRCode(ssrSeatCode);
                                        passengerSSRProducts.add(new DeepairGroundTruth.Passenger.Product(seatSSRCode, totalAmountPerSSRSeat, paxSeat.getUnitDesignator()));

                                        // The chosen seat is remembered per flight number, so with
                                        // several seated passengers the last one processed wins.
                                        // The second pass uses this map to attach a seat map, and
                                        // uses the collected fees to count seat purchases.
                                        currentSelectedSeatsOnDeepairGroundTruth.put(segment.FlightDesignator.getFlightNumber(), paxSeat);
                                        allSeatFeesOnDeepairGroundTruth.addAll(currentPassengerFeeBySeat);
                                    }
                                }
                            }

                            passengerRequestSegments.add(new DeepairGroundTruth.Passenger.Request.Journey.Segment(segmentIndex, passengerSSRProducts));
                            segmentIndex += 1;
                        }

                        // Booked journeys are translated to the index of the matching offer
                        // journey in the pricing response, so the report refers to the offer
                        // numbering rather than the local order.
                        int offerJourneyIndex = DeepairAncillaryPricingResponseKt.getOfferJourneyIndexBasedOnLocalBookingJourneyIndex(deepairAncillaryPricingResponse, journeyIndex);

                        // create deepair ground truth journey
                        List<DeepairGroundTruth.Passenger.Request.Journey> passengerRequestJourneys = new ArrayList<>();
                        passengerRequestJourneys.add(new DeepairGroundTruth.Passenger.Request.Journey(offerJourneyIndex, new ArrayList<>(), passengerRequestSegments));

                        // request build
                        passengerRequests.add(new DeepairGroundTruth.Passenger.Request(journeyIndex, passengerRequestJourneys));
                        journeyIndex += 1;
                    }

                    groundTruthPassengers.add(new DeepairGroundTruth.Passenger(passenger.getPassengerNumber().intValue(), passenger.getPassengerTypeInfo().getPaxType(), "", false, passengerRequests));
                }

                int deepAirOfferIndex = 0;

                // Second pass, per offered request: every offered product on every segment is
                // reported with whether it was selected, whether it was bought, and how many
                // times.
                for (DeepairAncillaryPricingResponse.Request deepairRequest : deepairAncillaryPricingResponse.getRequests()) {
                    List<DeepairGroundTruth.Request.Journey> requestJourneys = new ArrayList<>();

                    for (DeepairAncillaryPricingResponse.Request.Journey deepairJourney : deepairRequest.getJourneys()) {
                        List<DeepairGroundTruth.Request.Journey.Segment> deepairSegments = new ArrayList<>();
                        int segmentIndex = 0;

                        for (DeepairAncillaryPricingResponse.Request.Journey.Segment currentDeepairResponseSegment : deepairJourney.getSegments()) {
                            Segment segment = null;
                            // The booking segment is looked up by the offer request index and the
                            // segment index. Any lookup failure leaves it null, and then no seat
                            // map is attached and the product is reported with count 0.
                            try {
                                segment = booking.getJourneys().get(deepAirOfferIndex).Segments[segmentIndex];
                            } catch (Exception ex) {
                            }

                            List<DeepairGroundTruth.Request.Journey.Segment.SeatMap> seatMaps = new ArrayList<>();
                            // A seat map is attached only when this segment's seat availability
                            // was stored and a chosen seat was recorded for its flight number.
                            if (seatAvailabilityResponseBySegmentSellKey != null && segment != null) {
                                SeatAvailabilityResponse seatAvailabilityResponse = seatAvailabilityResponseBySegmentSellKey.get(segment.SegmentSellKey);
                                PaxSeat paxSeat = currentSelectedSeatsOnDeepairGroundTruth.get(segment.FlightDesignator.getFlightNumber());
                                if (paxSeat != null && seatAvailabilityResponse != null) {

                                    seatMaps.add(
                                            DeepairGroundTruthKt.getDeepairSeatMap(
                                                    seatAvailabilityResponse,
                                                    paxSeat
                                            )
                                    );
                                }
                            }

                            List<TripProduct> allDeepairProducts = currentDeepairResponseSegment.getProducts();
                            List<DeepairGroundTruth.Product> allGroundTruthProducts = new ArrayList<>();

                            for (TripProduct product : allDeepairProducts) {
                                boolean isSSRPurchased = false;
                                int currentSSRCount = 0;

                                if (segment != null) {
                                    List<AvailablePaxSSR> availablePaxSSRS = new ArrayList<>();
                                    // Available SSRs for the flight are narrowed to those whose
                                    // mapped product code equals this product's. An empty result
                                    // leaves the count at 0.
                                    if (session.getAvailablePaxSSRsForFlightNumber() != null) {
                                        List<AvailablePaxSSR> allAvailablePaxSSRS = session.getAvailablePaxSSRsForFlightNumber().get(segment.FlightDesignator.getFlightNumber());
                                        if (allAvailablePaxSSRS != null) {
                                            for (AvailablePaxSSR paxSSR : allAvailablePaxSSRS) {
                                                String currentProductCode = DeepAirProductCodeMap.INSTANCE.productCodeMappingFromNavitaireSSRCode(paxSSR.getSSRCode());
                                                if (product.getProductCode().equals(currentProductCode)) {
                                                    availablePaxSSRS.add(paxSSR);
                                                }
                                            }
                                        }
                                    }

                                    // check whether SSR has been purchased
                                    if (availablePaxSSRS.size() > 0) {
                                        // The three zone product codes are seat products. Their
                                        // counts come from seat fees grouped by fee detail, not
                                        // from the segment's SSRs.
                                        List<String> productCodeSSR = new ArrayList<>();
                                        productCodeSSR.add("ZONE_STANDARD");
                                        productCodeSSR.add("ZONE_UPFRONT");
                                        productCodeSSR.add("ZONE_SWEET");

                                        if (productCodeSSR.contains(product.getProductCode())) {
                                            // For a zone product, each collected seat fee under
                                            // its mapped SSR code whose flight reference contains
                                            // this flight number adds one to the count.
                                            Map<String, List<PassengerFee>> feesDetail = DeepairGroundTruthKt.mapFeesByFeeDetail(allSeatFeesOnDeepairGroundTruth);
                                            if (!feesDetail.isEmpty()) {
                                                String navitaireSSRCode = DeepAirProductCodeMap.INSTANCE.ssrCodeFromDeepairProductCodeMapping(product.getProductCode());
                                                List<PassengerFee> feeSeats = feesDetail.containsKey(navitaireSSRCode) ? feesDetail.get(navitaireSSRCode) : new ArrayList<>();
                                                for (PassengerFee passengerFee : feeSeats) {
                                                    if (passengerFee.getFlightReference().contains(segment.FlightDesignator.getFlightNumber())) {
                                                        currentSSRCount += 1;

                                                        // A product counts as purchased only when it was
                                                        // counted and the booking has at least one payment.
                                                        if (currentSSRCount > 0 && booking.getPayments().size() > 0) {
                                                            isSSRPurchased = true;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // For other products, the first available SSR's code
                                            // is counted against the segment's booked SSRs.
                                            // Example: two passengers holding that code give a
                                            // count of 2.
                                            String currentBookingSSRCode = availablePaxSSRS.get(0).getSSRCode();
                                            for (PaxSSR paxSSR : segment.PaxSSRs) {
                                                if (paxSSR.getSSRCode().equals(currentBookingSSRCode)) {
                                                    currentSSRCount += 1;
                                                }
                                            }
                                            if (currentSSRCount > 0 && booking.getPayments().size() > 0) {
                                                isSSRPurchased = true;
                                            }
                                        }
                                    }
                                }

                                // The selected flag is derived from the count being positive, so a
                                // product is selected whenever it appears at least once in the
                                // booking.
                                DeepairGroundTruth.Product groundTruthProduct = new DeepairGroundTruth.Product(
                                        product.getDisplayIndex(),
                                        product.getProductCode(),
                                        product.getFinalPrice(),
                                        "DEEPAIR",
                                        currentSSRCount > 0,
                                        isSSRPurchased,
                                        currentSSRCount);
                                allGroundTruthProducts.add(groundTruthProduct);
                            }

                            deepairSegments.add(new DeepairGroundTruth.Request.Journey.Segment(segmentIndex, allGroundTruthProducts, seatMaps));
                            segmentIndex += 1;
                        }

                        requestJourneys.add(new DeepairGroundTruth.Request.Journey(deepairJourney.getDisplayIndex(), new ArrayList<>(), deepairSegments));
                    }

                    groundTruthRequests.add(new DeepairGroundTruth.Request(deepAirOfferIndex, requestJourneys));
                    deepAirOfferIndex += 1;
                }

                // build payment data
                boolean isSaleComplete = false;
                // The sale counts as complete only when a payment exists and the booking status,
                // compared in lower case, is confirmed or hold.
                if (booking.getPayments().size() > 0) {
                    isSaleComplete = booking.getBookingInfo().getBookingStatus().toLowerCase().equals("confirmed") ||
                            booking.getBookingInfo().getBookingStatus().toLowerCase().equals("hold");
                }

                String bookingDate = DateTimeHelper.dateToDeepair(booking.getBookingInfo().getBookingDate());

                double totalSpent = booking.getTotalCost().doubleValue();
                String recordLocator = "";
                if (booking.getRecordLocator() != null) {
                    recordLocator = booking.getRecordLocator();
                }

                DeepairGroundTruth.Payment payment = new DeepairGroundTruth.Payment(bookingDate,
                        totalSpent,
                        isSaleComplete,
                        recordLocator);

                DeepairGroundTruth groundTruthDTO = new DeepairGroundTruth(sessionId,
                        groundTruthProducts,
                        payment,
                        groundTruthPassengers,
                        groundTruthRequests,
                        booking.getCurrencyCode());

                // The report is serialised with a default Gson and posted with the bearer token to
                // the sessiongroundtruth endpoint under the base URL.
                Gson gson = new Gson();
                String json = gson.toJson(groundTruthDTO);
                Request.Builder builder = new Request.Builder();
                builder.url(getBaseDeepAirUrl() + "sessiongroundtruth");
                builder.addHeader("Authorization", "Bearer " + getDeepAirToken());


                RequestBody body = RequestBody.create(json, MiddlewareManager.JSON);

                builder.post(body);

                Request request = builder.build();
                // execute runs the call on the current thread, so this method must not be called
                // on Android's main thread.
                try {
                    httpResponse = okHttpClient
                            .newCall(request)
                            .execute();

                } catch (IOException e) {
                    e.printStackTrace();
                    return httpResponse;
                }
            }
        }
        return httpResponse;
    }

    /**
     * Records the transaction after commit. When no pre-transaction id is pending (null or 0), a
     * full record is built and inserted. Otherwise a new, otherwise blank Transaction gets the
     * commit fields and is sent as an update, and the middleware is expected to match it to the
     * pending id. The id is then reset to 0, so the next booking starts clean.
     */
    @Override
    public void postTransaction(BookingSession session, String paymentMethodCodeString, String paymentMethodNumberString, Location currentLocation, boolean isVoucher) throws Exception {
        // TransactionHelper.id is static state set by preTransaction, so preTransaction must run
        // before the commit and this method after it for the update path to be taken.
        if (TransactionHelper.id == null || TransactionHelper.id == 0L) {
            Transaction transaction = TransactionHelper.buildTransaction(session.getBooking(),
                    session.getSignature(),
                    false,
                    currentLocation,
                    getSSRsTotalAmount(session),
                    "",
                    paymentMethodCodeString,
                    isVoucher);
            TransactionHelper.updateFieldsAfterCommit(transaction, session.getBooking(), session.getSignature(), paymentMethodNumberString);
            middlewareManager.insertTransaction(transaction);
        } else {
            // Only the commit-time fields are set on this object, so the update carries none of
            // the booking totals that the insert path includes.
            Transaction transaction = new Transaction();
            TransactionHelper.updateFieldsAfterCommit(transaction, session.getBooking(), session.getSignature(), paymentMethodNumberString);
            middlewareManager.updateTransaction(transaction);
        }

        TransactionHelper.id = 0L;
    }

    /**
     * Inserts a pre-commit transaction record and keeps its id in TransactionHelper.id for
     * postTransaction. A null session does nothing and leaves any earlier id in place.
     */
    @Override
    public void preTransaction(BookingSession session, Location currentLocation, String paymentMethodCode, boolean isVoucher) throws Exception {
        if (session != null) {
            Transaction preTransaction = TransactionHelper.buildTransaction(session.getBooking(),
                    session.getSignature(),
                    true,
                    currentLocation,
                    getSSRsTotalAmount(session),
                    "",
                    paymentMethodCode,
                    isVoucher);
            Long id = middlewareManager.insertTransaction(preTransaction);
            TransactionHelper.id = id;
        }
    }

    /**
     * Declines the DCC offer on the server and adds the payment the server returns, with the usual
     * validation check.
     */
    @Override
    public Payment rejectDCCOffer(String sessionSignature) throws Exception {
        return addInProcessPaymentToBooking(sessionSignature, bookingManager.rejectDCCOffer(sessionSignature).getPayment(), null, null, null);
    }

    /**
     * Removes the given payment from the server booking. The cached booking is not refreshed here.
     */
    @Override
    public RemovePaymentFromBookingResponse removePaymentFromBooking(BookingSession session, Payment payment) throws Exception {
        return bookingManager.removePaymentFromBooking(session.getSignature(), payment);
    }

    /**
     * Retrieve full offering list based on list of Journeys
     */
    @Override
    public DeepairAncillaryPricingResponse requestDeepairAncillary(List<JourneyDateMarket> journeys, Booking booking, String deepairRecordLocator) {
        // The request is built in two passes. First, per booked journey, the product class and a
        // discount total are collected from non-fare service charges. Then, per offered market,
        // each journey becomes a request journey whose fares come from its longest segment. The
        // JSON is posted with the bearer token, and any failure returns null.
        List<String> journeySellKeyList = new ArrayList<>();
        HashMap<String, String> journeysWithProductClass = new HashMap<>();
        HashMap<String, Integer> journeysWithDiscounts = new HashMap<>();
        List<DeepairAncillaryPricingRequest.Request> deepairAncillaryPricingRequestList = new ArrayList<>();
        double discountNavitaire = 0.0;
        int discountOnServiceCharges = 0;

        for (Journey journey : booking.getJourneys()) {
            journeySellKeyList.add(journey.JourneySellKey);
            List<BookingServiceCharge> discountForNavitaireServiceChargeCalculation = new ArrayList<>();
            for (Segment segment : journey.Segments) {
                for (Fare fare : segment.Fares) {
                    for (PaxFare paxFare : fare.PaxFares) {
                        for (BookingServiceCharge bookingServiceCharge : paxFare.ServiceCharges) {
                            // Every charge that is neither a fare surcharge nor a fare price
                            // counts toward the discount.
                            boolean isDiscount = !bookingServiceCharge.ChargeType.equals(NavitaireEnums.ChargeType.FareSurcharge.name()) &&
                                    !bookingServiceCharge.ChargeType.equals(NavitaireEnums.ChargeType.FarePrice.name());
                            if (isDiscount) {
                                discountForNavitaireServiceChargeCalculation.add(bookingServiceCharge);
                            }
                        }
                    }
                    // Overwritten for every fare of every segment, so the last fare seen sets the
                    // journey's product class.
                    journeysWithProductClass.put(journey.JourneySellKey, fare.ProductClass);
                }
            }

            // Amounts are added with intValue, which drops fractions toward zero. Example: charges
            // of -10.5 and -5 add -15.
            for (BookingServiceCharge serviceCharges : discountForNavitaireServiceChargeCalculation) {
                discountOnServiceCharges += serviceCharges.Amount.intValue();
            }
            // discountNavitaire keeps a running total across journeys, while the per-journey
            // figure resets below. Example: -15 on journey one and -20 on journey two gives -35,
            // and that total is sent with every fare.
            discountNavitaire += discountOnServiceCharges;
            journeysWithDiscounts.put(journey.JourneySellKey, discountOnServiceCharges);
            discountOnServiceCharges = 0;
        }

        // Each non-null market becomes one pricing request. Null markets are skipped without using
        // up an index.
        for (JourneyDateMarket journeyDateMarket : journeys) {
            if (journeyDateMarket != null) {
                int journeyCounter = 0;
                List<DeepairAncillaryPricingRequest.Request.Journey> deepairAncillaryPricingRequestJourneyList = new ArrayList<>();

                for (Journey journey : journeyDateMarket.Journeys) {
                    Segment longestSegment = getLongestSegmentForJourney(journey);
                    List<DeepairAncillaryPricingRequest.Request.Journey.Fare> deepairAncillaryPricingRequestJourneyFareList = new ArrayList<>();
                    List<DeepairAncillaryPricingRequest.Request.Journey.Segment> deepairAncillaryPricingRequestJourneySegmentList = new ArrayList<>();

                    // Only fares of product classes F1 and F5 on the longest segment are offered
                    // for pricing.
                    for (Fare fare : longestSegment.Fares) {
                        if (fare.ProductClass.equals(ProductClass.F1.name()) ||
                                fare.ProductClass.equals(ProductClass.F5.name())) {
                            List<DeepairAncillaryPricingRequest.Request.Journey.Fare.PassengerType> deepairAncillaryPricingRequestJourneyFarePassengerTypeList = new ArrayList<>();
                            double farePrice = 0.0;
                            for (PaxFare paxFare : fare.PaxFares) {
                                // farePrice is overwritten for each passenger fare, so the fare
                                // entry takes the last passenger fare's price.
                                farePrice = paxFare.getFarePrice().doubleValue();
                                if (paxFare.PaxType.equals("")) {
                                    DeepairAncillaryPricingRequest.Request.Journey.Fare.PassengerType passengerType = new DeepairAncillaryPricingRequest.Request.Journey.Fare.PassengerType(paxFare.PaxType, booking.getAmountOfAdults(), farePrice, discountNavitaire);
                                    deepairAncillaryPricingRequestJourneyFarePassengerTypeList.add(passengerType);
                                }
                                if (paxFare.PaxType.equals("")) {
                                    DeepairAncillaryPricingRequest.Request.Journey.Fare.PassengerType passengerType = new DeepairAncillaryPricingRequest.Request.Journey.Fare.PassengerType(paxFare.PaxType, booking.getAmountOfChildren(), farePrice, discountNavitaire);
                                    deepairAncillaryPricingRequestJourneyFarePassengerTypeList.add(passengerType);
                                }
                            }
                            // A fare is flagged as the booked one when its product class equals
                            // the class recorded for this journey's sell key in the first pass.
                            String productClass = journeysWithProductClass.get(journey.JourneySellKey);

                            DeepairAncillaryPricingRequest.Request.Journey.Fare requestJourneyFare = new DeepairAncillaryPricingRequest.Request.Journey.Fare(fare.FareBasisCode,
                                    fare.ProductClass,
                                    fare.ClassOfService,
                                    fare.AvailableCount,
                                    farePrice,
                                    discountNavitaire,
                                    productClass != null && productClass.equals(fare.ProductClass),
                                    deepairAncillaryPricingRequestJourneyFarePassengerTypeList);
                            deepairAncillaryPricingRequestJourneyFareList.add(requestJourneyFare);
                        }
                    }

                    int segmentCounter = 0;
                    // Segments are numbered from 0 within each journey. Duration uses the
                    // time-zone-adjusted minutes from getSegmentDurationInMinutes.
                    for (Segment segment : journey.Segments) {
                        DeepairAncillaryPricingRequest.Request.Journey.Segment requestSegment = new DeepairAncillaryPricingRequest.Request.Journey.Segment(segmentCounter,
                                segment.FlightDesignator.getFlightNumber(),
                                segment.FlightDesignator.getFlightNumber(),
                                segment.FlightDesignator.getCarrierCode(),
                                segment.FlightDesignator.getCarrierCode(),
                                segment.DepartureStation,
                                segment.ArrivalStation,
                                DateTimeHelper.dateToDeepair(segment.STD),
                                DateTimeHelper.dateToDeepair(segment.STA),
                                (int) getSegmentDurationInMinutes(segment));
                        deepairAncillaryPricingRequestJourneySegmentList.add(requestSegment);
                        segmentCounter += 1;
                    }

                    Date departureDate = journey.getJourneySTD();
                    Date arrivalDate = journey.getJourneySTA();

                    DeepairAncillaryPricingRequest.Request.Journey requestJourney = new DeepairAncillaryPricingRequest.Request.Journey(journeyCounter,
                            journey.getDepartureStationCode(),
                            journey.getArrivalStationCode(),
                            journey.getDepartureStationCode(),
                            journey.getArrivalStationCode(),
                            DateTimeHelper.dateToDeepair(departureDate),
                            DateTimeHelper.dateToDeepair(arrivalDate),
                            journeySellKeyList.contains(journey.JourneySellKey),
                            deepairAncillaryPricingRequestJourneySegmentList,
                            deepairAncillaryPricingRequestJourneyFareList);
                    journeyCounter += 1;
                    deepairAncillaryPricingRequestJourneyList.add(requestJourney);
                }
                // The request index is the list size before the add, so requests are numbered 0,
                // 1, 2 in the order their markets are kept.
                deepairAncillaryPricingRequestList.add(new DeepairAncillaryPricingRequest.Request(deepairAncillaryPricingRequestList.size(), deepairAncillaryPricingRequestJourneyList));
            }
        }

        DeepairAncillaryPricingRequest.Discount discountRequest = new DeepairAncillaryPricingRequest.Discount();
        DeepairAncillaryPricingRequest deepairAncillaryPricingRequest = new DeepairAncillaryPricingRequest(booking.getCurrencyCode(),
                deepairAncillaryPricingRequestList,
                deepairRecordLocator,
                "MOBILE",
                "",
                "",
                DateTimeHelper.dateToDeepair(new Date()),
                DateTimeHelper.dateToDeepair(new Date()),
                discountRequest);

        DeepairAncillaryPricingResponse deepairAncillaryPricingResponse = null;
        Gson gson = new Gson();
        String json = gson.toJson(deepairAncillaryPricingRequest);
        Request.Builder builder = new Request.Builder();
        builder.url(getBaseDeepAirUrl() + "ancillarypricing");
        builder.addHeader("Authorization", "Bearer " + getDeepAirToken());


        RequestBody body = RequestBody.create(json, MiddlewareManager.JSON);

        builder.post(body);

        Request request = builder.build();
        // The call runs synchronously on the calling thread. Any exception, from the network, JSON
        // parsing or a null body, makes the whole method return null.
        try {
            Response httpResponse = okHttpClient
                    .newCall(request)
                    .execute();

            Gson gsonResponse = new Gson();
            deepairAncillaryPricingResponse = gsonResponse.fromJson(httpResponse.body().string(), DeepairAncillaryPricingResponse.class);

            // drop journeys that contain a product without a product code
            List<DeepairAncillaryPricingResponse.Request.Journey> journeysToRemove = new ArrayList<>();
            // After parsing, any journey holding a product with a null product code is removed
            // from its request. The break leaves only the product loop, so a journey can be queued
            // more than once, and removeAll still removes it.
            for(DeepairAncillaryPricingResponse.Request requestList : deepairAncillaryPricingResponse.getRequests()) {
                for(DeepairAncillaryPricingResponse.Request.Journey journey : requestList.getJourneys()) {
                    for(DeepairAncillaryPricingResponse.Request.Journey.Segment segment : journey.getSegments()) {
                        for(TripProduct tripProduct : segment.getProducts()) {
                            if(tripProduct.getProductCode() == null) {
                                journeysToRemove.add(journey);
                                break;
                            }
                        }
                    }
                }
                requestList.getJourneys().removeAll(journeysToRemove);
                // The removal list is rebuilt per request, so journeys queued for one request are
                // never removed from another.
                journeysToRemove = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return deepairAncillaryPricingResponse;
    }

    /**
     * Works out, from the session's local selections, which add-on SSRs to cancel and which to
     * sell, sends the cancel before the sell, then refreshes the booking. It returns the
     * concatenated text of both request lists for logging, and an empty string when the session or
     * its local journeys are null.
     */
    @Override
    public String sellAddons(BookingSession session)
            throws Exception {
        if (session != null && session.locJourneys != null) {
            List<SegmentSSRRequest> cancelSSRRequestList = new ArrayList<>();
            List<SegmentSSRRequest> sellSSRRequestList = new ArrayList<>();

            for (LocJourney locJourney : session.locJourneys) {
                if (locJourney.locSSRSegments == null || locJourney.locSSRSegments.size() == 0)
                    continue;

                AppLogger.log("------ locSSRSegments list ------");
                MyLogger.printOutLocSegments(locJourney.locSSRSegments);

                for (LocSegment locSeg : locJourney.locSSRSegments) {
                    // Both requests start empty for the same segment. Going by their use below,
                    // the one named sellRequest collects SSRs to cancel and the one named
                    // cancelRequest collects SSRs to sell.
                    SegmentSSRRequest cancelRequest = NVPaxSSRHelper.buildSegmentSSRRequest(locSeg.segment);
                    SegmentSSRRequest sellRequest = NVPaxSSRHelper.buildSegmentSSRRequest(locSeg.segment);

                    // AddonSellHelper fills this list with the booked SSRs that the local
                    // selection no longer wants.
                    AddonSellHelper.determineWhichToCancel(locSeg, sellRequest.getPaxSSRs());

                    if (sellRequest.getPaxSSRs().size() > 0) {
                        cancelSSRRequestList.add(sellRequest);
                    }

                    // Each selected SSR already on the segment is skipped. Any other selection is
                    // created as a new PaxSSR to sell, and selections whose code equals the
                    // literal tested here are ignored.
                    for (LocSSR locSSR : locSeg.selectedSSRs.values()) {
                        boolean inList = false;
                        if (locSSR.ssrCode.equals(""))
                            continue;
                        for (PaxSSR paxSSR : locSeg.segment.PaxSSRs) {
                            if (locSSR.isSameAsPaxSSR(paxSSR)) {
                                inList = true;
                                break;
                            }
                        }
                        if (inList == false) {
                            PaxSSR paxSSR = NVPaxSSRHelper.createPaxSSR(
                                    locSeg.segment,
                                    locSSR.passengerNumber,
                                    locSSR.ssrCode);
                            // Stations from the local selection override the segment's only when
                            // both are present.
                            if (locSSR.arrivalStation != null &&
                                    locSSR.departureStation != null) {
                                paxSSR.setDepartureStation(locSSR.departureStation);
                                paxSSR.setArrivalStation(locSSR.arrivalStation);
                            }
                            cancelRequest.getPaxSSRs().add(paxSSR);
                            trackSellAddon();
                        }
                    }

                    if (cancelRequest.getPaxSSRs().size() > 0) {
                        sellSSRRequestList.add(cancelRequest);
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            final String TAG = "------ sellAddons() --> ";
            String currencyCode = session.getBooking().getCurrencyCode();

            // Cancels go first so a replaced SSR is freed before its replacement is sold.
            if (cancelSSRRequestList.size() > 0) {
                SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(cancelSSRRequestList, currencyCode);
                cancelSSRs(session, ssrRequest);
                AppLogger.log(TAG + "cancelSSRs -------");
                String ssrStr = NVPaxSSRHelper.toString(cancelSSRRequestList);
                sb.append(ssrStr);
                AppLogger.log(ssrStr);
            }

            if (sellSSRRequestList.size() > 0) {
                SSRRequest sellRequest = NVPaxSSRHelper.buildSSRRequest(sellSSRRequestList, currencyCode);
                sellSSRs(session, sellRequest);
                AppLogger.log(TAG + "sellSSRs -------");
                String ssrStr = NVPaxSSRHelper.toString(sellSSRRequestList);
                sb.append(ssrStr);
                AppLogger.log(ssrStr);
            }

            // A refresh after both calls lets the caller read the new SSR fees from the session
            // booking.
            getBookingFromState(session);

            return sb.toString();
        }

        return "";
    }

    /**
     * For every journey of product class F4, builds a sell request for all passengers on each
     * segment with the SSR code literal used here. Segments already holding an SSR with that code
     * are also queued for cancel. The cancel runs and the booking is refreshed before the sell,
     * and the booking is refreshed again after it.
     */
    @Override
    public void sellBZ02(BookingSession session) throws Exception {
        List<SegmentSSRRequest> segmentSSRRequestList = new ArrayList<>();
        List<SegmentSSRRequest> blankCodeSegmentSSRRequestList = new ArrayList<>();

        Booking booking = session.getBooking();
        List<Passenger> paxList = booking.getPassengers();

        for (Journey journey : booking.getJourneys()) {

            String productClass = NVJourneyHelper.getProductClass(journey);

            if (ProductClass.F4.name().equals(productClass)) {
                for (Segment segment : journey.Segments) {
                    if (ProductClass.F4.name().equals(productClass)) {
                        NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "", paxList));
                    }

                    // One matching SSR is enough to queue the whole segment for cancel, so the
                    // loop stops at the first.
                    for (PaxSSR paxSSR : segment.PaxSSRs) {
                        if (paxSSR.getSSRCode().equals("")) {
                            NVPaxSSRHelper.addToSegmentSSRRequests(blankCodeSegmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "", paxList));
                            break;
                        }
                    }
                }
            }
        }

        //cancel existing ssr before selling again
        if (blankCodeSegmentSSRRequestList.size() > 0) {
            SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(blankCodeSegmentSSRRequestList, booking.getCurrencyCode());
            cancelSSRs(session, ssrRequest);
            getBookingFromState(session);
        }

        // The sell list is built from the pre-cancel booking, so it reflects the journeys as they
        // were before the cancel.
        if (segmentSSRRequestList.size() > 0) {
            SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(segmentSSRRequestList, booking.getCurrencyCode());
            sellSSRs(session, ssrRequest);
            getBookingFromState(session);
        }
    }

    /**
     * Sells the INSC SSR for every passenger on every segment of every journey in one request,
     * then refreshes the booking.
     */
    @Override
    public void sellCovidInsuranceOptoutSSR(BookingSession session) throws Exception {
        List<SegmentSSRRequest> segmentSSRRequestList = new ArrayList<>();
        List<SegmentSSRRequest> blankCodeSegmentSSRRequestList = new ArrayList<>();

        Booking booking = session.getBooking();
        List<Passenger> paxList = booking.getPassengers();

        for (Journey journey : booking.getJourneys()) {

            for (Segment segment : journey.Segments) {
                NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "INSC", paxList));
                for (PaxSSR paxSSR : segment.PaxSSRs) {
                    if (paxSSR.getSSRCode().equals("")) {
                        NVPaxSSRHelper.addToSegmentSSRRequests(blankCodeSegmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "INSC", paxList));
                        break;
                    }
                }
            }
        }

        if (segmentSSRRequestList.size() > 0) {
            SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(segmentSSRRequestList, booking.getCurrencyCode());
            sellSSRs(session, ssrRequest);
            getBookingFromState(session);
        }
    }

    /**
     * Sells the SSRs that each journey's fare includes by default, all in one request followed by
     * a refresh. Journeys with a mandatory SSR get one built with the code literal used here on
     * every segment. F2 and F4 get included baggage, priority where the segment allows it, and for
     * F4 an extra SSR. F3 gets included baggage only. F5 gets its SSR plus priority.
     */
    @Override
    public void sellDefaultSSRs(BookingSession session) throws Exception {
        List<SegmentSSRRequest> segmentSSRRequestList = new ArrayList<>();

        Booking booking = session.getBooking();
        List<Passenger> paxList = booking.getPassengers();

        for (Journey journey : booking.getJourneys()) {
            if (JourneyHelper.hasMandatorySSR(journey)) {
                for (Segment segment : journey.Segments) {
                    NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "", paxList));
                }
            }

            String productClass = NVJourneyHelper.getProductClass(journey);

            if (ProductClass.F2.name().equals(productClass) || ProductClass.F4.name().equals(productClass)) {
                for (Segment segment : journey.Segments) {
                    // AddonBaggageHelper decides the baggage SSR code from the product class.
                    NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, AddonBaggageHelper.getIncludedBaggage(productClass), paxList));
                    // Priority is added for every passenger on the segment, or for none, depending
                    // on the segment.
                    if (AddonPriorityHelper.isPriorityApplicable(segment)) {
                        SegmentSSRRequest segmentSSRRequest = NVPaxSSRHelper.buildSegmentSSRRequest(segment);
                        //priority applicable for all pax
                        for (Passenger pax : paxList) {
                            PaxSSR paxSSR = NVPaxSSRHelper.createPaxSSR(segment, pax.getPassengerNumber(), "");
                            segmentSSRRequest.getPaxSSRs().add(paxSSR);
                        }
                        NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, segmentSSRRequest);
                    }
                    if (ProductClass.F4.name().equals(productClass)) {
                        NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "", paxList));
                    }
                }
            } else if (ProductClass.F3.name().equals(productClass)) {
                for (Segment segment : journey.Segments) {
                    NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, AddonBaggageHelper.getIncludedBaggage(productClass), paxList));
                }
            } else {
                if (ProductClass.F5.name().equals(productClass)) {
                    for (Segment segment : journey.Segments) {
                        NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "", paxList));

                        AppLogger.logWithTag("", "FX01 added");

                        if (AddonPriorityHelper.isPriorityApplicable(segment)) {
                            SegmentSSRRequest segmentSSRRequest = NVPaxSSRHelper.buildSegmentSSRRequest(segment);
                            //priority applicable for all pax
                            for (Passenger pax : paxList) {
                                PaxSSR paxSSR = NVPaxSSRHelper.createPaxSSR(segment, pax.getPassengerNumber(), "");
                                segmentSSRRequest.getPaxSSRs().add(paxSSR);
                            }
                            NVPaxSSRHelper.addToSegmentSSRRequests(segmentSSRRequestList, segmentSSRRequest);
                        }
                    }
                }
            }
        }

        if (segmentSSRRequestList.size() > 0) {
            SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(segmentSSRRequestList, booking.getCurrencyCode());
            sellSSRs(session, ssrRequest);
            getBookingFromState(session);
        }
    }

    /**
     * Sells a fee by code for a payment number. When note is null the booking's currency code is
     * used in its place, so the request always carries a value there.
     */
    @Override
    public void sellFee(BookingSession session, String feeCode, int paymentNumber, String note, String clientRef) throws Exception {
        SellRequest sellRequest = NVPassengerFeeHelper.buildSellFeeRequest(feeCode, paymentNumber, note != null ? note : session.getBooking().getCurrencyCode(), null, clientRef);
        sell(session, sellRequest);
    }

    /**
     * Brings infant SSRs in line with the passengers' infants on every segment. The set built
     * below holds passenger numbers with an infant not in Deleted state. Example: passengers 0 and
     * 1 have infants and a segment holds the SSR for 1 and 2, so 2 is cancelled and 0 is sold.
     * Cancels run before sells, and the booking is not refreshed here.
     */
    @Override
    public void sellInfantSSRs(BookingSession session) throws Exception {
        Booking booking = session.getBooking();

        List<Passenger> passengerList = booking.getPassengers();
        final Set<Integer> indexesOfPassengerWithNewInfant = new HashSet();
        for (Passenger passenger : passengerList) {
            StateMessage infant = passenger.getInfant();
            if (infant != null && !infant.getState().equals("Deleted")) { //skip deleted infants
                indexesOfPassengerWithNewInfant.add(passenger.getPassengerNumber());
            }
        }

        List<SegmentSSRRequest> segmentSSRRequestList = new ArrayList<>();
        List<SegmentSSRRequest> cancelInfantSSRSegmentSRRequestList = new ArrayList<>();

        for (Journey journey : booking.getJourneys()) {
            for (Segment segment : journey.Segments) {
                // Rebuilt for each segment, so what is already sold is judged segment by segment.
                final Set<Integer> indexesOfPassengerWithInfantSSRsAlreadySold = new HashSet();

                // Get those passengers that have infant ssr on this segment
                final SegmentSSRRequest segmentSSRRequestForCancelSSRs = NVPaxSSRHelper.buildSegmentSSRRequest(segment);
                for (PaxSSR paxSSR : segment.PaxSSRs) {
                    if (paxSSR.getSSRCode().equals("INFT")) {
                        indexesOfPassengerWithInfantSSRsAlreadySold.add(paxSSR.getPassengerNumber());

                        // cancel the ssr if it is not in the indexesOfPassengerWithNewInfant
                        if (!indexesOfPassengerWithNewInfant.contains(paxSSR.getPassengerNumber())) {
                            segmentSSRRequestForCancelSSRs.getPaxSSRs().add(paxSSR);
                        }

                    }
                }

                AppLogger.log("Passengers with infant ssr on segment " + segment.DepartureStation + "-" + segment.ArrivalStation + ": [" + TextUtils.join(",", indexesOfPassengerWithInfantSSRsAlreadySold) + "]");

                // Figure out which passengers' infant ssr are needed to sold
                final Set<Integer> indexesOfPassenegrsToAddInfantSSRs = new HashSet<>();

                // Only passengers with an active infant and no infant SSR yet on this segment are
                // sold a new one, so re-running the method adds no duplicates.
                for (Integer pax : indexesOfPassengerWithNewInfant) {
                    if (!indexesOfPassengerWithInfantSSRsAlreadySold.contains(pax)) {
                        indexesOfPassenegrsToAddInfantSSRs.add(pax);
                    }
                }

                AppLogger.log("Selling infants ssr for passengers [" + TextUtils.join(",", indexesOfPassenegrsToAddInfantSSRs)
                        + "] on segment " + segment.DepartureStation + "-" + segment.ArrivalStation);


                // Segments needing no new infant SSR add no sell request.
                if (indexesOfPassenegrsToAddInfantSSRs.size() > 0) {
                    //prepare sell ssr
                    SegmentSSRRequest segmentSSRRequest = NVPaxSSRHelper.buildSegmentSSRRequest(segment);
                    List<PaxSSR> paxSSRList = segmentSSRRequest.getPaxSSRs();
                    for (Integer paxnum : indexesOfPassenegrsToAddInfantSSRs) {
                        PaxSSR paxSSR = NVPaxSSRHelper.createPaxSSR(segment, paxnum, "INFT");
                        paxSSRList.add(paxSSR);
                    }
                    segmentSSRRequestList.add(segmentSSRRequest);
                }

                if (segmentSSRRequestForCancelSSRs.getPaxSSRs().size() > 0) {
                    cancelInfantSSRSegmentSRRequestList.add(segmentSSRRequestForCancelSSRs);
                }
            }
        }

        // cancel existing ssr
        if (cancelInfantSSRSegmentSRRequestList.size() > 0) {
            SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(cancelInfantSSRSegmentSRRequestList, booking.getCurrencyCode());
            cancelSSRs(session, ssrRequest);
        }

        // sell new infants
        if (segmentSSRRequestList.size() > 0) {
            SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(segmentSSRRequestList, booking.getCurrencyCode());
            sellSSRs(session, ssrRequest);
        }
    }

    /**
     * Sells journeys by key. When the booking already has journeys, held journeys that do not
     * match are cancelled first and keys already held with the same product class are dropped. The
     * sell is sent only if any keys remain, and only then is the preselect flag reset.
     */
    @Override
    public void sellJourney(BookingSession session, SellRequest sellRequest, String productClassCode) throws Exception {
        // This is the request's own key list, so removals made by the reconcile step also change
        // what sellRequest sends.
        List<SellKeyList> sellKeyList = sellRequest.getSellRequestData().getSellJourneyByKeyRequest().getSellJourneyByKeyRequestData().getJourneySellKeys();
        if (session.getBooking() != null && session.getBooking().getJourneys() != null && session.getBooking().getJourneys().size() > 0) {
            cancelExistingJourneysAndRemoveFromSellKeyList(session, sellKeyList, productClassCode);
        }

        if (sellKeyList.size() > 0) {
            sell(session, sellRequest);
            session.mHasPerformedPreselect = false;
        }
    }

    /**
     * Wraps the SSR request in a sell request and sends it through the middleware sell.
     */
    @Override
    public void sellSSRs(BookingSession session, SSRRequest ssrRequest) throws Exception {
        sell(session, NVPaxSSRHelper.buildSellRequest(ssrRequest));
    }

    /**
     * Posts the PNR and insurance token as JSON to an environment-specific endpoint. It returns
     * true only for a 2xx status, and false for any other status or any exception, which is
     * logged.
     */
    @Override
    public boolean sendInsuranceTokenToMBServer(String pnr, String token) {
        String url;
        if (HKApplication.ENV == Environment.TEST) {
            url = "https://booking-test.example/api/data/addinsurance";
        } else {
            url = "https://booking.example/api/data/addinsurance";
        }

        AddInsuranceTokenRequest addInsuranceTokenRequest = new AddInsuranceTokenRequest();
        addInsuranceTokenRequest.setPnr(pnr);
        addInsuranceTokenRequest.setToken(token);

        try {
            GsonParser gson = new GsonParser();
            String body = gson.toString(addInsuranceTokenRequest);

            RequestBody requestBody = RequestBody.create(MiddlewareManager.JSON, body);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(requestBody);
            builder.header("Authorization", "");

            Request request = builder.build();
            Response response = okHttpClient.newCall(request)
                    .execute();

            // Only the status code is read. The response body is ignored.
            boolean isSuccess = response != null && response.code() >= 200 && response.code() < 300;

            return isSuccess;
        } catch (Exception ex) {
            AppLogger.logException(ex);
            return false;
        }
    }

    @Override
    public int subscribeNewsLetter(String email, String firstName, String lastName, String selectedLanguage) throws Exception {
        return middlewareManager.subscribeNewsletter(email, firstName, lastName, selectedLanguage);
    }

    /**
     * For each new journey not in the origin booking, SSRs are copied from the origin's matching
     * segments onto segments of carriers known to CarrierDAO. They are sold in one request and the
     * booking is refreshed, then any transferred fee above its origin price is lowered to that
     * price. Meals that cannot move become spoil fees inside moveOriginPaxSSRs.
     */
    @Override
    public void transferOriginPaxSSRs(MyFlightSession session) throws Exception {
        Booking currentBooking = session.getBooking();
        Booking originBooking = session.getOriginBooking().getBooking();

        List<SegmentSSRRequest> segmentSSRRequestList = new ArrayList<>();
        for (Journey currentJourney : currentBooking.getJourneys()) {
            // Journeys kept from the origin booking already hold their SSRs, so only new journeys
            // are processed.
            if (!NVOriginBookingHelper.isJourneyInOriginBooking(originBooking, currentJourney)) {
                for (Segment currentSeg : currentJourney.Segments) {
                    // Segments whose carrier is unknown to CarrierDAO get no transferred SSRs.
                    if (CarrierDAO.getCarrier(currentSeg.FlightDesignator.getCarrierCode()) != null) {
                        SegmentSSRRequest segmentSSRRequest = NVPaxSSRHelper.buildSegmentSSRRequest(currentSeg);
                        moveOriginPaxSSRs(session, originBooking, segmentSSRRequest, currentSeg);
                        if (segmentSSRRequest.getPaxSSRs().size() > 0) {
                            segmentSSRRequestList.add(segmentSSRRequest);
                        }
                    }
                }
            }
        }

        if (segmentSSRRequestList.size() > 0) {
            SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(segmentSSRRequestList, currentBooking.getCurrencyCode());
            sellSSRs(session, ssrRequest);
            // The refresh must come before the price check so the newly sold fees exist in the
            // booking being compared.
            getBookingFromState(session);
            Booking bookingUpdated = session.getBooking();

            List<PaxSSR> paxSSRList = new ArrayList<>();
            for (SegmentSSRRequest segRequest : segmentSSRRequestList) {
                if (segRequest.getPaxSSRs() != null) {
                    paxSSRList.addAll(segRequest.getPaxSSRs());
                }
            }
            overridePaxSSRsWithOriginPrice(session, originBooking, bookingUpdated, paxSSRList);
        }
    }

    /**
     * Seats are not moved to new journeys. For each new segment with no seats, a spoil fee at the
     * origin seat price is charged for every origin seat on the matching segment. Segments that
     * already have seats are skipped.
     */
    @Override
    public void transferOriginPaxSeats(MyFlightSession session) throws Exception {
        Booking currentBooking = session.getBooking();
        Booking originBooking = session.getOriginBooking().getBooking();

        for (Journey currentJourney : currentBooking.getJourneys()) {
            if (!NVOriginBookingHelper.isJourneyInOriginBooking(originBooking, currentJourney)) {
                for (Segment currentSeg : currentJourney.Segments) {
                    PaxSeat[] currentPaxSeats = currentSeg.PaxSeats;
                    if (currentPaxSeats == null || currentPaxSeats.length <= 0) {
                        PaxSeat[] originPaxSeats = NVOriginBookingHelper.getOriginPaxSeats(originBooking, currentSeg);
                        if (originPaxSeats != null && originPaxSeats.length != 0) {
                            for (PaxSeat seat : originPaxSeats) {
                                // Each seat gets its own fee, noted with SEAT plus the seat's
                                // stations, and each addSpoilFee call sells, refreshes and
                                // overrides.
                                BigDecimal amount = BookingPriceHelper.getPaxSeatPrice(originBooking, seat);
                                addSpoilFee(session, amount, "SPOILS", AddonCategory.SEAT.name() + seat.getDepartureStation() + seat.getArrivalStation());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean unassignSeatsForSegment(BookingSession session, SellSeatRequest request) throws Exception {
        bookingManager.unassignSeat(session.getSignature(), request);
        return false;
    }

    /**
     * Reverses check-in by sending the check-in request with lift status Default.
     * checkInPassengers further below sends CheckedIn instead.
     */
    @Override
    public CheckInPassengersResponse undoCheckInPassengers(String signature, List<Passenger> passengerList, Segment segment, String departureStation) throws Exception {
        CheckInPassengersRequest checkInPassengersRequest = CheckinApiHelper.buildCheckInPassengersRequest(passengerList,
                segment,
                departureStation,
                NavitaireEnums.LiftStatus.Default);
        return operationManager.checkInPassengers(signature, checkInPassengersRequest);
    }

    /**
     * Updates the primary contact, the one whose type code equals the literal matched here. When
     * the booking has none, a new contact with state New is created and added to the booking's own
     * contact list. The whole list is then sent. waiveContactsChangeFee is passed to LocContact
     * for applying to the contact.
     */
    @Override
    public void updateContact(BookingSession session, LocContact mContact, boolean waiveContactsChangeFee) throws Exception {
        List<BookingContact> contactsList = session.getBooking().getBookingContacts();
        BookingContact primaryContact = null;

        Iterator<BookingContact> iterator = contactsList.iterator();
        while (iterator.hasNext()) {
            BookingContact contact = iterator.next();
            if (("").equals(contact.getTypeCode())) {
                primaryContact = contact;
                break;
            }
        }

        // create the contact when the booking has none yet
        if (primaryContact == null) {
            primaryContact = new BookingContact();
            primaryContact.setState("New");
            primaryContact.setTypeCode("");
            primaryContact.setDistributionOption("None");
            primaryContact.setCultureCode(Helper.getBookingContactCultureCode());
            contactsList.add(primaryContact);
        }

        // The update is applied to the object inside the list, so the list sent below carries the
        // change.
        mContact.updateBookingContact(primaryContact, waiveContactsChangeFee);

        UpdateContactsRequestData contactsData = new UpdateContactsRequestData();

        contactsData.setBookingContactList(contactsList);

        UpdateContactsRequest request = new UpdateContactsRequest();
        request.setUpdatePassengerRequestData(contactsData);

        bookingManager.updateContacts(session.getSignature(), request);
    }

    /**
     * Updates passenger counts by type.
     */
    @Override
    public void updatePassengers(String signature, int adultCount, int childrenCount, int infantCount) throws Exception {
        UpdatePassengersRequest request = BookingSearchFlightHelper.buildUpdatePassengersRequest(adultCount,
                childrenCount,
                infantCount);
        bookingManager.updatePassengers(signature, request);
    }

    @Nullable
    @Override
    public CardinalVerifyJwtResponse verifyCardinalConsumerAuthJwt(String token) {
        return middlewareManager.verifyCardinalConsumerAuthJwt(token);
    }

    @Nullable
    @Override
    public CardinalVerifyV1Response verifyCardinalV1(String payload, String signature) {
        return middlewareManager.verifyCardinalv1(payload, signature);
    }

    @Override
    public WeChatPayResponse weChatPayCreate(WeChatPayRequest request) throws Exception {
        return middlewareManager.weChatPayCreate(request);
    }

    /**
     * Commit overload that carries a payment number and no captcha.
     */
    private CommitResponse commitRequest(BookingSession session, CommitRequestData commitRequestData, Payment payment) throws Exception {
        return commitRequestViaMiddleware(session, commitRequestData, null, payment);
    }

    /**
     * Checks passengers in on one segment by sending the request with lift status CheckedIn.
     */
    @Override
    public CheckInPassengersResponse checkInPassengers(String signature, List<Passenger> passengerList, Segment journeyToCheckIn, String departureStation) throws Exception {
        CheckInPassengersRequest checkInPassengersRequest = CheckinApiHelper.buildCheckInPassengersRequest(passengerList,
                journeyToCheckIn,
                departureStation,
                NavitaireEnums.LiftStatus.CheckedIn);
        return operationManager.checkInPassengers(signature, checkInPassengersRequest);
    }

    /**
     * Finds the segment by departure and arrival station in the cached booking, then the SSR on
     * it. It returns null when either is missing.
     */
    public PaxSSR findPaxSSR(BookingSession session, String departureStation, String arrivalStation,
                             String ssrCode, int passengerNumber) {
        Segment segment = session.getBooking().findSegment(departureStation, arrivalStation);

        if (segment != null) {
            return findPaxSSR(segment, ssrCode, passengerNumber);
        }

        return null;
    }

    /**
     * Commit overload that carries a captcha and no payment number.
     */
    private CommitResponse commitRequest(BookingSession session, CommitRequestData commitRequestData, String captcha) throws Exception {
        return commitRequestViaMiddleware(session, commitRequestData, captcha, null);
    }

    /**
     * Copies local adult and child details onto booking passengers with the same passenger number.
     * Infants are applied by position, so the i-th infant goes on the i-th booking passenger. The
     * full list is then sent, and the name-change fee is waived only in the BOOKING flow.
     */
    @Override
    public void updatePassengers(BookingSession session, List<LocPax> adults, List<LocPax> children, List<LocPax> infants) throws Exception {
        List<Passenger> passengersInBooking = session.getBooking().getPassengers();

        int currentInfantIndex = 0;

        // Every adult and child is checked for every passenger. A local entry whose number matches
        // no passenger is ignored.
        for (int i = 0; i < passengersInBooking.size(); i++) {
            Passenger currentPassenger = passengersInBooking.get(i);

            // Update passengers information
            for (LocPax adult : adults) {
                if (adult.passengerNumber == currentPassenger.getPassengerNumber()) {
                    adult.updatePassenger(currentPassenger);
                }
            }

            for (LocPax child : children) {
                if (child.passengerNumber == currentPassenger.getPassengerNumber()) {
                    child.updatePassenger(currentPassenger);
                }
            }
        }

        // Map each infant to the passenger at the same index in the booking
        for (LocPax travelInfant : infants) {
            // The passenger list must have at least as many entries as infants, or get throws
            // IndexOutOfBoundsException.
            travelInfant.updatePassengerInfant(passengersInBooking.get(currentInfantIndex));
            currentInfantIndex++;
        }

        UpdatePassengersRequestData updatePassengersRequestData = new UpdatePassengersRequestData();
        updatePassengersRequestData.setPassengers(passengersInBooking);
        updatePassengersRequestData.setWaiveNameChangeFee(session.getFlowType().equals(FlowType.BOOKING));

        UpdatePassengersRequest request = new UpdatePassengersRequest();
        request.setUpdatePassengerRequestData(updatePassengersRequestData);

        bookingManager.updatePassengers(session.getSignature(), request);
    }

    /**
     * Shared add-payment path. Any in-process payment is cancelled first so the new one does not
     * collide with it. The payment is then added through the middleware, and validation errors are
     * thrown as PaymentValidationException. On success the validated Payment is returned.
     */
    private Payment addPayment(BookingSession session, AddPaymentToBookingRequestData addPaymentToBookingRequestData) throws Exception {
        bookingManager.cancelInProcessPayment(session.getSignature());

        AddPaymentToBookingResponse addPaymentToBookingResponse = addPaymentViaMiddleware(session, addPaymentToBookingRequestData);

        ValidationPayment validationPayment = addPaymentToBookingResponse.getValidationPayment();
        if (validationPayment.getPaymentValidationErrors() != null && validationPayment.getPaymentValidationErrors().size() > 0) {
            throw new PaymentValidationException(validationPayment.getPaymentValidationErrors());
        }

        return validationPayment.getPayment();
    }

    /**
     * Returns the last SSR on the segment with this code and passenger number, or null when there
     * is none, when the segment is null, or when it has no SSRs. ssrCode must be non-null because
     * equals is called on it.
     */
    public PaxSSR findPaxSSR(Segment segment, String ssrCode, int passengerNumber) {
        PaxSSR result = null;
        if (segment != null && segment.PaxSSRs != null) {
            PaxSSR[] paxSSRs = segment.PaxSSRs;
            for (PaxSSR paxSSR : paxSSRs) {
                if (ssrCode.equals(paxSSR.getSSRCode()) && passengerNumber == paxSSR.getPassengerNumber().intValue()) {
                    result = paxSSR;
                }
            }
        }
        return result;
    }

    /**
     * Logs on for the flow type, then asks the middleware to validate the record locator against
     * the email. A valid match loads the booking from state. Otherwise the session is logged out
     * and null is returned.
     */
    @Override
    public Booking getBookingByEmail(BookingSession session, String pnr, String email, int flowType) throws Exception {
        logonWithFlowType(session, flowType);
        boolean isValid = middlewareManager.getBookingByRecordLocator(session.getSignature(), pnr, email);
        if (isValid) {
            return getBookingFromState(session);
        } else {
            logout(session);
            return null;
        }
    }

    /**
     * Same as getBookingByEmail but validates against the last name.
     */
    @Override
    public Booking getBookingByLastName(BookingSession session, String pnr, String lastName, int flowType) throws Exception {
        logonWithFlowType(session, flowType);
        boolean isValid = middlewareManager.getBookingByLastName(session.getSignature(), pnr, lastName);
        if (isValid) {
            return getBookingFromState(session);
        } else {
            logout(session);
            return null;
        }
    }

    /**
     * Overload for when no payment method number is known. It is passed on as null.
     */
    @Override
    public void postTransaction(BookingSession session, String paymentMethodCode, Location currentLocation, boolean isVoucher) throws Exception {
        postTransaction(session, paymentMethodCode, null, currentLocation, isVoucher);
    }

    /**
     * The payment's id, not its payment number, is recorded as the method number, along with its
     * method code.
     */
    @Override
    public void postTransaction(BookingSession session, Payment payment, Location currentLocation, boolean isVoucher) throws Exception {
        String paymentMethodNumberString = String.valueOf(payment.getPaymentID());

        postTransaction(session, payment.getPaymentMethodCode(), paymentMethodNumberString, currentLocation, isVoucher);
    }

    private void trackSellAddon() {
    }

    /**
     * OkHttp interceptor that drops any Content-Type header and sets it to application/json before
     * the request continues down the chain. It is a non-static inner class, so an instance needs
     * an enclosing BookingServiceImpl.
     */
    public final class FixContentTypeInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // Removing before setting leaves exactly one Content-Type header. header() on its own
            // also replaces earlier values.
            builder.removeHeader("Content-Type");
            builder.header("Content-Type", "application/json");
            return chain.proceed(builder.build());
        }
    }
}
