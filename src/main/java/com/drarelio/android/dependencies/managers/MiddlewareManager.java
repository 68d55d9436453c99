/*
 * Client for the booking middleware's HTTP endpoints. Each public method builds one OkHttp
 * request, sends it through helpers inherited from the base manager, and returns one of four
 * things: a parsed object, a raw XML string, a status, or a file on disk. Most requests go to
 * mBaseUrl, but the newsletter, QR code and barcode calls pick a host from HKApplication.ENV.
 * Account and companion-profile calls read the current user and auth token from UserHelper and
 * send the token as X-AUTH-TOKEN; with no user they return null or false without any request. Most
 * methods catch exceptions and return null; social login, the insurance calls, newsletter, QR code
 * and barcode let them propagate.
 */
package com.drarelio.android.dependencies.managers;

import androidx.annotation.Nullable;
import okhttp3.logging.HttpLoggingInterceptor;

import com.drarelio.android.HKApplication;
import com.drarelio.android.booking.helper.checkin.BoardingPassHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.models.Environment;
import com.drarelio.android.models.HkeLoginResponse;
import com.drarelio.android.models.HkeUser;
import com.drarelio.android.models.emailsub.SGContactLegacy;
import com.drarelio.android.models.insurance.BindChubbPolicyResponse;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponse;
import com.drarelio.android.models.json.CardinalCmpiLookupRequest;
import com.drarelio.android.models.json.CardinalCmpiLookupResponse;
import com.drarelio.android.models.json.CardinalJwtRequest;
import com.drarelio.android.models.json.CardinalVerifyJwtResponse;
import com.drarelio.android.models.json.CardinalVerifyV1Response;
import com.drarelio.android.models.json.Companion;
import com.drarelio.android.models.json.ExternalRate;
import com.drarelio.android.models.json.ExternalRateResponse;
import com.drarelio.android.models.middleware.captcha.CaptchaConfigResponse;
import com.drarelio.android.models.middleware.voucher.CancelJourneyRequest;
import com.drarelio.android.models.middleware.voucher.CancelJourneyVoucher;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayRequest;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayResponse;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.tma.middleware.MiddlewareException;

import logging.AppLogger;
import shared.lib.core.base.support.common.util.CalendarDateUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * mBaseUrl and the getResponse, getResponseXML and getRequestBody helpers come from the base
 * class. The constructor passes its arguments to initManager before any of them is used.
 */
public class MiddlewareManager extends com.pritarel.tma.middleware.MiddlewareManager {

    private static final String SIGNATURE_CHUBB_INSURANCE_QUOTE = "c0diEhLJ52I=|INrb1w674uDLKwQXpyAIrsjNhWzLATU1MNP/CcSjvb3ITJ1e3vvJnOmTSWoU3Djz4KeUdFOYv0Mcpy05kW9q0elipO+Wa873nls/s99RIyd6P4rruJKi2M/3qGWtOOvjJ7TZNuKP+wE=";
    public static final String HEADER_USER_PLATFORM_KEY = "User-Platform";
    public static final String HEADER_INSURANCE_TOKEN = "X-TMA-InsuranceToken";
    /**
     * Both insurance requests carry the booking session's signature in this header.
     */
    public static final String HEADER_CHUBB_INSURANCE_SIGNATURE = "X-TMA-Signature";

    /**
     * JSON carries an explicit UTF-8 charset and is used for the login and barcode bodies;
     * JSON_NO_UTF8 omits the charset parameter.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType JSON_NO_UTF8 = MediaType.parse("application/json");
    /**
     * Gson target for the social-login reply; only the token field is read.
     */
    static class LoginToken{
        public String token;
    }

    public MiddlewareManager(OkHttpClient okHttpClient, Gson gson,
                             String baseUrl,
                             String userAgent,
                             String signature) {
        // initManager takes userAgent and signature before baseUrl, which is not this
        // constructor's order, so keep the mapping in step when either parameter list changes.
        initManager(okHttpClient, gson, userAgent, signature, baseUrl);
    }

    //region getAvailability

    public String getAvailability(String signature, String origin, String destination, Date departureDate, Date returnDate, String promotionCode, int passengerCount, String outboundProductClasses , String returnProductClasses, BigDecimal outboundMinimumFarePrice, BigDecimal inboundMinimumFarePrice) throws Exception {
        try {
            // With no signature no request is sent; the caller gets null, the same value it gets
            // when the request fails.
            if (signature == null) {
                return null;
            }

            String url = mBaseUrl + "/api/v2/availability?origin=%s&destination=%s&departureDate=%s&paxCount=%s";
            // Dates pass through CalendarDateUtils.formatDate and the count is boxed for %s. For
            // example, AAA to BBB with 2 passengers gives
            // ...?origin=AAA&destination=BBB&departureDate=<formatted>&paxCount=2.
            String urlString = String.format(url, origin, destination, CalendarDateUtils.formatDate(departureDate), Integer.valueOf(passengerCount));
            // Each optional parameter is appended only when non-null, and the promotion code is
            // also skipped when empty. Values are appended as given, without URL encoding.
            if (returnDate != null)
                urlString += "&returnDate=" + CalendarDateUtils.formatDate(returnDate);
            if (promotionCode != null && promotionCode.length() > 0)
                urlString += "&promotionCode=" + promotionCode;
            if(outboundProductClasses != null)
                urlString += "&outboundProductClasses=" + outboundProductClasses;
            if(returnProductClasses != null)
                urlString += "&returnProductClasses=" + returnProductClasses;
            // The BigDecimal is sent through doubleValue(), so a price of 12.50 goes out as 12.5.
            if(outboundMinimumFarePrice != null)
                urlString += "&outboundMinimumFarePrice=" + outboundMinimumFarePrice.doubleValue();
            if(inboundMinimumFarePrice != null)
                urlString += "&inboundMinimumFarePrice=" + inboundMinimumFarePrice.doubleValue();

            Request.Builder builder = new Request.Builder();
            builder.url(urlString);
            builder.addHeader("X-TMA-Signature", signature);
            Request request = builder.build();

            String response = getResponseXML(request, "availability");

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //endregion

    //region User From Companion

    public Boolean updateUserFromCompanion(Companion cpn) {
        // The return type is Boolean so that null can mean no logged-in user or an exception.
        // false means the server answered outside the 2xx range.
        HkeUser user = UserHelper.getTMAUser();
        // The token falls back to an empty string, so the X-AUTH-TOKEN header is still sent, with
        // no value, when UserHelper has none.
        String token = "";

        if (UserHelper.getUserToken() != null)
            token = UserHelper.getUserToken().token;

        if (user != null) {
            // profiles/:ProfileId
            String reqUrl = mBaseUrl + "/api/v2/users/" + user.getTmaUser().getPersonID() + "/profiles/" + cpn.getProfileID();
            try {

                RequestBody requestBody = getRequestBody(cpn);

                Request.Builder builder = new Request.Builder();
                builder.url(reqUrl);
                builder.addHeader("X-AUTH-TOKEN", token);
                builder.put(requestBody);

                Request request = builder.build();
                Response response = getResponse(request);

                // Both file-dump overrides in this class are empty, so these calls have no effect.
                writeRequestToFile("updateCompanion", request);
                writeResponseToFile("updateCompanion", response.toString());

                // isSuccessful is true only for status codes 200 to 299.
                return response.isSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<Companion> getUserFromCompanion() {

        HkeUser user = UserHelper.getTMAUser();
        String token = "";
        if (UserHelper.getUserToken() != null)
            token = UserHelper.getUserToken().token;

        if (user != null) {

            String reqUrl = mBaseUrl + "/api/v2/users/" + user.getTmaUser().getPersonID() + "/profiles";

            try {
                Request.Builder builder = new Request.Builder();
                builder.url(reqUrl);
                builder.addHeader("X-AUTH-TOKEN", token);
                // Sends DELETE to the profiles collection and reads the reply as a JSON array of
                // Companion.
                builder.delete();

                Request request = builder.build();
                Response response = getResponse(request);

                writeResponseToFile("getCompanions", response.toString());
                writeRequestToFile("getCompanions", request);
                // The body can be read only once, so the string is kept and parsed from there.
                String resStr = response.body().string();
                // The anonymous TypeToken subclass keeps the generic List<Companion> type at
                // runtime, so Gson builds Companion elements instead of generic maps.
                Type companionListType = new TypeToken<List<Companion>>() {
                }.getType();
                // A fresh default Gson is used, so any settings on the Gson passed to the
                // constructor do not apply to this parse.
                Gson gson = new Gson();
                return gson.fromJson(resStr, companionListType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Boolean deleteUserFromCompanion(String profileId) {

        HkeUser user = UserHelper.getTMAUser();
        String token = "";

        if (UserHelper.getUserToken() != null)
            token = UserHelper.getUserToken().token;

        if (user != null) {
            // profiles/:ProfileId
            String reqUrl = mBaseUrl + "/api/v2/users/" + user.getTmaUser().getPersonID() + "/profiles/" + profileId;
            try {

                Request.Builder builder = new Request.Builder();
                builder.url(reqUrl);
                builder.addHeader("X-AUTH-TOKEN", token);
                // Uses GET on the single-profile URL. Success is judged only by a 2xx status; the
                // body is not read.
                builder.get();

                Request request = builder.build();

                writeRequestToFile("deleteCompanion", request);

                Response response = getResponse(request);

                writeResponseToFile("deleteCompanion", response.toString());
                writeRequestToFile("deleteCompanion", request);

                return response.isSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Boolean addUserIntoCompanion(Companion cpn) {

        HkeUser user = UserHelper.getTMAUser();
        String token = "";

        if (UserHelper.getUserToken() != null)
            token = UserHelper.getUserToken().token;

        if (user != null) {
            String reqUrl = mBaseUrl + "/api/v2/users/" + user.getTmaUser().getPersonID() + "/profiles";
            try {

                RequestBody requestBody = getRequestBody(cpn);

                Request.Builder builder = new Request.Builder();
                builder.url(reqUrl);
                builder.addHeader("X-AUTH-TOKEN", token);
                // POSTs the companion JSON to the profiles collection; a 2xx status counts as
                // added.
                builder.post(requestBody);

                Request request = builder.build();
                Response response = getResponse(request);

                writeResponseToFile("addCompanion", response.toString());
                writeRequestToFile("addCompanion", request);

                return response.isSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //endregion

    //region hkeAccount

    public HkeLoginResponse hkeAccountLogin(UserCredentials credential) {
        HkeLoginResponse response = null;

        try {
            String reqUrl = mBaseUrl + "/api/v2/users/login";
            // Credentials are serialized by their own toJsonString. No X-AUTH-TOKEN header is sent
            // on this call.
            RequestBody requestBody = RequestBody.create(JSON, credential.toJsonString());

            Request.Builder builder = new Request.Builder();
            builder.url(reqUrl);
            builder.post(requestBody);

            Request request = builder.build();

            writeRequestToFile("accountLogin", request);

            // The inherited helper is given the label and target class. response stays null if
            // anything throws.
            response = getResponse(request, "accountLogin", HkeLoginResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public HkeLoginResponse getHkeAccountProfile() {

        HkeLoginResponse response = null;
        HkeUser user = UserHelper.getTMAUser();
        // Unlike the companion methods, a missing token leaves null here, which skips the request
        // entirely.
        String token = UserHelper.getUserToken() != null ? UserHelper.getUserToken().token : null;

        if (user != null && token != null) {

            String reqUrl = mBaseUrl + "/api/v2/users/" + user.getTmaUser().getPersonID() + "/profiles";

            try {
                Request.Builder builder = new Request.Builder();
                builder.url(reqUrl);
                builder.addHeader("X-AUTH-TOKEN", token);
                // Same DELETE on the profiles collection as getUserFromCompanion, but the reply is
                // parsed as HkeLoginResponse.
                builder.delete();

                Request request = builder.build();

                response = getResponse(request, "getAccountProfile", HkeLoginResponse.class);

                writeResponseToFile("getAccountProfile", response.toString());
                writeRequestToFile("getAccountProfile", request);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    public Boolean hkeAccountProfileUpdate(Companion cpn) {

        HkeUser user = UserHelper.getTMAUser();
        String token = UserHelper.getUserToken() != null ? UserHelper.getUserToken().token : null;

        if (user != null && token != null) {

            // The profile segment is the literal -1, whereas updateUserFromCompanion uses the
            // companion's own profile ID.
            String reqUrl = mBaseUrl + "/api/v2/users/" + user.getTmaUser().getPersonID() + "/profiles/" + "-1";
            try {

                RequestBody requestBody = getRequestBody(cpn);

                Request.Builder builder = new Request.Builder();
                builder.url(reqUrl);
                builder.addHeader("X-AUTH-TOKEN", token);
                builder.put(requestBody);

                Request request = builder.build();
                Response response = getResponse(request);

                writeResponseToFile("updateProfile", response.toString());
                writeRequestToFile("updateProfile", request);

                // Every path in this method yields true or false. Unlike the companion methods it
                // never returns null, even without a user.
                if (response.code() < 200 || response.code() >= 300)
                    return false;
                else
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public PromotionsNew getSinglePromotionNew(final String promotionID, final String language) {
        PromotionsNew singlePromotionItem = null;

        try {
            // The platform is fixed, with its space pre-encoded as %20. The promotion ID and
            // language are inserted unencoded.
            String promotionsUrl = mBaseUrl
                + "/api/v2/promotions/" + promotionID
                + "?languageCode=" + language
                + "&platform=Android%20Phone";

            Request.Builder builder = new Request.Builder();
            builder.url(promotionsUrl);
            Request request = builder.build();

            writeRequestToFile("getSinglePromotion", request);
            singlePromotionItem = getResponse(request, "getSinglePromotion", PromotionsNew.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return singlePromotionItem;
    }

    public int subscribeNewsletter(String email, String firstName, String lastName, String lang) throws Exception {
        {
            // The host comes from HKApplication.ENV rather than mBaseUrl, so the injected base URL
            // does not affect this call.
            String reqUrl = (HKApplication.ENV == Environment.TEST? "https://test.middleware.example" : "https://app.middleware.example") + "/api/v2/newsletter/subscriptions";
            SGContactLegacy legacy = new SGContactLegacy(firstName, lastName, email, lang);

            // The first name, last name, email and language are wrapped in an SGContactLegacy and
            // serialized as the JSON body.
            RequestBody requestBody = getRequestBody(legacy);
            Request.Builder builder = new Request.Builder();
            builder.url(reqUrl);
            builder.addHeader("Content-Type", "application/json");
            builder.post(requestBody);

            Request request = builder.build();

            // Sent through a separate client with full body logging
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(interceptor);
            // A new client is built on each call, so the interceptors and settings of the injected
            // OkHttpClient are not used. BODY level logs headers and full bodies.
            OkHttpClient httpClient = client.build();
            Response response = httpClient.newCall(request).execute();

            // Returns the raw status code; any failure before this, including network errors,
            // propagates as an exception.
            return response.code();
        }
    }

    //endregion

    public String sessionLoginWithSocial(UserCredentials credential) throws Exception {
        RequestBody requestBody = RequestBody.create(JSON, credential.toJsonString());
        Request.Builder builder = new Request.Builder();
        builder.url(mBaseUrl + "/api/v2/session/login?platform=android");
        builder.post(requestBody);
        Request request = builder.build();

        writeRequestToFile("loginWithSocial", request);
        LoginToken token = getResponse(request, "loginWithSocial", LoginToken.class);

        // A missing or empty token is treated like no reply, so callers get either a non-empty
        // token or a MiddlewareException.
        if(token != null && token.token != null && token.token.length() > 0) {
            return token.token;
        }else{
            throw new MiddlewareException("Can't get Token");
        }
    }

    @Nullable
    public String getJwtForCardinal(String orderNumber, Double amount, String currencyCode) {

        // amount is unboxed outside the try block, so it must be non-null. A null amount throws
        // NullPointerException to the caller instead of returning null.
        CardinalJwtRequest cardinalJwtRequest = new CardinalJwtRequest(new CardinalJwtRequest.OrderDetails(orderNumber, amount.doubleValue(), currencyCode));
        String reqUrl = mBaseUrl + "/api/v2/cardinal/jwt";

        try {
            Request.Builder builder = new Request.Builder();
            builder.url(reqUrl);
            RequestBody requestBody = getRequestBody(cardinalJwtRequest);
            builder.post(requestBody);

            Request request = builder.build();
            Response responseAr = getResponse(request);
            String responseBody = responseAr.body().string();

            JSONObject responseJSON = null;
            responseJSON = new JSONObject(responseBody);
            // getString throws JSONException when the reply has no token key; the catch below then
            // makes the method return null.
            String token = responseJSON.getString("token");

            return token;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public CardinalVerifyJwtResponse verifyCardinalConsumerAuthJwt(String jwt) {

        String reqUrl = mBaseUrl + "/api/v2/cardinal/verify";
        // The body is a one-key JSON object, {"token": jwt}.
        HashMap<String, String> jwtCl = new HashMap<>();
        jwtCl.put("token", jwt);

        try {
            Request.Builder builder = new Request.Builder();
            builder.url(reqUrl);
            builder.addHeader("Content-Type", "application/json");
            RequestBody requestBody = getRequestBody(jwtCl);
            builder.post(requestBody);

            Request request = builder.build();
            Response responseAr = getResponse(request);
            String responseBody = responseAr.body().string();

            Gson gson = new Gson();
            return gson.fromJson(responseBody, CardinalVerifyJwtResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public File getQRCodeImage(String firstName, String lastName, String id) throws Exception {
        // The host is chosen by HKApplication.ENV, not mBaseUrl.
        String baseUrl =  HKApplication.ENV == Environment.TEST ? "https://test.middleware.example" : "https://app.middleware.example";
        String urlFormat = baseUrl + "/api/v2/reward-u/qrcode?firstName=%s&lastName=%s&id=%s&width=480&height=480";
        // Names and ID are inserted unencoded, and the image size is fixed at 480 by 480.
        String urlString = String.format(urlFormat, firstName, lastName, id);

        Request.Builder request = new Request.Builder();
        request.url(urlString);

        Response response = getResponse(request.build());
        // Files are named firstName_lastName_id.png in the app's files directory, so a repeat call
        // with the same values overwrites the earlier image.
        File file = new File(HKApplication.getAppContext().getFilesDir(), firstName + "_" + lastName + "_" + id + ".png");
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        // Streams the body straight into the file. Any exception, including from opening the file,
        // reaches the caller.
        sink.writeAll(response.body().source());
        sink.close();

        return file;
    }

    @Nullable
    public CardinalCmpiLookupResponse performCardinalCmpiLookup(CardinalCmpiLookupRequest cardinalCmpiLookupRequest) {

        String url = mBaseUrl + "/api/v2/cardinal/lookup";
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);

            builder.addHeader("Content-Type", "application/json");
            // The lookup request object is serialized as is, and the reply is parsed with a
            // default Gson.
            RequestBody requestBody = getRequestBody(cardinalCmpiLookupRequest);
            builder.post(requestBody);

            Request request = builder.build();
            Response responseArray = getResponse(request);
            String responseBody = responseArray.body().string();

            Gson gson = new Gson();
            return gson.fromJson(responseBody, CardinalCmpiLookupResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public CardinalVerifyV1Response verifyCardinalv1(String paRes, String transactionId) {
        String url = mBaseUrl + "/api/v2/cardinal/v1verify";
        // The body is a two-key JSON object holding paRes and transactionId.
        Map<String, String> params = new HashMap<String, String>();
        params.put("paRes", paRes);
        params.put("transactionId", transactionId);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);

            builder.addHeader("Content-Type", "application/json");
            RequestBody requestBody = getRequestBody(params);
            builder.post(requestBody);

            Request request = builder.build();
            Response responseArray = getResponse(request);
            String responseBody = responseArray.body().string();

            Gson gson = new Gson();
            return gson.fromJson(responseBody, CardinalVerifyV1Response.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getBarCodeForBoardingPass(BarCodedBoardingPass data, int width, int height) throws Exception {
        String baseUrl =  HKApplication.ENV == Environment.TEST ? "https://test.middleware.example" : "https://app.middleware.example";
        // data.barCode.barCodeData is read directly, so the pass and its barCode must be non-null.
        RequestBody body = buildBarcodeJson(data.barCode.barCodeData, width, height);
        String url = baseUrl + "/api/v2/barcode";
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Response resp = getResponse(builder.build());
        // Nothing is returned; callers find the image at the path BoardingPassHelper gives for
        // this pass.
        BufferedSink sink = Okio.buffer(Okio.sink(BoardingPassHelper.getBarCodeImageFile(data)));
        sink.writeAll(resp.body().source());
        sink.close();
    }

    private RequestBody buildBarcodeJson(String barcodeData, int width, int height) {
        String aztecString = "aztec";
        // The JSON is assembled by hand. JSONObject.quote adds the quotes and escapes the data,
        // while width and height go in as bare numbers. For data a"b at 300 by 100 the body is
        // {"type" : "aztec","barcodeData" : "a\"b","width" : 300,"height" : 100}.
        return RequestBody.create(JSON, "{\"type\" : \""+ aztecString +"\",\"barcodeData\" : "+JSONObject.quote(barcodeData)+ ",\"width\" : "+width+",\"height\" : "+height+"}");
    }

    public String commit(String xml) throws Exception {
        // Commits with neither the payment nor the captcha header.
        return this.commit(xml, null, null);
    }

    public String commit(String xml, String captchaToken, String paymentSignature) throws Exception {
        try {
            String reqUrl = mBaseUrl + "/api/v2/commitBooking";
            RequestBody body = getRequestBodyXML(xml);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(reqUrl);
            requestBuilder.post(body);
            Request request = requestBuilder.build();

            if (paymentSignature != null) {
                // A built Request is immutable, so newBuilder copies it to add the header. Each
                // header is added only when its argument is non-null.
                Request.Builder b2 = request.newBuilder();
                b2.addHeader("PaymentNumber", paymentSignature);
                request = b2.build();
            }

            if (captchaToken != null) {
                Request.Builder b3 = request.newBuilder();
                b3.addHeader("CAPTCHA-TOKEN", captchaToken);
                request = b3.build();
            }

            String response = getResponseXML(request, "commit");

            return response;

        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller sees null instead of an exception
            // despite the throws clause.
            e.printStackTrace();
        }
        return null;
    }

    // Request logging is disabled.
    @Override
    protected void writeRequestToFile(String api, Request request) throws Exception {
    }

    // Response logging is disabled.
    @Override
    protected void writeResponseToFile(String api, String response) throws Exception {
    }

    public String sell(String xml) throws Exception {
        try {
            String reqUrl = mBaseUrl + "/api/v2/sell";
            RequestBody body = getRequestBodyXML(xml);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(reqUrl);
            requestBuilder.post(body);

            Request request = requestBuilder.build();

            // The XML reply string comes back unchanged from getResponseXML; any failure yields
            // null.
            String response = getResponseXML(request, "sell");

            return response;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public ExternalRate getExternalRate(String quotedCurrency, String collectedCurrency) throws Exception {
        ExternalRate erc = null;
        try {
            // The base URL and both currency codes are formatted into the query unencoded.
            String reqUrl = String.format("%s/api/v2/mcp?quotedCurrency=%s&collectedCurrency=%s", mBaseUrl, quotedCurrency, collectedCurrency);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(reqUrl);
            Request request = requestBuilder.build();
            ExternalRateResponse res = getResponse(request, "mcc", ExternalRateResponse.class);

            // Only the nested externalRate is returned. A null reply or a logged exception both
            // yield null.
            if (res != null)
                erc = res.externalRate;
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return erc;
    }

    public WeChatPayResponse weChatPayCreate(WeChatPayRequest weChatPayRequest)
        throws Exception {
        WeChatPayResponse response = null;
        try {
            String reqUrl = mBaseUrl + "/api/v2/wechatpay/create";
            RequestBody body = getRequestBody(weChatPayRequest);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(reqUrl);
            requestBuilder.post(body);
            Request request = requestBuilder.build();

            // Failures are logged through AppLogger and give null, not an exception.
            response = getResponse(request, "wechatpay", WeChatPayResponse.class);

        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return response;
    }

    public ChubbInsuranceQuoteResponse getChubbQuote(BookingSession session) throws Exception {
        String reqUrl = mBaseUrl + "/api/v2/chubb";
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(reqUrl);
        requestBuilder.addHeader(HEADER_CHUBB_INSURANCE_SIGNATURE, session.getSignature());
        requestBuilder.addHeader(HEADER_USER_PLATFORM_KEY, "android");
        // DELETE with no body. Only the signature and platform headers identify the quote request.
        requestBuilder.delete();

        // Unlike most methods here, any exception reaches the caller.
        return getResponse(requestBuilder.build(), "getChubbQuote", ChubbInsuranceQuoteResponse.class);
    }

    public BindChubbPolicyResponse bindChubbPolicy(ChubbInsuranceQuoteResponse chubbInsuranceQuoteResponse,
        BookingSession bookingSession) throws Exception {
        // The booking's record locator goes in the query string, so the session must already hold
        // a booking.
        String reqUrl = mBaseUrl + "/api/v2/chubb?recordLocator=" + bookingSession.getBooking().getRecordLocator();

        Map<String, String> paramMap = new HashMap<>();
        // Only the first offer's quote ID is bound. An empty offers list throws
        // IndexOutOfBoundsException to the caller.
        paramMap.put("quoteId", chubbInsuranceQuoteResponse.getOffers().get(0).getQuoteId());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(reqUrl);
        requestBuilder.addHeader(HEADER_CHUBB_INSURANCE_SIGNATURE, bookingSession.getSignature());
        requestBuilder.addHeader(HEADER_USER_PLATFORM_KEY, "android");
        requestBuilder.post(getRequestBody(paramMap));

        return getResponse(requestBuilder.build(), "bindChubbPolicy", BindChubbPolicyResponse.class);
    }

    public List<CancelJourneyVoucher> cancelJourney(CancelJourneyRequest cancelJourney)
        throws Exception {
        List<CancelJourneyVoucher> cancelJourneyVoucherList = null;
        try {
            String reqUrl = mBaseUrl + "/api/v2/cancel";
            RequestBody requestBody = getRequestBody(cancelJourney);

            Request.Builder builderRequest = new Request.Builder();
            builderRequest.url(reqUrl);
            builderRequest.post(requestBody);

            // The TypeToken keeps the List<CancelJourneyVoucher> element type for the inherited
            // parser.
            cancelJourneyVoucherList = getResponse(builderRequest.build(), "cancel",
                new TypeToken<List<CancelJourneyVoucher>>() {
                }.getType());
        } catch (MiddlewareException appException) {
            // Middleware errors are rethrown for the caller to handle; any other exception is
            // logged and yields null.
            throw appException;
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return cancelJourneyVoucherList;
    }

    public String addPayment(String xml) throws Exception {
        try {
            String reqUrl = mBaseUrl + "/api/v2/addPayment";
            RequestBody body = getRequestBodyXML(xml);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(reqUrl);
            requestBuilder.post(body);
            Request request = requestBuilder.build();

            // The XML payment reply is returned as text; errors are printed and yield null.
            String response = getResponseXML(request, "addPayment");

            return response;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isCaptchaEnabled() throws Exception {
        // Defaults to enabled, so the captcha stays on when the request fails or returns no body.
        boolean isEnabled = true;
        try {
            String reqUrl = mBaseUrl + "/api/v2/isCaptchaEnabled";

            Request.Builder builderRequest = new Request.Builder();
            builderRequest.url(reqUrl);

            CaptchaConfigResponse captchaConfigResponse =
                getResponse(builderRequest.build(), "isCaptchaEnabled",
                    CaptchaConfigResponse.class);
            if (captchaConfigResponse != null) {
                isEnabled = captchaConfigResponse.captchaEnabled;
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return isEnabled;
    }
}
