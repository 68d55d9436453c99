/*
 * Declares the app's HTTP API as a Retrofit interface covering push and messaging, carts and
 * pricing, flight search, payments, booking management and check-in, users and saved profiles,
 * cached content lists and a few partner calls. Each method only describes a request: Retrofit's
 * generated proxy turns the annotations into the HTTP method, path, query, headers and body, and
 * converts the reply into the declared type. Results arrive three ways: suspend functions for
 * coroutines, RxJava Single for one-shot calls, and Flowable for list-style reads. Most methods
 * take a caller-built header map that is sent alongside the fixed Content-Type header. Many cart
 * calls address one cart by its cartId and answer with the updated CartRequest, so a cart must
 * exist before seats, SSRs, fees, insurance or payment can be applied to it.
 */
package com.pritarel.tma.base.data.remote

import com.google.gson.JsonObject
import com.pritarel.tma.base.models.affinity.AffinityRequest
import com.pritarel.tma.base.models.affinity.AffinityResponse
import com.pritarel.tma.base.models.agentCheck.AgentCheckRequest
import com.pritarel.tma.base.models.agentCheck.AgentCheckResponse
import com.pritarel.tma.base.models.arbitraryValue.ArbitraryValue
import com.pritarel.tma.base.models.arbitraryValue.PDFArbitraryValue
import com.pritarel.tma.base.models.authentification.AccessToken
import com.pritarel.tma.base.models.barclays.BarclayCMARequest
import com.pritarel.tma.base.models.barclays.BarclayCMAResponse
import com.pritarel.tma.base.models.barclays.BarclayDecisionResponse
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.boardingpass.BoardingPassRequest
import com.pritarel.tma.base.models.boardingpass.WalletResponse
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardRequest
import com.pritarel.tma.base.models.booking.FeeObject
import com.pritarel.tma.base.models.bundle.BundleResponse
import com.pritarel.tma.base.models.carbon_offset.CarbonOffsetQuote
import com.pritarel.tma.base.models.carbon_offset.CarbonOffsetRequest
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.cartSession.CartSessionRequest
import com.pritarel.tma.base.models.cartSession.CartSessionResponse
import com.pritarel.tma.base.models.content.Aircraft
import com.pritarel.tma.base.models.content.AircraftType
import com.pritarel.tma.base.models.content.BookingClassFireStore
import com.pritarel.tma.base.models.content.Carrier
import com.pritarel.tma.base.models.content.ContentFirestore
import com.pritarel.tma.base.models.content.ContentFirestoreBookingReservation
import com.pritarel.tma.base.models.content.ContentFirestoreContentModal
import com.pritarel.tma.base.models.content.ContentFirestoreDestination
import com.pritarel.tma.base.models.content.ContentFirestoreFaq
import com.pritarel.tma.base.models.content.ContentFirestorePromotion
import com.pritarel.tma.base.models.content.ContentFirestoreSecurity
import com.pritarel.tma.base.models.content.FareInfo
import com.pritarel.tma.base.models.content.FareInfoResult
import com.pritarel.tma.base.models.content.FeeFirestore
import com.pritarel.tma.base.models.content.FirebaseAppVersion
import com.pritarel.tma.base.models.content.InFlightMenu
import com.pritarel.tma.base.models.content.PromotionsWrapper
import com.pritarel.tma.base.models.country.Country
import com.pritarel.tma.base.models.country.MCPCurrencyRate
import com.pritarel.tma.base.models.currencies.Currency
import com.pritarel.tma.base.models.firestore.LocalizationsFireStore
import com.pritarel.tma.base.models.flight.AvailableDatesResponse
import com.pritarel.tma.base.models.flight.FareRuleGroup
import com.pritarel.tma.base.models.flight.FlightDetailsRequest
import com.pritarel.tma.base.models.flight.FlightDetailsResponse
import com.pritarel.tma.base.models.flight.InvalidDatesRequest
import com.pritarel.tma.base.models.flight.InvalidDatesResponse
import com.pritarel.tma.base.models.flight.LowFareRequest
import com.pritarel.tma.base.models.flight.LowFareResponse
import com.pritarel.tma.base.models.flight.SearchResult
import com.pritarel.tma.base.models.installments.Installment
import com.pritarel.tma.base.models.insurance.AXAInsurance
import com.pritarel.tma.base.models.insurance.Insurance
import com.pritarel.tma.base.models.insurance.InsuranceQuote
import com.pritarel.tma.base.models.insurance.QuoteResponse
import com.pritarel.tma.base.models.insurance.SellAXAInsuranceRequest
import com.pritarel.tma.base.models.insurance.SellRequest
import com.pritarel.tma.base.models.ip.IPIFYBody
import com.pritarel.tma.base.models.membership.AccrualPointsResponse
import com.pritarel.tma.base.models.membership.FlyoneCLubMembership
import com.pritarel.tma.base.models.membership.SelectMembershipBody
import com.pritarel.tma.base.models.messaging.Message
import com.pritarel.tma.base.models.messaging.RegisterDeviceRequest
import com.pritarel.tma.base.models.messaging.RegisterDeviceResponse
import com.pritarel.tma.base.models.mmb.AddCommentRequest
import com.pritarel.tma.base.models.mmb.CancelRequest
import com.pritarel.tma.base.models.mmb.CheckInRequestVerifiedTravelDocs
import com.pritarel.tma.base.models.mmb.CheckinRequest
import com.pritarel.tma.base.models.mmb.CheckinRequestBooleanDocs
import com.pritarel.tma.base.models.mmb.CheckinRequestNoVerifiedDoc
import com.pritarel.tma.base.models.mmb.ExcessBagRequest
import com.pritarel.tma.base.models.mmb.HealthDeclarationRequest
import com.pritarel.tma.base.models.mmb.RefundRequest
import com.pritarel.tma.base.models.mmb.TimaticValidationRequest
import com.pritarel.tma.base.models.mmb.TmaBookingUpdateResponse
import com.pritarel.tma.base.models.mmb.TmaMMBLoginBody
import com.pritarel.tma.base.models.mmb.UpdateTravelerDocsRequest
import com.pritarel.tma.base.models.newsletter.NewsletterRequest
import com.pritarel.tma.base.models.passengers.UpdatePassengersRequest
import com.pritarel.tma.base.models.payment.CardinalJWTRequest
import com.pritarel.tma.base.models.payment.DCCRequest
import com.pritarel.tma.base.models.payment.DCCResponse
import com.pritarel.tma.base.models.payment.FeeRequest
import com.pritarel.tma.base.models.payment.Fees
import com.pritarel.tma.base.models.payment.GetVoucherInfoResponse
import com.pritarel.tma.base.models.payment.InvexCredit
import com.pritarel.tma.base.models.payment.PaymentRequest
import com.pritarel.tma.base.models.payment.PaymentResponse
import com.pritarel.tma.base.models.payment.TDSPaymentRequest
import com.pritarel.tma.base.models.payment.UserCredit
import com.pritarel.tma.base.models.promocodes.PromoCode
import com.pritarel.tma.base.models.push.PushBodyRequest
import com.pritarel.tma.base.models.push.PushBodyResponse
import com.pritarel.tma.base.models.push.SubscribePushRequest
import com.pritarel.tma.base.models.push.SubscribePushResponse
import com.pritarel.tma.base.models.push.UnsubscribePushRequest
import com.pritarel.tma.base.models.reset_password.ResetPasswordRequest
import com.pritarel.tma.base.models.reset_password.ResetPasswordResponse
import com.pritarel.tma.base.models.savedCard.SaveCardRequest
import com.pritarel.tma.base.models.savedCard.SavedCard
import com.pritarel.tma.base.models.seats.SeatAvailability
import com.pritarel.tma.base.models.seats.SeatFirestore
import com.pritarel.tma.base.models.seats.SellSeatRequest
import com.pritarel.tma.base.models.seatsv2.SeatAvailabilityV2
import com.pritarel.tma.base.models.shared.BillingAddress
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.ssr.FeeAvailability
import com.pritarel.tma.base.models.ssr.FeePriceRequest
import com.pritarel.tma.base.models.ssr.SSRAvailability
import com.pritarel.tma.base.models.ssr.SSRFireStore
import com.pritarel.tma.base.models.ssr.SSRGroup
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.models.timatic.TimaticMultipax
import com.pritarel.tma.base.models.user.DeleteMemberRequest
import com.pritarel.tma.base.models.user.FormOfPayment
import com.pritarel.tma.base.models.user.HkeCompanion
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.User

import kotlin.ReplaceWith

import io.reactivex.Flowable
import io.reactivex.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody
import com.pritarel.tma.base.models.document_verification.CreateVeriFLYProcessTokenRequest
import com.pritarel.tma.base.models.document_verification.CreateVeriFLYProcessTokenResponse
import com.pritarel.tma.base.models.document_verification.GetVeriFLYProcessInstanceResponse
import com.pritarel.tma.base.models.mmb.BookingCommentRequest

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * A collection of requests to the server.
 */
interface TMAService {

    /**
     * Because the result is a Response, a non-2xx status comes back as a value with errorBody set
     * and does not throw. Only network or conversion failures throw from the suspend call, so
     * callers must check isSuccessful before reading body().
     */
    @POST("api/v1/notification/register")
    @Headers("Content-Type: application/json")
    suspend fun registerDevicePush(
        @Body pushRequest: SubscribePushRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<SubscribePushResponse>

    /**
     * The reply stays an unconverted OkHttp ResponseBody. Whoever reads it must consume or close
     * it so the connection is released.
     */
    @POST("api/v2/unsubscribeDevice")
    @Headers("Content-Type: application/json")
    suspend fun unsubscribeDevicePush(
        @Body pushRequest: UnsubscribePushRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    /**
     * The JSON array is decoded into List<Message>, so an empty array gives an empty list. A 2xx
     * reply without content, such as 204, leaves body() null instead.
     */
    @GET("cms/api/v1/messaging/notification")
    @Headers("Content-Type: application/json")
    suspend fun getMessagesList(
        @HeaderMap headers: Map<String, String>
    ): Response<List<Message>>


    @POST("cms/api/v1/messaging/device")
    @Headers("Content-Type: application/json")
    suspend fun registerDeviceForMessaging(
        @Body registerBody: RegisterDeviceRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<RegisterDeviceResponse>

    /**
     * The leading slash makes Retrofit resolve this path against the host root. Any path segment
     * in the base URL is dropped for this call, unlike the relative paths used elsewhere.
     */
    @POST("/messaging/v1/register/device")
    @Headers("Content-Type: application/json")
    suspend fun registerPushNotification(
        @Body pushBody: PushBodyRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<PushBodyResponse>

    @POST("api/v1/payment/1A/success")
    @Headers("Content-Type: application/json")
    fun successPayment(
        @Query("reference") reference: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    /**
     * This is a sibling of successPayment and cancelPayment. The three differ only in the last
     * path segment and take the same reference query.
     */
    @POST("api/v1/payment/1A/error")
    @Headers("Content-Type: application/json")
    fun failurePayment(
        @Query("reference") reference: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    @POST("api/v1/payment/1A/cancel")
    @Headers("Content-Type: application/json")
    fun cancelPayment(
        @Query("reference") reference: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>


    /**
     * This overload and the GET overload below share one path. Kotlin picks one by the first
     * argument's type: a JsonObject posts that tree verbatim as the body, while a String sends a
     * GET with the reference query.
     */
    @POST("api/v1/payment/1A/redirect")
    @Headers("Content-Type: application/json")
    fun createPayment(
        @Body json: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    @GET("api/v1/payment/1A/redirect")
    @Headers("Content-Type: application/json")
    fun createPayment(
        @Query("reference") reference: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    /**
     * The password payload is an untyped JsonObject. Gson writes it out as built, and no field
     * names are checked at compile time.
     */
    @PUT("api/v1/users/{userId}/password")
    @Headers("Content-Type: application/json")
    fun updatePassword(
        @Path("userId") user: String,
        @Body passwords: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<User>>

    @POST("api/v1/vclub/reset-password")
    @Headers("Content-Type: application/json")
    suspend fun resetVolarisPassword(
        @Body resetpasswordRequest: ResetPasswordRequest,
        @HeaderMap headers: Map<String, String>,
    ): Response<ResetPasswordResponse>

    @POST("api/v1/lowfare")
    @Headers("Content-Type: application/json")
    fun lowFare(
        @Body lowFareRequest: LowFareRequest,
        @HeaderMap headers: Map<String, String>,
        @Query("cartId") cartId: String? = null

    ): Single<Response<LowFareResponse>>

    /**
     * A Flowable over one HTTP call emits at most one Response and then completes. Because the
     * result is wrapped in Response, HTTP error statuses arrive as unsuccessful values; only
     * network or conversion failures reach onError.
     */
    @POST("api/v1/boardingpass")
    @Headers("Content-Type: application/json")
    fun getBoardingPass(
        @Body data: BoardingPassRequest,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<BoardingPass>>>

    /**
     * This returns the decoded body directly rather than a Response. A non-2xx status therefore
     * surfaces as a thrown HttpException, not as a value to inspect.
     */
    @POST("api/v1/boardingpass/wallet/google")
    @Headers("Content-Type: application/json")
    suspend fun getGoogleWallet(
        @Body data: BoardingPassRequest,
        @HeaderMap headers: Map<String, String>
    ): WalletResponse


    @HTTP(method = "DELETE", path = "api/v1/users/delete", hasBody = true)
    @Headers("Content-Type: application/json")
    suspend fun deleteMember(
        @Body deleteMemberRequest: DeleteMemberRequest,
        @HeaderMap defaultHeaderMap: Map<String, String>
    ): Response<okhttp3.ResponseBody>

    /**
     * The booking is looked up by record locator and last name only. For the same endpoint with a
     * first name added, see getBookingWithFullName.
     */
    @GET("api/v1/booking")
    @Headers("Content-Type: application/json")
    fun getBooking(
        @Query("recordLocator") code: String,
        @Query("lastName") name: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<Booking>>

    /**
     * Query pairs appear in parameter order. A call yields recordLocator=…&firstName=…&lastName=…,
     * each value URL-encoded.
     */
    @GET("api/v1/booking")
    @Headers("Content-Type: application/json")
    fun getBookingWithFullName(
        @Query("recordLocator") code: String,
        @Query("firstName") firstName: String,
        @Query("lastName") name: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<Booking>>

    @POST("api/v1/bookingcards")
    @Headers("Content-Type: application/json")
    fun getBookingCards(
        @Body request: BookingCardRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<ArrayList<BookingCard>>>


    /**
     * This is the same request body as getBookingCards, but with the user id in the path. It
     * returns a Flowable instead of a Single.
     */
    @POST("api/v1/bookingcards/{userId}")
    @Headers("Content-Type: application/json")
    fun getBookingCardsForUser(
        @Path("userId") userId: String,
        @Body request: BookingCardRequest,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<BookingCard>>>

    /**
     * This overload posts to api/v1/cart, with the optional cartId query omitted when null. Kotlin
     * tells it apart from the loggedIn overload by argument order: here the CartRequest comes
     * first.
     */
    @POST("api/v1/cart")
    @Headers("Content-Type: application/json")
    suspend fun createCart(
        @Body cart: CartRequest,
        @HeaderMap headers: Map<String, String>,
        @Query("cartId") cartId: String? = null
    ): Response<CartRequest>

    /**
     * This targets the same endpoint as the first createCart, but cartId is required. It is always
     * sent as a query value.
     */
    @POST("api/v1/cart")
    @Headers("Content-Type: application/json")
    suspend fun createCartWithId(
        @Query("cartId") cartId: String,
        @Body cart: CartRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * This overload starts with a nullable cartId and posts to cart/loggedIn. Passing null drops
     * the query, which makes the URL api/v1/cart/loggedIn.
     */
    @POST("api/v1/cart/loggedIn")
    @Headers("Content-Type: application/json")
    suspend fun createCart(
        @Query("cartId") cartId: String?,
        @Body cart: CartRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>


    /**
     * Path values are URL-encoded by default. A cartId containing "/" is sent as %2F and stays a
     * single segment instead of changing the route.
     */
    @POST("api/v1/cart/{cartId}")
    @Headers("Content-Type: application/json")
    suspend fun changeCart(
        @Path("cartId") cartId: String,
        @Body cart: CartRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    @GET("api/v1/cart/{cartId}")
    @Headers("Content-Type: application/json")
    suspend fun getCart(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * The v2 read uses GET with no body. For a v2 read that also sends a CartSessionRequest, use
     * the POST variant below.
     */
    @GET("api/v2/cart/{cartId}")
    @Headers("Content-Type: application/json")
    suspend fun getCartV2(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>


    @POST("api/v2/cart/{cartId}")
    @Headers("Content-Type: application/json")
    suspend fun getCartV2LoggedIn(
        @Path("cartId") cartId: String,
        @Body sessionRequest: CartSessionRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * The reply is typed as CartRequest. A body-less success leaves body() null, so callers should
     * not assume a cart object comes back.
     */
    @DELETE("api/v1/cart/{cartId}")
    @Headers("Content-Type: application/json")
    suspend fun deleteCart(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    @POST("api/v1/cart/{cartId}/passengers")
    @Headers("Content-Type: application/json")
    suspend fun addPassenger(
        @Path("cartId") cartId: String,
        @Body passengers: UpdatePassengersRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * Only the cart id is sent, so the call is not tied to any particular bundle id.
     */
    @DELETE("api/v1/bundle/{cartId}")
    @Headers("Content-Type: application/json")
    suspend fun deleteBundleFromCard(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    @PUT("api/v1/bundle/{cartId}/{bundleId}")
    @Headers("Content-Type: application/json")
    suspend fun putBundleOnCard(
        @Path("cartId") cardId: String,
        @Path("bundleId") bundleId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * The leading slash resolves against the host root, unlike putBundleOnCard and
     * deleteBundleFromCard, which share the relative bundle path.
     */
    @GET("/api/v1/bundle/{cartId}")
    @Headers("Content-Type: application/json")
    suspend fun getBundlesForCart(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<BundleResponse>

    /**
     * Two overloads share this endpoint. A call shaped priceCart(cart, headers) matches this one
     * because the other needs a Boolean in second position. This one's cartId query is dropped
     * when null.
     */
    @POST("api/v1/cart/price")
    @Headers("Content-Type: application/json")
    fun priceCart(
        @Body cart: CartRequest,
        @HeaderMap headers: Map<String, String>,
        @Query("cartId") cartId: String? = null
    ): Single<Response<CartRequest>>


    /**
     * The Boolean is converted with toString. The URL therefore ends in ?isLoggedIn=true or
     * ?isLoggedIn=false, and no cartId query is sent.
     */
    @POST("api/v1/cart/price")
    @Headers("Content-Type: application/json")
    fun priceCart(
        @Body cart: CartRequest,
        @Query("isLoggedIn") isLogin: Boolean,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<CartRequest>>

    /**
     * Every map entry becomes its own query pair, followed by cartId when it is non-null. HashMap
     * iteration order is unspecified, so the order of the search pairs in the URL can vary between
     * calls.
     */
    @GET("api/v1/flights/availability")
    @Headers("Content-Type: application/json")
    fun getAvailability(
        @QueryMap searchFlightForm: HashMap<String, String>,
        @HeaderMap headers: Map<String, String>,
        @Query("cartId") cartId: String? = null
    ): Single<Response<SearchResult>>

    /**
     * Origin and destination fill two path segments in that order. Swapping the arguments asks for
     * the reverse route.
     */
    @GET("api/v1/validDates/{origin}/{destination}")
    @Headers("Content-Type: application/json")
    suspend fun getValidDates(
        @Path("origin") origin: String,
        @Path("destination") destination: String,
        @HeaderMap headers: Map<String, String>
    ): Response<AvailableDatesResponse>


    /**
     * The same SearchResult type as getAvailability is decoded here. The cart path and the
     * caller's date map shape the query.
     */
    @GET("api/v1/cart/{cartId}/change-flight-availability")
    @Headers("Content-Type: application/json")
    fun getChangeFlightAvailability(
        @Path("cartId") cartId: String,
        @QueryMap dates: HashMap<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<SearchResult>>


    /**
     * The request body is serialized from InvalidDatesRequest. The reply is decoded into
     * InvalidDatesResponse only when the status is 2xx.
     */
    @POST("api/v1/flights/invalid/dates")
    @Headers("Content-Type: application/json")
    suspend fun getInvalidDates(
        @Body invalidDatesRequst: InvalidDatesRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<InvalidDatesResponse>

    @POST("api/v1/flights/data")
    @Headers("Content-Type: application/json")
    suspend fun getFlightDetails(
        @Body flightDetailsRequest: FlightDetailsRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<FlightDetailsResponse>

    /**
     * This reads a single FareInfoResult object rather than a list, even though it sits under the
     * same content prefix as the list readers below.
     */
    @GET("api/v1/content/products")
    @Headers("Content-Type: application/json")
    fun getFaresInfo(
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<FareInfoResult>>

    /**
     * The comparison is returned as a String body rather than a typed model, so any structure in
     * it is parsed by the caller.
     */
    @GET("api/v1/content/fareRulesComparison")
    @Headers("Content-Type: application/json")
    fun getFaresRulesComparison(
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    @POST("api/v1/payment?tds=false")
    @Headers("Content-Type: application/json")
    suspend fun addPaymentNoTDS(
        @Body request: PaymentRequest,
        @Query("commit") shouldCommit: Boolean = true,
        @Query("partial") partial: Boolean = false,
        @HeaderMap headers: Map<String, String>
    ): Response<PaymentResponse>

    /**
     * This posts a TDSPaymentRequest to the tds=true path and appends commit, which defaults to
     * true. The next method uses the same path with a plain PaymentRequest and no commit query.
     */
    @POST("api/v1/payment?tds=true")
    @Headers("Content-Type: application/json")
    suspend fun addTDSPayment(
        @Body request: TDSPaymentRequest,
        @Query("commit") shouldCommit: Boolean = true,
        @HeaderMap headers: Map<String, String>
    ): Response<PaymentResponse>


    /**
     * No commit or partial parameter exists here. Only tds=true reaches the server, and the body
     * is a PaymentRequest.
     */
    @POST("api/v1/payment?tds=true")
    @Headers("Content-Type: application/json")
    suspend fun addPaymentTDS(
        @Body request: PaymentRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<PaymentResponse>

    /**
     * An absolute URL replaces the base URL, so this call goes to the public ipify service instead
     * of the app backend. It also takes no header map.
     */
    @GET("https://api.ipify.org?format=json")
    @Headers("Content-Type: application/json")
    suspend fun getIP(): Response<IPIFYBody>

    @GET("api/v1/cart/{cartId}/payment/fee")
    @Headers("Content-Type: application/json")
    suspend fun getFees(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<List<Fees>>

    /**
     * Two getDCC overloads share this path. This one POSTs a DCCRequest body, and the other sends
     * its inputs as query values on a GET.
     */
    @POST("api/v1/cart/{cartId}/dcc")
    @Headers("Content-Type: application/json")
    suspend fun getDCC(
        @Path("cartId") cartId: String,
        @Body request: DCCRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<DCCResponse>

    /**
     * This targets the same endpoint as getSavedCards. Here the list is decoded as FormOfPayment
     * and delivered through a Flowable, while getSavedCards decodes SavedCard in a suspend call.
     */
    @GET("api/v1/users/{userId}/fop")
    @Headers("Content-Type: application/json")
    fun getFormOfPayments(
        @Path("userId") userId: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<FormOfPayment>>>

    @GET("api/v1/users/{userId}/fop")
    @Headers("Content-Type: application/json")
    suspend fun getSavedCards(
        @Path("userId") userId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ArrayList<SavedCard>>

    /**
     * The path keeps its trailing slash, so this POST goes to …/fop/ while the reads above use
     * …/fop. The reply is decoded as the full list of saved cards.
     */
    @POST("api/v1/users/{userId}/fop/")
    @Headers("Content-Type: application/json")
    suspend fun saveCard(
        @Path("userId") userId: String,
        @Body saveCardRequest: SaveCardRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<ArrayList<SavedCard>>

    /**
     * Two path segments are filled, the user and the form-of-payment id. Each is URL-encoded
     * independently.
     */
    @DELETE("api/v1/users/{userId}/fop/{fop}")
    @Headers("Content-Type: application/json")
    suspend fun deleteSavedCard(
        @Path("userId") user: String,
        @Path("fop") fop: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    /**
     * The values are typed Any, so Retrofit turns each one into a string through its string
     * conversion before encoding. For example, an Int 3 is sent as "3".
     */
    @GET("api/v1/cart/{cartId}/dcc")
    @Headers("Content-Type: application/json")
    suspend fun getDCC(
        @Path("cartId") cartId: String,
        @QueryMap hashMap: HashMap<String, Any>,
        @HeaderMap headers: Map<String, String>
    ): Response<DCCResponse>

    @GET("api/v1/users/{userId}")
    @Headers("Content-Type: application/json")
    fun getUser(
        @Path("userId") user: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<User>>

    /**
     * The currency defaults to "USD", so omitting it still sends ?currency=USD. A default argument
     * that sits before headers means headers must then be passed by name.
     */
    @GET("api/v1/users/{userId}/account")
    @Headers("Content-Type: application/json")
    fun getUserCredit(
        @Path("userId") user: String,
        @Query("currency") currency: String = "USD",
        @HeaderMap headers: Map<String, String>
    ): Single<Response<UserCredit>>

    @GET("api/v1/users/{userId}/account")
    @Headers("Content-Type: application/json")
    @Deprecated(
        "Use getUserCredit(\n" +
                "        @Path(\"userId\") user: String,\n" +
                "        @Query(\"currency\") currency: String = \"USD\" // optional, if no currency\n" +
                "    ): Single<Response<UserCredit>> "
    )
    /**
     * This hits the same endpoint as getUserCredit, but here currency has no default and the body
     * is decoded as InvexCredit.
     */
    fun getInvexCredit(
        @Path("userId") user: String,
        @Query("currency") currency: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<InvexCredit>>

    /**
     * The request sends a Profile, but the response decodes the whole User. Callers read back the
     * updated account rather than the profile alone.
     */
    @PUT("api/v1/users/{userId}/profile")
    @Headers("Content-Type: application/json")
    fun updateUserData(
        @Path("userId") user: String,
        @Body profile: Profile,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<User>>

    /**
     * Gson serializes the User body for registration, and the server's copy comes back decoded as
     * a User.
     */
    @POST("api/v1/users")
    @Headers("Content-Type: application/json")
    fun register(
        @Body user: User,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<User>>

    @GET("api/v1/stations")
    @Headers("Content-Type: application/json")
    fun getStations(
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Station>>>

    @GET("api/v1/content/promotions")
    @Headers("Content-Type: application/json")
    fun getPromotions(
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<PromotionsWrapper>>

    /**
     * The eTag goes out as If-None-Match. When the server answers 304 Not Modified, Retrofit
     * treats the status as unsuccessful and body() is null, so callers must test code() to tell
     * "unchanged" from a failure. The same holds for every content reader below that takes an
     * eTag.
     */
    @GET("api/v1/content/aircraftType")
    @Headers("Content-Type: application/json")
    fun getFireStoreAircraftTypes(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<AircraftType>>>


    @GET("api/v1/content/arbitraryValue")
    @Headers("Content-Type: application/json")
    fun getFireStoreArbitraryValues(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<ArbitraryValue>>>

    @GET("api/v1/content/bookingClass")
    @Headers("Content-Type: application/json")
    fun getFireStoreBookingClasses(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<BookingClassFireStore>>>

    @GET("api/v1/content/carriers")
    @Headers("Content-Type: application/json")
    fun getFireStoreCarriers(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Carrier>>>

    /**
     * The platform=android query is fixed in the path. Unlike the other content readers, this one
     * always asks for Android-specific entries.
     */
    @GET("api/v1/content/configuration?platform=android")
    @Headers("Content-Type: application/json")
    fun getFireStoreConfigurations(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<FirebaseAppVersion>>>

    @GET("api/v1/content/content")
    @Headers("Content-Type: application/json")
    fun getFireStoreContent(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<ContentFirestore>>>

    @GET("api/v1/content/contentBookingReservations")
    @Headers("Content-Type: application/json")
    fun getFireStoreContentBookingReservations(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<ContentFirestoreBookingReservation>>>

    @GET("api/v1/content/contentCbxModals")
    @Headers("Content-Type: application/json")
    fun getFireStoreContentModals(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<ContentFirestoreContentModal>>>

    @GET("api/v1/content/contentDestinations")
    @Headers("Content-Type: application/json")
    fun getFireStoreContentDestinations(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<ContentFirestoreDestination>>>

    @GET("api/v1/content/contentFaqs")
    @Headers("Content-Type: application/json")
    fun getFireStoreContentFaqs(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<ContentFirestoreFaq>>>

    @GET("api/v1/content/contentPromotions")
    @Headers("Content-Type: application/json")
    fun getFireStoreContentPromotions(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<ContentFirestorePromotion>>>

    @GET("api/v1/content/contentSecurity")
    @Headers("Content-Type: application/json")
    fun getFireStoreContentSecurities(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<ContentFirestoreSecurity>>>

    @GET("api/v1/content/countries")
    @Headers("Content-Type: application/json")
    fun getFireStoreCountries(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Country>>>

    @GET("api/v1/content/currencies")
    @Headers("Content-Type: application/json")
    fun getFireStoreCurrencies(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Currency>>>

    @GET("api/v1/content/fares")
    @Headers("Content-Type: application/json")
    fun getFireStoreFares(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<FareInfo>>>

    @GET("api/v1/content/fees")
    @Headers("Content-Type: application/json")
    fun getFireStoreFees(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<FeeFirestore>>>

    @GET("api/v1/content/inflightMenu")
    @Headers("Content-Type: application/json")
    fun getFireStoreInFlightMenu(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<InFlightMenu>>>

    @GET("api/v1/content/installments")
    @Headers("Content-Type: application/json")
    fun getFireStoreInstallments(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Installment>>>

    @GET("api/v1/content/insurance")
    @Headers("Content-Type: application/json")
    fun getFireStoreInsurance(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Insurance>>>

    @GET("api/v1/content/localizations")
    @Headers("Content-Type: application/json")
    fun getFireStoreLocalizations(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<LocalizationsFireStore>>>

    @GET("api/v1/content/pdf")
    @Headers("Content-Type: application/json")
    fun getFireStorePDF(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<PDFArbitraryValue>>>

    @GET("api/v1/content/promoCodes")
    @Headers("Content-Type: application/json")
    fun getFireStorePromoCodes(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<PromoCode>>>

    @GET("api/v1/content/ssrGroup")
    @Headers("Content-Type: application/json")
    fun getFireStoreSSRGroups(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<SSRGroup>>>

    @GET("api/v1/content/ssr")
    @Headers("Content-Type: application/json")
    fun getFireStoreSSRs(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<SSRFireStore>>>

    /**
     * This shares the Station model with getStations but reads the content endpoint with eTag
     * caching. getStations has no If-None-Match header.
     */
    @GET("api/v1/content/stations")
    @Headers("Content-Type: application/json")
    fun getFireStoreStations(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Station>>>

    @GET("api/v1/content/seatConfig")
    @Headers("Content-Type: application/json")
    fun getFirestoreSeats(
        @Header("If-None-Match") eTag: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<SeatFirestore>>>


    /**
     * This is a plain flights read with no eTag. It decodes the same Carrier model as
     * getFireStoreCarriers.
     */
    @GET("api/v1/flights/carriers")
    @Headers("Content-Type: application/json")
    fun getCarriers(
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Carrier>>>

    @GET("api/v1/flights/aircraft")
    @Headers("Content-Type: application/json")
    fun getAircrafts(
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Aircraft>>>

    /**
     * The v1 seat map is posted for one Segment and decoded into a single SeatAvailability. The v2
     * call below returns a list instead.
     */
    @POST("api/v1/seats/{cartId}/availability")
    @Headers("Content-Type: application/json")
    suspend fun getSeatAvailability(
        @Path("cartId") cartId: String,
        @Body segment: Segment,
        @HeaderMap headers: Map<String, String>
    ): Response<SeatAvailability>

    /**
     * This sends the same Segment body as v1 to the v2 path, but the reply is a
     * List<SeatAvailabilityV2>.
     */
    @POST("api/v2/seats/{cartId}/availability")
    @Headers("Content-Type: application/json")
    suspend fun getSeatAvailabilityV2(
        @Path("cartId") cartId: String,
        @Body segment: Segment,
        @HeaderMap headers: Map<String, String>
    ): Response<List<SeatAvailabilityV2>>

    /**
     * Assign and unassign take the same SellSeatRequest type. Only the last path segment decides
     * the action, and both return the updated cart.
     */
    @POST("api/v1/seats/{cartId}/assign")
    @Headers("Content-Type: application/json")
    suspend fun assignSeats(
        @Path("cartId") cartId: String,
        @Body assignSeatsRequest: SellSeatRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    @POST("api/v1/seats/{cartId}/unassign")
    @Headers("Content-Type: application/json")
    suspend fun unAssignSeats(
        @Path("cartId") cartId: String,
        @Body assignSeatsRequest: SellSeatRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * This fetches the SSR availability for a cart. The same SSRAvailability type is then posted
     * back by sellSSRS and cancelSSRS.
     */
    @GET("api/v1/ssrs/{cartId}/availability")
    @Headers("Content-Type: application/json")
    suspend fun getSSRAvailability(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<SSRAvailability>


    /**
     * The leading slash resolves against the host root, and the body is left raw for the caller to
     * parse.
     */
    @GET("/api/v1/content/bundles")
    @Headers("Content-Type: application/json")
    suspend fun getBundles(
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    /**
     * The body type matches what getSSRAvailability returns, so an availability object can be
     * posted back after selections are set on it.
     */
    @POST("api/v1/cart/{cartId}/ssrs")
    @Headers("Content-Type: application/json")
    suspend fun sellSSRS(
        @Path("cartId") cartId: String,
        @Body request: SSRAvailability,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * A null cartId omits the query. Since body and headers come after it without defaults,
     * callers that skip cartId must name the later arguments.
     */
    @POST("api/v1/mmb/load-booking")
    @Headers("Content-Type: application/json")
    suspend fun startMMBSession(
        @Query("cartId") cartId: String? = null,
        @Body tmaMMBLoginBody: TmaMMBLoginBody,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * This posts to the post-checkin comments path and decodes the reply as a Booking.
     * addBookingComments below uses a different path and returns a raw body.
     */
    @POST("api/v1/post-checkin/comments")
    @Headers("Content-Type: application/json")
    suspend fun addComment(
        @Body addCommentRequest: AddCommentRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<Booking>

    @POST("api/v1/agent/check")
    @Headers("Content-Type: application/json")
    suspend fun checkAgent(
        @Body agentRequest: AgentCheckRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<AgentCheckResponse>

    /**
     * Parameter order does not affect the request. Retrofit places headers, the cartId path and
     * the selectedCurrency query by their annotations.
     */
    @GET("api/v1/cart/{cartId}/exchange")
    @Headers("Content-Type: application/json")
    suspend fun getMCPCurrencyRate(
        @HeaderMap headers: Map<String, String>,
        @Path("cartId") cartId: String,
        @Query("selectedCurrency") selectedCurrency: String
    ): Response<MCPCurrencyRate>


    /**
     * This sends the same SSRAvailability body type as sellSSRS, but to the …/ssrs/cancel path.
     */
    @POST("api/v1/cart/{cartId}/ssrs/cancel")
    @Headers("Content-Type: application/json")
    suspend fun cancelSSRS(
        @Path("cartId") cartId: String,
        @Body request: SSRAvailability,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * The body type is nullable, so a 2xx reply without content is a valid outcome and not an
     * error.
     */
    @GET("api/v1/{cartId}/billing-address")
    @Headers("Content-Type: application/json")
    suspend fun getBillingAddressFromBooking(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<BillingAddress?>


    @Deprecated("Wrong url, should be `../timatic/validate/..`", replaceWith = ReplaceWith("validateTimatic(...)"))
    @POST("api/v1/timeatic/validate/multiPax")
    @Headers("Content-Type: application/json")
    suspend fun getMultiPaxTimeaticInfo(
        @Body checkinRequest: TimaticValidationRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<TimaticMultipax>

    @Deprecated("Wrong url, should be `../timatic/validate/..`", replaceWith = ReplaceWith("validateTimatic(...)"))
    @POST("api/v1/timeatic/validate/multiPax")
    @Headers("Content-Type: application/json")
    fun validateTimaticMultipax(
        @Body request: TimaticValidationRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<TimaticMultipax>>

    /**
     * This takes the same body and response types as the two deprecated multi-passenger calls,
     * with the correctly spelled path, and returns a Single.
     */
    @POST("api/v1/timatic/validate/multiPax")
    @Headers("Content-Type: application/json")
    fun validateTimatic(
        @Body request: TimaticValidationRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<TimaticMultipax>>

    /**
     * The reply is kept as a raw ResponseBody. The caller reads and closes it, and no model
     * conversion is applied.
     */
    @POST("api/v1/timeatic/validate")
    @Headers("Content-Type: application/json")
    suspend fun validateTravelDoc(
        @Body request: TimaticValidationRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    /**
     * The credentials map goes into the URL query string of a POST whose body is empty.
     */
    @Deprecated("Use loginUser instead, formbody instead of queryParams")
    @POST("oauth/token")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    fun login(
        @QueryMap access: HashMap<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<AccessToken>>

    @FormUrlEncoded
    @POST("oauth/token")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    fun loginUser(
        @FieldMap loginRequest: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<AccessToken>>

    /**
     * This is the same form-encoded token request as loginUser, exposed as a suspend call that
     * returns the Response directly.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun loginUserV2(
        @FieldMap loginRequest: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Response<AccessToken>

    /**
     * This sends an untyped JsonObject. The reply is decoded as a String body, not as a model.
     */
    @POST("api/v1/auth/change-password")
    @Headers("Content-Type: application/json")
    fun changePassword(
        @Body passwords: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    @POST("api/v1/auth/reset-password")
    @Headers("Content-Type: application/json")
    fun requestPasswordReset(
        @Body passwords: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    /**
     * The email request uses the users/password path, not the auth path of requestPasswordReset.
     * Both take an untyped JsonObject.
     */
    @POST("api/v1/users/password/reset_link")
    @Headers("Content-Type: application/json")
    fun sendEmailLink(
        @Body json: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    @POST("api/v1/users/password/reset")
    @Headers("Content-Type: application/json")
    fun resetPassword(
        @Body json: JsonObject,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<String>>

    /**
     * Retrofit requires HEAD methods to return Void, so the outcome is carried only by the status
     * code of the Response.
     */
    @HEAD("api/v1/users/username/{username}")
    @Headers("Content-Type: application/json")
    fun checkUsername(
        @Path("username") username: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<Void>>

    /**
     * The Int is sent as text, so 50 becomes compensationPercentage=50. This method takes no
     * header map, so only the declared Content-Type header is attached.
     */
    @GET("api/v1/cart/{cartId}/carbon-offset/chooose/quote")
    @Headers("Content-Type: application/json")
    suspend fun getCarbonOffsetQuote(
        @Path("cartId") cartId: String,
        @Query("compensationPercentage") compensationPercentage: Int,
        @Query("countryCode") countryCode: String,
    ): Response<CarbonOffsetQuote>

    /**
     * Like the quote call, this takes no header map. The carbon offset choice travels entirely in
     * the CarbonOffsetRequest body.
     */
    @POST("api/v1/cart/{cartId}/carbon-offset/chooose/handle-fee")
    @Headers("Content-Type: application/json")
    suspend fun sellCarbonOffset(
        @Path("cartId") cartId: String,
        @Body carbonOffsetRequest: CarbonOffsetRequest,
    ): Response<CartRequest>

    /**
     * The quote is read per cart, and sellChubbInsurance then posts a SellRequest to the same
     * cart. cancelChubbInsurance removes it with a DELETE.
     */
    @GET("api/v1/cart/{cartId}/chubb/quote")
    @Headers("Content-Type: application/json")
    suspend fun getChubbInsuranceQuote(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<InsuranceQuote>

    @POST("api/v1/cart/{cartId}/chubb/sell")
    @Headers("Content-Type: application/json")
    suspend fun sellChubbInsurance(
        @Path("cartId") cartId: String,
        @Body request: SellRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    @DELETE("api/v1/cart/{cartId}/chubb/cancel")
    @Headers("Content-Type: application/json")
    suspend fun cancelChubbInsurance(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * The query is named cultureCode even though the parameter is languageCode. The annotation
     * name is what reaches the URL.
     */
    @GET("api/v1/cart/{cartId}/axa/quote")
    @Headers("Content-Type: application/json")
    suspend fun getAXAInsuranceQuote(
        @Path("cartId") cartId: String,
        @Query("cultureCode") languageCode: String,
        @HeaderMap headers: Map<String, String>
    ): Response<AXAInsurance>

    @POST("api/v1/cart/{cartId}/axa/sell")
    @Headers("Content-Type: application/json")
    suspend fun sellAXAInsurance(
        @Path("cartId") cartId: String,
        @Body request: SellAXAInsuranceRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * No cartId path segment is used. Everything the server needs must travel in the
     * ExcessBagRequest body.
     */
    @POST("api/v1/post-checkin/excess-baggage")
    @Headers("Content-Type: application/json")
    suspend fun sellExcessBaggage(
        @Body excessBagRequest: ExcessBagRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * No body parameter is declared, so Retrofit sends an empty POST body and the cart is
     * identified only by the path.
     */
    @POST("api/v1/cart/{cartId}/reserve")
    @Headers("Content-Type: application/json")
    suspend fun reserveCart(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * The whole CartRequest is posted, and the reply is decoded as a list of FareRuleGroup.
     */
    @POST("api/v1/cart/fareRules")
    @Headers("Content-Type: application/json")
    fun retrieveFareRules(
        @Body cart: CartRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<List<FareRuleGroup>>>

    /**
     * The language=en query is fixed in the path, so no caller input can change it here. The
     * captcha comes back as a String.
     */
    @GET("api/v1/captcha?language=en")
    @Headers("Content-Type: application/json")
    suspend fun loadCaptcha(
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    /**
     * Four methods post to this same check-in path. The body type picked (CheckinRequest,
     * BooleanDocs, VerifiedTravelDocs or NoVerifiedDoc) decides the JSON the server receives, and
     * all four decode a Booking.
     */
    @POST("api/v1/mmb/checkin")
    @Headers("Content-Type: application/json")
    suspend fun checkin(
        @Body checkinRequest: CheckinRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<Booking>

    @POST("api/v1/health/declaration")
    @Headers("Content-Type: application/json")
    suspend fun commitHealthDeclaration(
        @Body request: HealthDeclarationRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * The cart is sent in full to compute points, and the result decodes into
     * AccrualPointsResponse.
     */
    @POST("api/v1/cart/points")
    @Headers("Content-Type: application/json")
    suspend fun getAccrualPoints(
        @Body cartRequest: CartRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<AccrualPointsResponse>

    @POST("api/v1/spin/deeplink")
    @Headers("Content-Type: application/json")
    suspend fun getAffinityPoints(
        @Body affinityRequest: AffinityRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<AffinityResponse>

    /**
     * This is a POST with no body, returned as a Single. The chubb and axa sell calls instead
     * carry a request body.
     */
    @POST("api/v1/cart/{cartId}/insurance/sell")
    @Headers("Content-Type: application/json")
    fun insuranceSell(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<CartRequest>>

    @POST("api/v1/mmb/checkin")
    @Headers("Content-Type: application/json")
    suspend fun checkinBooleanDocs(
        @Body checkinRequest: CheckinRequestBooleanDocs,
        @HeaderMap headers: Map<String, String>
    ): Response<Booking>

    @POST("api/v1/mmb/checkin")
    @Headers("Content-Type: application/json")
    suspend fun checkinVerifiedTravelDocs(
        @Body checkinRequest: CheckInRequestVerifiedTravelDocs,
        @HeaderMap headers: Map<String, String>
    ): Response<Booking>

    @POST("api/v1/mmb/checkin")
    @Headers("Content-Type: application/json")
    suspend fun checkinNoVerifiedDocs(
        @Body checkinRequest: CheckinRequestNoVerifiedDoc,
        @HeaderMap headers: Map<String, String>
    ): Response<Booking>

    /**
     * The clean and clear calls are both GETs on sibling paths that return the cart. They differ
     * only in the last path segment.
     */
    @GET("api/v1/cart/{cartId}/clean")
    @Headers("Content-Type: application/json")
    suspend fun cleanCart(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    @GET("api/v1/cart/{cartId}/clear")
    @Headers("Content-Type: application/json")
    suspend fun clearCart(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * This method and updateTravelDocsV2 send the same PUT. This one decodes
     * TmaBookingUpdateResponse, while V2 decodes a CartRequest.
     */
    @PUT("api/v1/mmb/{cartId}/travel-doc")
    @Headers("Content-Type: application/json")
    suspend fun updateTravelDocs(
        @Path("cartId") cartId: String,
        @Body travelDocsReq: UpdateTravelerDocsRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<TmaBookingUpdateResponse>

    @PUT("api/v1/mmb/{cartId}/travel-doc")
    @Headers("Content-Type: application/json")
    suspend fun updateTravelDocsV2(
        @Path("cartId") cartId: String,
        @Body travelDocsReq: UpdateTravelerDocsRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * No body is declared, so an empty POST body is sent. The cart to commit is named only by the
     * path.
     */
    @POST("api/v1/mmb/{cartId}/commit")
    @Headers("Content-Type: application/json")
    suspend fun commitMMB(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<TmaBookingUpdateResponse>

    /**
     * The commit=true query is fixed in the path, and the RefundRequest body is posted to the
     * general payment endpoint.
     */
    @POST("api/v1/payment?commit=true")
    @Headers("Content-Type: application/json")
    suspend fun confirmCancel(
        @Body request: RefundRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<PaymentResponse>

    @POST("api/v1/cart/{cartId}/cancel")
    @Headers("Content-Type: application/json")
    suspend fun cancelJourney(
        @Path("cartId") cartId: String,
        @Body cancelRequest: CancelRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * Profile and HkeCompanion calls share the same profiles endpoints. The Kotlin type chosen
     * decides how Gson serializes the body and decodes the reply.
     */
    @POST("api/v1/users/{userId}/profiles")
    @Headers("Content-Type: application/json")
    fun addProfile(
        @Path("userId") user: String,
        @Body profile: Profile,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<Profile>>

    /**
     * This returns the list of profiles through a Flowable. getHkeProfiles reads the same path
     * decoded as HkeCompanion.
     */
    @GET("api/v1/users/{userId}/profiles")
    @Headers("Content-Type: application/json")
    fun getProfiles(
        @Path("userId") user: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<Profile>>>

    @PUT("api/v1/users/{userId}/profiles/{profileId}")
    @Headers("Content-Type: application/json")
    fun updateProfile(
        @Path("userId") user: String,
        @Path("profileId") profileId: String,
        @Body profile: Profile,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<Profile>>

    /**
     * A DELETE with no body that still decodes a Profile. An empty success body leaves body()
     * null.
     */
    @DELETE("api/v1/users/{userId}/profiles/{profileId}")
    @Headers("Content-Type: application/json")
    fun deleteProfile(
        @Path("userId") user: String,
        @Path("profileId") profileId: String,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<Profile>>

    @POST("api/v1/users/{userId}/profiles")
    @Headers("Content-Type: application/json")
    fun addHkeProfile(
        @Path("userId") user: String,
        @Body profile: HkeCompanion,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<HkeCompanion>>

    @GET("api/v1/users/{userId}/profiles")
    @Headers("Content-Type: application/json")
    fun getHkeProfiles(
        @Path("userId") user: String,
        @HeaderMap headers: Map<String, String>
    ): Flowable<Response<ArrayList<HkeCompanion>>>

    @PUT("api/v1/users/{userId}/profiles/{profileId}")
    @Headers("Content-Type: application/json")
    fun updateHkeProfile(
        @Path("userId") user: String,
        @Path("profileId") profileId: String,
        @Body profile: HkeCompanion,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<HkeCompanion>>

    @GET("api/v1/cart/{cartId}/insurance/quote")
    @Headers("Content-Type: application/json")
    suspend fun insuranceQuote(
        @Path("cartId") cartId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<QuoteResponse>

    @POST("api/v1/cart/{cartId}/fee/sell")
    @Headers("Content-Type: application/json")
    suspend fun sellFeePrice(
        @Path("cartId") cartId: String,
        @Body request: FeeAvailability,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * This prices fees against a cart path. getFeePrices below prices without a cart, using a
     * FeePriceRequest body.
     */
    @POST("api/v1/cart/{cartId}/fee/price")
    @Headers("Content-Type: application/json")
    suspend fun getFeePrice(
        @Path("cartId") cartId: String,
        @Body request: FeeRequest,
        @HeaderMap headers: Map<String, String>,
    ): Response<List<FeeObject>>


    @POST("api/v1/fee/price")
    @Headers("Content-Type: application/json")
    suspend fun getFeePrices(
        @Body feePriceRequest: FeePriceRequest,
        @HeaderMap headers: Map<String, String>,
    ): Response<List<FeeObject>>

    /**
     * This posts the same FeeAvailability type as sellFeePrice to the …/fee/cancel path, and
     * returns the updated cart.
     */
    @POST("api/v1/cart/{cartId}/fee/cancel")
    @Headers("Content-Type: application/json")
    suspend fun deleteFee(
        @Path("cartId") cartId: String,
        @Body request: FeeAvailability,
        @HeaderMap headers: Map<String, String>
    ): Response<CartRequest>

    /**
     * The token comes back as a String body. The request carries a CardinalJWTRequest.
     */
    @POST("api/v1/payment/tds/jwt")
    @Headers("Content-Type: application/json")
    suspend fun getJWTCardinal(
        @Body cardinalJwtRequest: CardinalJWTRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    /**
     * The voucher reference is sent as a URL-encoded query value on the cart's vouchers path.
     */
    @GET("api/v1/cart/{cartId}/vouchers")
    @Headers("Content-Type: application/json")
    suspend fun getVoucherInfo(
        @Path("cartId") cartId: String,
        @Query("reference") reference: String,
        @HeaderMap headers: Map<String, String>
    ): Response<GetVoucherInfoResponse>

    /**
     * With no declared return type the result is Unit, so the body is discarded. A non-2xx status
     * is thrown as an HttpException instead of being returned.
     */
    @POST("api/v1/newsletter/subscribe")
    @Headers("Content-Type: application/json")
    suspend fun subscribeNewsletter(
        @Body newsletterRequest: NewsletterRequest,
        @HeaderMap headers: Map<String, String>,
    )

    @POST("api/v1/club/membership/select")
    @Headers("Content-Type: application/json")
    suspend fun selectClubMembership(
        @Body body: SelectMembershipBody,
        @HeaderMap headers: Map<String, String>,
    ): Response<CartRequest>

    /**
     * This suspend call and getClubF1Membership below read the same endpoint. They differ only in
     * how the result is delivered.
     */
    @GET("api/v1/club/membership")
    @Headers("Content-Type: application/json")
    suspend fun getClubFlyoneMembership(
        @HeaderMap headers: Map<String, String>,
    ): Response<List<FlyoneCLubMembership>>

    @GET("api/v1/club/membership")
    @Headers("Content-Type: application/json")
    fun getClubF1Membership(
        @HeaderMap headers: Map<String, String>,
    ): Single<Response<List<FlyoneCLubMembership>>>

    @POST("api/v1/barclays/CMA")
    @Headers("Content-Type: application/json")
    suspend fun acceptBarclaysApplication(
        @Body body: BarclayCMARequest,
        @HeaderMap headers: Map<String, String>,
    ): Response<BarclayCMAResponse>

    /**
     * A raw OkHttp RequestBody skips the converter. Retrofit applies the declared JSON
     * Content-Type over the body's own media type.
     */
    @POST("api/v1/barclays/decision")
    @Headers("Content-Type: application/json")
    suspend fun applyForBarclays(
        @Body body: RequestBody,
        @HeaderMap headers: Map<String, String>,
    ): Response<BarclayDecisionResponse>

    @POST("api/v1/cart/session")
    @Headers("Content-Type: application/json")
    suspend fun setCartSession(
        @Body cartSessionRequest: CartSessionRequest,
        @HeaderMap headers: Map<String, String>,
    ): Response<CartSessionResponse>

    @GET
    @Streaming
    fun downloadFile(
        @Url fileUrl: String,
    ): Flowable<Response<ResponseBody>>

    /**
     * The url argument replaces the base path entirely. As a Unit call, the body is dropped and
     * only a failure status or network error is observable, as a thrown exception.
     */
    @GET
    @Headers("Content-Type: application/json")
    suspend fun basicCallNoResponse(
        @Url url: String,
    )

    @POST("api/v1/booking/comments")
    @Headers("Content-Type: application/json")
    suspend fun addBookingComments(
        @Body bookingCommentRequest: BookingCommentRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    @POST("api/v1/verifly/process/token")
    @Headers("Content-Type: application/json")
    suspend fun createPVeriFLYProcessToken(
        @Body createVeriFLYProcessTokenRequest: CreateVeriFLYProcessTokenRequest,
        @HeaderMap headers: Map<String, String>
    ): Response<CreateVeriFLYProcessTokenResponse>

    /**
     * The process instance id fills the path, and timeDeparture is sent as a URL-encoded query.
     * The reply decodes into GetVeriFLYProcessInstanceResponse.
     */
    @GET("api/v2/verifly/process/{processInstanceId}")
    @Headers("Content-Type: application/json")
    suspend fun getVeriFLYProcessInstanceV2(
        @Path("processInstanceId") processInstanceId: String,
        @Query("timeDeparture") timeDeparture: String,
        @HeaderMap headers: Map<String, String>
    ): Response<GetVeriFLYProcessInstanceResponse>
}
