/*
 * Sends the app's REST and XML calls to the middleware at mBaseUrl through OkHttp and maps the
 * replies with Gson. initManager must run before any call: it stores the Gson, base URL, agent and
 * token, and wraps the supplied client with an interceptor that sets the shared headers. Each
 * endpoint method builds a Request and passes it to the writeRequestToFile hook. It then runs the
 * request through one of the getResponse overloads, which checks the status, hands the body text
 * to writeResponseToFile and deserializes it. Most endpoint methods catch every exception and
 * return null, false, 0 or an empty list. The session-login methods let failures propagate.
 */
package com.pritarel.tma.middleware;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.pritarel.tma.middleware.account.Fop;
import com.pritarel.tma.middleware.account.GetAccountBookingsResponse;
import com.pritarel.tma.middleware.account.LoginResponse;
import com.pritarel.tma.middleware.account.TMAProfile;
import com.pritarel.tma.middleware.loyalty.FindPersonRequest;
import com.pritarel.tma.middleware.loyalty.FindPersonResponse;
import com.pritarel.tma.middleware.message.MessageWrap;
import com.pritarel.tma.middleware.promotion.Promotion;
import com.pritarel.tma.middleware.transaction.Transaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MiddlewareManager {

  /**
   * Sent as the platform query value of the session-login calls.
   */
  private final static String PLATFORM_DEFAULT = "android";
  /**
   * Already URL-encoded with %20, because it is concatenated straight into the message and
   * promotion URLs.
   */
  private final static String PLATFORM = "Android%20Phone";

  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
  private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");
  private static final String HEADER_NAME_USER_AGENT = "User-Agent";
  private static final String HEADER_NAME_USER_PLATFORM = "User-Platform";
  private static final String USER_PLATFORM_VALUE = "android";
  private static final String HEADER_NAME_AUTHORIZATION = "Authorization";

  /**
   * Endpoint paths are appended to this value and each path starts with "/".
   */
  protected String mBaseUrl;
  private String mUserAgent;
  private String mToken;
  /**
   * Stays null until initManager receives a non-null client. Until then, newCall throws
   * NullPointerException. The booking methods check for null first, and the other methods catch
   * the exception or pass it on.
   */
  private OkHttpClient okHttpClient;
  private Gson gson;

  /**
   * The agent and token are captured once by the interceptor, so a new token takes effect only
   * after initManager runs again. If okHttpClient is null, no new client is built and any earlier
   * client stays in place. The client is derived with newBuilder, so it shares the original's
   * configuration and connection resources.
   */
  public void initManager(OkHttpClient okHttpClient, Gson gson, String userAgent, String token, String baseUrl) {
    this.gson = gson;
    this.mUserAgent = userAgent;
    this.mToken = token;
    this.mBaseUrl = baseUrl;

    if (okHttpClient != null) {
      OkHttpClient.Builder builder = okHttpClient.newBuilder();
      builder.addInterceptor(new MyInterceptor(userAgent, token));
      this.okHttpClient = builder.build();
    }
  }

  // Replaces the user agent, platform and authorization headers on every request
  public class MyInterceptor implements Interceptor {

    private final String userAgent;
    /**
     * Only ever set in the constructor.
     */
    private String token;

    public MyInterceptor(String agent, String token) {
      this.userAgent = agent;
      this.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      Request original = chain.request();
      Request.Builder requestBuilder = original.newBuilder();

      requestBuilder.removeHeader(HEADER_NAME_USER_AGENT);
      requestBuilder.removeHeader(HEADER_NAME_USER_PLATFORM);
      requestBuilder.removeHeader(HEADER_NAME_AUTHORIZATION);

      requestBuilder.addHeader(HEADER_NAME_USER_AGENT, userAgent);
      requestBuilder.addHeader(HEADER_NAME_USER_PLATFORM, USER_PLATFORM_VALUE);
      requestBuilder.addHeader(HEADER_NAME_AUTHORIZATION, this.token);

      Request request = requestBuilder.build();
      return chain.proceed(request);
    }
  }

  // Hook for subclasses; does nothing by default
  protected void writeRequestToFile(String service, Request request) throws Exception {
  }

  // Hook for subclasses; does nothing by default
  protected void writeResponseToFile(String service, String response) throws Exception {
  }

  /**
   * Runs synchronously through the Firebase Performance wrapper of Call.execute. It must not be
   * called on the Android main thread.
   */
  protected Response getResponse(Request request) throws Exception {
    return FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
  }

  /**
   * Unlike the other helpers, this never checks the status code: an error reply with a body is
   * still returned as a stream. The caller owns the stream and must close it to release the
   * connection.
   */
  protected InputStream getResponseStream(Request request, String service) throws Exception {
    Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
    InputStream istream = response.body() != null ? response.body().byteStream() : null;
    if (istream == null) {
      throw new MiddlewareException(service + " error. Code: " + response.code() + ", " + response.message());
    }

    return istream;
  }

  /**
   * The body is read and passed to the hook before the status check, so error bodies are recorded
   * too. For example, a 500 reply whose body contains "Envelope" is returned as a string, while a
   * 500 without it, or a 404, throws MiddlewareException.
   */
  protected String getResponseXML(Request request, String service) throws Exception {

      Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));

      String responseString;
      responseString = response.body() != null ? response.body().string() : "";

      writeResponseToFile(service, responseString);

      if (response.code() != HttpURLConnection.HTTP_OK && response.code() != HttpURLConnection.HTTP_CREATED) {
          // A server error that still carries an envelope is handed back to the caller
          if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR && responseString.contains("Envelope")) {
              return responseString;
          } else {
              throw new MiddlewareException(service + " error. Code: " + response.code() + ", " + response.message());
          }
      } else {
          return responseString;
      }
  }

  /**
   * A status other than 200 or 201 closes the response and throws, with a message such as "login
   * error. Code: 401, Unauthorized". body().string() consumes and closes the body. returnType
   * takes priority over returnRawType. If both are null, the body is read and logged but null is
   * returned. An empty body also deserializes to null.
   */
  protected <T> T getResponse(Response response, String service, Class<T> returnType,
      Type returnRawType) throws Exception {
    if (response.code() != HttpURLConnection.HTTP_OK
        && response.code() != HttpURLConnection.HTTP_CREATED) {
      response.close();
      throw new MiddlewareException(service + " error. Code: " + response.code() + ", " + response.message());
    }

    String responseString;
    responseString = response.body() != null ? response.body().string() : "";

    writeResponseToFile(service, responseString);
    T ret = null;
    if (returnType != null) {
      ret = gson.fromJson(responseString, returnType);
    } else if (returnRawType != null) {
      ret = gson.fromJson(responseString, returnRawType);
    }

    return ret;
  }

  protected <T> T getResponse(Request request, String service, Class<T> returnType,
      Type returnRawType) throws Exception {
    // Executes first through the single-argument overload, so subclasses that override it change
    // every JSON call.
    Response response = getResponse(request);

    return getResponse(response, service, returnType, returnRawType);
  }

  /**
   * Used when only success matters: the result is always null, and a non-2xx status still throws.
   */
  protected <T> T getResponse(Request request, String service) throws Exception {
    return getResponse(request, service, null, null);
  }

  protected <T> T getResponse(Request request, String service, Class<T> returnType) throws Exception {
    return getResponse(request, service, returnType, null);
  }

  protected <T> T getResponse(Request request, String service, Type returnRawType) throws Exception {
    return getResponse(request, service, null, returnRawType);
  }

  protected RequestBody getRequestBody(Object object) throws Exception {
    String json = gson.toJson(object);
    return RequestBody.create(JSON, json);
  }

  protected RequestBody getRequestBodyXML(String xml) throws Exception {
    return RequestBody.create(XML, xml);
  }

  // Escapes backslashes and quotes so a value can be placed inside a JSON string literal
  private static String escapeJson(String value) {
    // A null value gives null, which string concatenation writes as the text null. Backslashes are
    // doubled before quotes are escaped, so the backslash added to a quote is not doubled again.
    // For example, a"b\ becomes a\"b\\.
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  // Session Login
  static class LoginToken {
    public String token;
  }

  /**
   * Returns null when the request fails, the status is not 2xx or the body is empty, because every
   * exception is caught here.
   */
  public LoginResponse accountLogin(String login,String password){

    LoginResponse response = null;
    try {
      String loginInfo = "{\"email\" : \""+escapeJson(login)+"\",\"password\" : \""+escapeJson(password)+"\"}";
      RequestBody body = RequestBody.create(JSON,loginInfo);

      Request.Builder builder = new Request.Builder();
      builder.url(mBaseUrl + "/api/v2/users/login");
      builder.post(body);
      Request request = builder.build();
      writeRequestToFile("accountLogin", request);
      response = getResponse(request, "accountLogin", LoginResponse.class);
    }catch (Exception e){
      e.printStackTrace();
    }
    return response;
  }

  /**
   * HTTP failures propagate to the caller. A reply without a non-empty token throws
   * MiddlewareException("Can't get Token").
   */
  public String sessionLoginWithAccount(String agentCode, String password) throws Exception {
    String loginInfo = "{\"agent\" : \""+escapeJson(agentCode)+"\",\"password\" : \""+escapeJson(password)+"\"}";
    RequestBody body = RequestBody.create(JSON,loginInfo);

    Request.Builder builder = new Request.Builder();
    builder.url(mBaseUrl + "/api/v2/session/login?platform=" + PLATFORM_DEFAULT);
    builder.post(body);
    Request request = builder.build();

    writeRequestToFile("loginWithAccount", request);
    LoginToken response = getResponse(request, "loginWithAccount", LoginToken.class);

    if (response != null && response.token != null && response.token.length() > 0) {
      return response.token;
    } else {
      throw new MiddlewareException("Can't get Token");
    }
  }

  public String sessionLogin() throws Exception {
    return sessionLogin(PLATFORM_DEFAULT);
  }

  /**
   * A GET request, since no method is set. The platform value is concatenated without encoding.
   * The same empty-token rule as sessionLoginWithAccount applies.
   */
  public String sessionLogin(String platform) throws Exception {
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(mBaseUrl + "/api/v2/session/login?platform=" + platform);
    requestBuilder.addHeader("Cache-Control", "no-cache");
    Request request = requestBuilder.build();

    writeRequestToFile("login", request);
    LoginToken response = getResponse(request, "login", LoginToken.class);

    if (response != null && response.token != null && response.token.length() > 0) {
      return response.token;
    } else {
      throw new MiddlewareException("Can't get Token");
    }
  }

  public String sessionLoginWithFlowType(int flowType) throws Exception {
    return sessionLoginWithFlowType(flowType, PLATFORM_DEFAULT);
  }

  /**
   * flowType is appended as a decimal integer, for example platform=android&flowType=2.
   */
  public String sessionLoginWithFlowType(int flowType, String platform) throws Exception {
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(mBaseUrl + "/api/v2/session/login?platform=" + platform + "&flowType=" + flowType);
    Request request = requestBuilder.build();

    writeRequestToFile("loginWithFlowType", request);
    LoginToken response = getResponse(request, "loginWithFlowType", LoginToken.class);

    if (response != null && response.token != null && response.token.length() > 0) {
      return response.token;
    } else {
      throw new MiddlewareException("Can't get Token");
    }
  }

  /**
   * Returns the new id only when the reply is marked pending. A result of 0 means the call failed,
   * the reply was empty or it was not pending. Despite the throws clause, every exception is
   * caught.
   */
  public long insertTransaction(Transaction transaction) throws Exception {
    long teststransId = 0;
    try {
      String url = mBaseUrl + "/api/v2/transactions";
      RequestBody body = getRequestBody(transaction);
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.post(body);
      Request request = requestBuilder.build();
      writeRequestToFile("createTransaction", request);
      Transaction response = getResponse(request, "createTransaction", Transaction.class);

      if (response != null && response.getPending()) {
        teststransId = response.getId();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return teststransId;
  }

  /**
   * Sends the same URL as insertTransaction but with PUT. The result is true only for a 200 or 201
   * status. The reply body is ignored.
   */
  public boolean updateTransaction(Transaction transaction) throws Exception {
    try {
      String url = mBaseUrl + "/api/v2/transactions";
      RequestBody body = getRequestBody(transaction);
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.put(body);
      Request request = requestBuilder.build();
      writeRequestToFile("updateTransaction", request);
      getResponse(request, "updateTransaction");

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * messageId and languageCode are inserted without URL encoding. Any failure yields null.
   */
  public MessageWrap getSingleMessage(String messageId, String languageCode) {

      MessageWrap message = null;
      try {
          Request.Builder reqBuilder = new Request.Builder();
          reqBuilder.url(mBaseUrl +
                  "/api/v2/messages/" +
                  messageId +
                  "?languageCode=" +
                  languageCode +
                  "&platform=" +
                  PLATFORM);

          Request request = reqBuilder.build();
          writeRequestToFile("getSingleMessage", request);
          message = getResponse(request, "getSingleMessage", MessageWrap.class);

      } catch (Exception e) {
          e.printStackTrace();
      }

      return message;
  }

  public Promotion getSinglePromotion(String promotionId, String languageCode) {

      Promotion promotion = null;
      try {
          Request.Builder requestBuilder = new Request.Builder();
          requestBuilder.url(mBaseUrl +
                  "/api/v2/promotions/" +
                  promotionId +
                  "?languageCode=" +
                  languageCode +
                  "&platform=" +
                  PLATFORM);

          Request request = requestBuilder.build();

          writeRequestToFile("getSinglePromotion", request);
          promotion = getResponse(request, "getSinglePromotion", Promotion.class);
      } catch (Exception e) {
          e.printStackTrace();
      }
      return promotion;
  }

  /**
   * If the request throws, the empty list created above is returned. If the reply body is empty,
   * Gson gives null and null is returned.
   */
  public List<MessageWrap> getMessageList(String languageCode){
      List<MessageWrap> messages = new ArrayList<>();
      try {

          Request.Builder requestBuilder = new Request.Builder();
          requestBuilder.url(mBaseUrl +
                  "/api/v2/messages" +
                  "?languageCode=" +
                  languageCode +
                  "&platform=" +
                  PLATFORM);

          Request request = requestBuilder.build();
          writeRequestToFile("getMessageList", request);
          Type listType = new TypeToken<List<MessageWrap>>(){}.getType();
          messages = getResponse(request,"getMessageList",listType);

          // Newest messages first
          if(messages != null) {
              Collections.sort(messages, new Comparator<MessageWrap>() {
                  @Override
                  public int compare(MessageWrap lhs, MessageWrap rhs) {
                      // Compares rhs with lhs, so larger dateCreated values come first: entries
                      // dated 200 and 100 end up in that order.
                      return Long.valueOf(rhs.dateCreated).compareTo(Long.valueOf(lhs.dateCreated));
                  }
              });
          }

      }catch (Exception e){
          e.printStackTrace();
      }
      return messages;
  }


  /**
   * The caller builds the body. true means a 200 or 201 status.
   */
  public boolean registerPush(RequestBody body) throws Exception {
    try {
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(mBaseUrl + "/api/v2/registerDevice");
      requestBuilder.post(body);
      Request request = requestBuilder.build();

      writeRequestToFile("registerDevice", request);
      getResponse(request, "registerDevice");

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean unSubscribePush(RequestBody body) {
    try {
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(mBaseUrl + "/api/v2/unsubscribeDevice");
      requestBuilder.post(body);
      Request request = requestBuilder.build();

      writeRequestToFile("unsubscribeDevice", request);
      getResponse(request, "unsubscribeDevice");

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Sends X-AUTH-TOKEN in addition to the Authorization header set by the interceptor. mBaseUrl
   * becomes part of the format pattern, so it must not contain a percent sign. A null profile
   * throws inside the try block and yields false.
   */
  public boolean updateAccountProfile(String token, String userID, TMAProfile profile) throws Exception {
    try {
      String profileID = String.valueOf(profile.profileID);
      String url = String.format(mBaseUrl + "/api/v2/users/%s/profiles/%s?verbose=true",
          userID, profileID);

      RequestBody body = getRequestBody(profile);
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader("X-AUTH-TOKEN", token);
      requestBuilder.post(body);
      Request request = requestBuilder.build();
      writeRequestToFile("updateProfile", request);
      getResponse(request, "updateProfile");

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public boolean updateAccountPayment(String token, String userID, Fop fop) throws Exception {
    try {
      String fopID = String.valueOf(fop.fopID);
      String url = String.format(mBaseUrl + "/api/v2/users/%s/fop/%s?verbose=true",
          userID, fopID);

      RequestBody body = getRequestBody(fop);
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader("X-AUTH-TOKEN", token);
      requestBuilder.post(body);
      Request request = requestBuilder.build();
      writeRequestToFile("updatePayment", request);
      getResponse(request, "updatePayment");

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Returns false without a request if the client is not set up or the token is null. Only spaces
   * in lastName are encoded, as %20. A null lastName throws inside the try block and gives false.
   * true only means the server answered 200 or 201, since the booking body is discarded.
   */
  public boolean getBookingByLastName(String token, String bookingNumber, String lastName) {
    try {
      if (okHttpClient == null || token == null) {
        return false;
      }
      String url = String.format(mBaseUrl + "/api/v2/booking?recordLocator=%s&lastName=%s",
          bookingNumber, lastName.replaceAll(" ", "%20"));

      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader("X-TMA-Signature", token);
      Request request = requestBuilder.build();

      writeRequestToFile("booking", request);
      getResponse(request, "booking");

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The email is inserted without encoding. The same null checks and true-on-2xx rule as
   * getBookingByLastName apply.
   */
  public boolean getBookingByRecordLocator(String signature, String bookingNumber, String email) {
    try {
      if (okHttpClient == null || signature == null) {
        return false;
      }
      String url = String.format(mBaseUrl + "/api/v2/booking?recordLocator=%s&email=%s",
          bookingNumber, email);

      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader("X-TMA-Signature", signature);
      Request request = requestBuilder.build();

      writeRequestToFile("booking", request);
      getResponse(request, "booking");

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Neither name is space-encoded here, unlike the lastName in getBookingByLastName.
   */
  public boolean getBookingByRecordLocator(String signature, String bookingNumber, String firstName, String lastName) {
    try {
      if (okHttpClient == null || signature == null) {
        return false;
      }
      String url = String.format(mBaseUrl + "/api/v2/booking?recordLocator=%s&firstname=%s&lastname=%s",
          bookingNumber, firstName, lastName);

      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader("X-TMA-Signature", signature);
      Request request = requestBuilder.build();

      writeRequestToFile("booking", request);
      getResponse(request, "booking");

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The agent argument fills the users path segment and identifier fills the agent segment. Any
   * failure returns null.
   */
  public GetAccountBookingsResponse getAccountBookingsByAgent(String token, String agent,String identifier) throws Exception {
    GetAccountBookingsResponse accountBookingsResponse = null;
    try {
      String url = String.format(mBaseUrl + "/api/v2/users/%s/agent/%s/bookingsByAgent",
              agent, identifier);

      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader("X-AUTH-TOKEN", token);
      Request request = requestBuilder.build();

      writeRequestToFile("getBookingsByAgent", request);
      accountBookingsResponse = getResponse(request, "getBookingsByAgent", GetAccountBookingsResponse.class);
      return accountBookingsResponse;

    } catch (Exception e) {
      e.printStackTrace();
      return accountBookingsResponse;
    }
  }

  /**
   * Posts the request serialized by the shared Gson. Any failure, or an empty reply, returns null.
   */
  public FindPersonResponse findPerson(FindPersonRequest findPersonRequest){

      FindPersonResponse findPersonResponse = null;
      try {
          String url = mBaseUrl + "/api/v2/findPerson";
          RequestBody body = getRequestBody(findPersonRequest);
          Request.Builder requestBuilder = new Request.Builder();
          requestBuilder.url(url);
          requestBuilder.post(body);
          Request request = requestBuilder.build();
          writeRequestToFile("findPerson",request);
          findPersonResponse = getResponse(request,"findPerson",FindPersonResponse.class);
          return findPersonResponse;
      }catch (Exception e){
          e.printStackTrace();
          return findPersonResponse;
      }
  }

}
