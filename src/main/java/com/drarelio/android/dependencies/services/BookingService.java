/*
 * Declares the booking operations the app calls: fare search and pricing, selling journeys, SSRs,
 * seats and fees, logon, adding payments and committing, check-in and boarding passes, vouchers,
 * insurance and card authentication. Most methods take a BookingSession first; a few work on a
 * MyFlightSession, and others name the booking only by a record locator, id or journey key string.
 * Values pass between methods through their types: getChubbInsuranceQuote yields the quote that
 * bindChubbInsurance takes, and the NavitairePaymentFieldParameters nested in the Cardinal lookup
 * response is the optional input to addPayment, addInProcessPaymentToBooking and acceptDCCOffer.
 * All but seven methods declare throws Exception, so callers must catch it broadly.
 */
package com.drarelio.android.dependencies.services;

import android.location.Location;

import androidx.annotation.Nullable;

import okhttp3.Response;

import com.google.android.gms.wallet.PaymentData;
import com.drarelio.android.booking.form.PaymentForm;
import com.drarelio.android.booking.models.passenger.LocContact;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.models.insurance.BindChubbPolicyResponse;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponse;
import com.drarelio.android.models.json.CardinalCmpiLookupRequest;
import com.drarelio.android.models.json.CardinalCmpiLookupResponse;
import com.drarelio.android.models.json.CardinalVerifyJwtResponse;
import com.drarelio.android.models.json.CardinalVerifyV1Response;
import com.drarelio.android.models.json.ExternalRate;
import com.drarelio.android.models.middleware.voucher.CancelJourneyVoucher;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayRequest;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayResponse;
import com.drarelio.android.utils.GetFlightNumberManifestResponse;
import com.pritarel.navitaire.booking.AvailabilityResponse;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingComment;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.CommitResponse;
import com.pritarel.navitaire.booking.DCCQueryResponse;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.LowFareTripAvailabilityRequest;
import com.pritarel.navitaire.booking.LowFareTripAvailabilityResponse;
import com.pritarel.navitaire.booking.OverrideFeeResponse;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.booking.RemovePaymentFromBookingResponse;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.booking.SSRRequest;
import com.pritarel.navitaire.booking.SeatAvailabilityResponse;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.SellRequest;
import com.pritarel.navitaire.booking.SellSeatRequest;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.navitaire.operation.datacontracts.InventoryJourneyDateMarket;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengersRequest;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengersResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetBarCodedBoardingPassesRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetBarCodedBoardingPassesResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightInformationRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightInformationResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightsRequest;
import com.pritarel.navitaire.queue.CommitBookingQueueRequest;
import com.pritarel.navitaire.queue.CommitBookingQueueResponse;
import com.pritarel.navitaire.voucher.GetVoucherInfoRequest;
import com.pritarel.navitaire.voucher.GetVoucherInfoResponse;
import com.pritarel.navitaire.voucher.GetVoucherInfoResponseData;

import shared.booking.core.model.search.ItineraryQuery;
import shared.booking.core.model.search.SearchFlightForm;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extends DeepAirService, so an implementer must also provide that interface's methods along with
 * the ones declared here.
 */
public interface BookingService extends DeepAirService {
    /**
     * Takes both the itinerary query and the search form and returns a whole Booking, so a caller
     * reads the price from that Booking rather than from a numeric return value. The capitalised
     * name is part of the contract, and renaming it breaks every implementer and caller.
     */
    Booking GetItineraryPrice(BookingSession session, ItineraryQuery itineraryQuery, SearchFlightForm searchFlightForm) throws Exception;

    SSRAvailabilityForBookingResponse getSSRAvailabilityForBooking(BookingSession session) throws Exception;

    GetFlightNumberManifestResponse getFlightNumberManifest(BookingSession session, Segment segment) throws Exception;

    void newCartBookingAndCartHelper(BookingSession session) throws Exception;

    /**
     * These three take a MyFlightSession rather than the BookingSession used by the selling
     * methods around them.
     */
    void newOriginBooking(MyFlightSession session) throws Exception;

    void transferOriginPaxSeats(MyFlightSession session) throws Exception;

    void transferOriginPaxSSRs(MyFlightSession session) throws Exception;

    void sellCovidInsuranceOptoutSSR(BookingSession session) throws Exception;

    void sellDefaultSSRs(BookingSession session) throws Exception;

    void sellInfantSSRs(BookingSession session) throws Exception;

    /**
     * Takes the same SSRRequest type as cancelSSRs, so one request shape serves both selling and
     * cancelling.
     */
    void sellSSRs(BookingSession session, SSRRequest ssrs) throws Exception;

    SeatAvailabilityResponse getSeatAvailability(BookingSession session, Segment segment) throws Exception;

    void assignSeatsAtCheckin(BookingSession session, Journey journey, List<Passenger> passengers) throws Exception;

    /**
     * This method and unassignSeatsForSegment take the same SellSeatRequest and report the outcome
     * as a boolean, while assignSeatsAtCheckin returns nothing and works on a whole Journey and a
     * passenger list.
     */
    boolean assignSeatForSegment(BookingSession session, SellSeatRequest sellSeatRequest) throws Exception;

    boolean unassignSeatsForSegment(BookingSession session, SellSeatRequest sellSeatRequest) throws Exception;

    AvailabilityResponse getAvailability(BookingSession session, Date departDate, Date arrivalDate) throws Exception;

    LowFareTripAvailabilityResponse getLowFareTripAvailability(BookingSession session, LowFareTripAvailabilityRequest lowFareRequest) throws Exception;

    /**
     * feeNumber is a plain int and currencyCode a free String, and nothing in the signature checks
     * either, so validation belongs to the implementation or the caller.
     */
    void sellFee(BookingSession session, String feeCode, int feeNumber, String currencyCode, String comment) throws Exception;

    void sellJourney(BookingSession session, SellRequest sellRequest, String note) throws Exception;

    void sellBZ02(BookingSession session) throws Exception;

    /**
     * Among the methods whose names start with sell, this is the only one that returns a value, a
     * String.
     */
    String sellAddons(BookingSession session) throws Exception;

    /**
     * Logon comes in three variants: no extra input, an int flow type, or account credentials;
     * logout takes the same BookingSession.
     */
    void logon(BookingSession session) throws Exception;

    void logonWithFlowType(BookingSession session, int flowType) throws Exception;

    void logonWithAccount(BookingSession session, UserCredentials credentials) throws Exception;

    void logout(BookingSession session) throws Exception;

    /**
     * findPerson and getExternalRate take no session, so they do not depend on any booking in
     * progress.
     */
    String findPerson(String email, String firstName, String lastName) throws Exception;

    ExternalRate getExternalRate(String currencyCode, String ratesURL) throws Exception;

    CommitBookingQueueResponse commitBookingQueue(String queueName, CommitBookingQueueRequest commitBookingQueueRequest) throws Exception;

    Booking getBookingByRecordLocatorOld(BookingSession session, String recordLocator) throws Exception;

    /**
     * Each lookup has two overloads, with and without a BookingSession; the query string and the
     * value to match are passed separately, together with an int pageSize.
     */
    Booking getBookingByLastName(BookingSession session, String lastNameQuery, String lastName, int pageSize) throws Exception;

    Booking getBookingByLastName(String lastNameQuery, String lastName, int pageSize) throws Exception;

    Booking getBookingByEmail(BookingSession session, String emailQuery, String email, int pageSize) throws Exception;

    Booking getBookingByEmail(String emailQuery, String email, int pageSize) throws Exception;

    /**
     * SSR options arrive here as a single String along with a bzService flag; the three
     * postTransaction overloads below differ only in their middle arguments: an SSR key, a
     * Payment, or an SSR key plus a token.
     */
    void preTransaction(BookingSession bookingSession, Location location, String SSRsOptions, boolean bzService) throws Exception;

    void postTransaction(BookingSession bookingSession, String ssrKey, Location location, boolean options) throws Exception;

    void postTransaction(BookingSession bookingSession, Payment payment, Location location, boolean options) throws Exception;

    void postTransaction(BookingSession bookingSession, String ssrKey, String token, Location location, boolean options) throws Exception;

    /**
     * Returns nothing, so any output can only come through the passed boarding pass object or
     * other state.
     */
    void getBarCodeForBoardingPass(BarCodedBoardingPass barCodedBoardingPass, int boardingSequence, int width) throws Exception;

    GetBarCodedBoardingPassesResponse getBarCodedBoardingPasses(String journeyKey, GetBarCodedBoardingPassesRequest getBarCodedBoardingPassesRequest) throws Exception;

    /**
     * The two checkInPassengers overloads differ in input: one takes a ready request keyed by an
     * id, the other takes a record locator, passengers, a flight number and the parameter named
     * segments, which holds a single Segment.
     */
    CheckInPassengersResponse checkInPassengers(String id, CheckInPassengersRequest request) throws Exception;

    /**
     * Shares the passengers and single Segment shape of the second checkInPassengers overload, but
     * is keyed by a journey key and a tracking number.
     */
    CheckInPassengersResponse undoCheckInPassengers(String journeyKey, List<Passenger> passengers, Segment segments, String trackingNumber) throws Exception;

    CheckInPassengersResponse checkInPassengers(String recordLocator, List<Passenger> passengers, Segment segments, String flightNumber) throws Exception;

    /**
     * Being varargs, this accepts any number of requests, including none, or an array; the results
     * come back as one List.
     */
    List<GetFlightInformationResponse> getFlightStatus(GetFlightInformationRequest... getFlightInformationRequest) throws Exception;

    List<InventoryJourneyDateMarket> getFlights(GetFlightsRequest getFlightsRequest) throws Exception;

    void doPostCommitPolling(BookingSession bookingSession, int baggageServiceRequired) throws Exception;

    int subscribeNewsLetter(String email, String firstName, String lastName, String tmaPublicKey) throws Exception;

    /**
     * The commit variants share a dryRun flag and differ in what they attach: nothing, a Payment,
     * or a BookingComment. commitWithComment and commitWithCommentExistingBooking take identical
     * parameters, so only the method chosen tells them apart.
     */
    CommitResponse commit(BookingSession bookingSession, boolean dryRun) throws Exception;

    CommitResponse commitWithPayment(BookingSession bookingSession, boolean dryRun, Payment payment) throws Exception;

    CommitResponse commitWithComment(BookingSession bookingSession, boolean dryRun, BookingComment bookingComment) throws Exception;

    CommitResponse commitWithCommentExistingBooking(BookingSession bookingSession, boolean dryRun, BookingComment bookingComment) throws Exception;

    WeChatPayResponse weChatPayCreate(WeChatPayRequest weChatPayRequest) throws Exception;

    /**
     * navitairePaymentParams may be null, in which case no Cardinal lookup fields are passed.
     */
    Payment addPayment(BookingSession bookingSession, PaymentForm paymentForm, @Nullable CardinalCmpiLookupResponse.NavitairePaymentFieldParameters navitairePaymentParams) throws Exception;

    RemovePaymentFromBookingResponse removePaymentFromBooking(BookingSession bookingSession, Payment payments) throws Exception;

    Payment[] getPayments(BookingSession bookingSession) throws Exception;

    Booking getBookingFromState(BookingSession bookingSession) throws Exception;

    Payment addInProcessPaymentToBooking(String currencyCode, Payment payment, @Nullable CardinalCmpiLookupResponse.NavitairePaymentFieldParameters cardinalFields, @Nullable PaymentForm paymentForm, @Nullable Booking booking) throws Exception;

    Payment addGooglePayPayment(BookingSession bookingSession, PaymentData paymentData) throws Exception;

    Payment addAlipayPayment(BookingSession bookingSession) throws Exception;

    Payment addUnionpayPayment(BookingSession bookingSession) throws Exception;

    /**
     * rejectDCCOffer and dccNotOffered need only a record locator, yet both still return a
     * Payment.
     */
    Payment rejectDCCOffer(String recordLocator) throws Exception;

    Payment acceptDCCOffer(String recordLocator, Payment payment, @Nullable CardinalCmpiLookupResponse.NavitairePaymentFieldParameters cardinalFields, @Nullable PaymentForm paymentForm, @Nullable Booking booking) throws Exception;

    /**
     * price is a BigDecimal, which keeps decimal amounts exact; getJwtForCardinal takes its price
     * as a boxed Double instead.
     */
    DCCQueryResponse dccQuery(BookingSession bookingSession, String currencyCode, String validityToken, String pnrNumber, BigDecimal price) throws Exception;

    Payment dccNotOffered(String recordLocator) throws Exception;

    /**
     * Declares no checked exception, so an implementation can report failure only through the
     * boolean or an unchecked exception.
     */
    boolean applyPromotionCode(String promotionCode, String recordLocator);

    void updateContact(BookingSession bookingSession, LocContact locContact, boolean isSpecialService) throws Exception;

    /**
     * One overload takes typed passenger lists for adults, children and infants; the other takes
     * only counts against an id string.
     */
    void updatePassengers(BookingSession bookingSession, List<LocPax> paxADT, List<LocPax> paxCHD, List<LocPax> paxINFT) throws Exception;

    void updatePassengers(String id, int adultCount, int childCount, int infantCount) throws Exception;

    /**
     * addSpoilFee takes a price and a BookingSession, while cancelSpoilFee takes a MyFlightSession
     * and no price; both pass taxInclusive as a String, not a boolean.
     */
    void addSpoilFee(BookingSession bookingSession, BigDecimal price, String currency, String taxInclusive) throws Exception;

    void cancelSpoilFee(MyFlightSession myFlightSession, String currency, String taxInclusive) throws Exception;

    Payment addVoucherPayment(BookingSession bookingSession, GetVoucherInfoResponseData result) throws Exception;

    /**
     * Works from a Booking object and returns a list of CancelJourneyVoucher, whereas
     * cancelJourneys further down takes an id and a list of Journey objects named journeyKey and
     * returns nothing.
     */
    List<CancelJourneyVoucher> cancelJourney(Booking booking, String agentEmail, String note) throws Exception;

    void cancelSSRs(BookingSession bookingSession, SSRRequest ssrs) throws Exception;

    void clear(String passengerKey) throws Exception;

    boolean sendInsuranceTokenToMBServer(String cardInfo, String transNum);

    ChubbInsuranceQuoteResponse getChubbInsuranceQuote(BookingSession bookingSession) throws Exception;

    /**
     * The quote argument has the type that getChubbInsuranceQuote returns; that is the only method
     * here that yields it.
     */
    BindChubbPolicyResponse bindChubbInsurance(ChubbInsuranceQuoteResponse chubbInsuranceQuoteResponse, BookingSession bookingSessionMFS) throws Exception;

    void cancelJourneys(String id, List<Journey> journeyKey) throws Exception;

    GetVoucherInfoResponse getVoucherInfo(GetVoucherInfoRequest payment, BookingSession session) throws Exception;

    List<Journey> getBundleAvailability(BookingSession session) throws Exception;

    /**
     * Even this flag check declares throws Exception, so callers must handle it before deciding
     * whether commitWithCaptcha is needed.
     */
    boolean isCaptchaEnabled() throws Exception;

    /**
     * cancelFee and overrideFee select fees by a pair of from and to journey indexes, while
     * cancelNewestFee selects them by fee code and a count.
     */
    void cancelFee(BookingSession session, int fromJourneyIndex, int toJourneyIndex) throws Exception;

    OverrideFeeResponse overrideFee(BookingSession session, int fromJourneyIndex, int toJourneyIndex, BigDecimal amount) throws Exception;

    void cancelNewestFee(BookingSession session, String feeCode, int feeCount) throws Exception;

    /**
     * The result groups BookingServiceCharge lists under String keys.
     */
    Map<String, List<BookingServiceCharge>> getPaymentFees(BookingSession session, String[] paidCodes) throws Exception;

    CommitResponse commitWithCaptcha(BookingSession session, boolean audit, String captcha) throws Exception;

    String getJwtForCardinal(String transNum, Double price, String mCurrencyCode);

    CardinalCmpiLookupResponse performCardinalCmpiLookup(CardinalCmpiLookupRequest cardinalCmpiLookupRequest);

    /**
     * This method checks a JWT id token, while verifyCardinalV1 takes the md and paRes pair; each
     * returns its own response type.
     */
    CardinalVerifyJwtResponse verifyCardinalConsumerAuthJwt(String mJwtIdToken);

    CardinalVerifyV1Response verifyCardinalV1(String mMd, String mPaRes);

    /**
     * Returns a raw OkHttp Response rather than a parsed model; OkHttp requires a response body to
     * be closed, so closing it falls to the caller.
     */
    Response performDeepairGroundTruth(BookingSession session, Booking booking);

}
