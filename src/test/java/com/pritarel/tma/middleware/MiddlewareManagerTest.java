/*
 * Runs MiddlewareManager against a MockWebServer and checks both the request it builds (method,
 * path, query and headers) and how it reads the reply. initManager runs before any call and
 * receives the client, Gson, the user agent, the app key and the base URL. Each test enqueues its
 * replies in the order its calls consume them.
 */
package com.pritarel.tma.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.pritarel.tma.middleware.message.MessageWrap;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The middleware REST calls: the request that goes out and how the reply is read. */
public class MiddlewareManagerTest {

  private MockWebServer server;
  private MiddlewareManager manager;

  @Before
  public void start() throws Exception {
    server = new MockWebServer();
    server.start();
    manager = new MiddlewareManager();
    String baseUrl = server.url("/").toString().replaceAll("/$", "");
    manager.initManager(new OkHttpClient(), new Gson(), "TestAgent/1.0", "app-key", baseUrl);
  }

  @After
  public void stop() throws Exception {
    server.shutdown();
  }

  @Test
  public void sessionLoginWithFlowTypeSendsTheAppHeadersAndReadsTheToken() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"token\":\"tok-1\"}"));

    assertEquals("tok-1", manager.sessionLoginWithFlowType(2));

    RecordedRequest request = server.takeRequest();
    assertEquals("GET", request.getMethod());
    assertEquals("/api/v2/session/login?platform=android&flowType=2", request.getPath());
    assertEquals("TestAgent/1.0", request.getHeader("User-Agent"));
    assertEquals("android", request.getHeader("User-Platform"));
    // The app key goes out as the Authorization header exactly as given, with no scheme in front.
    assertEquals("app-key", request.getHeader("Authorization"));
  }

  @Test
  public void loginFailsWithoutATokenOrOnAServerError() throws Exception {
    // An empty token and a 503 must both raise MiddlewareException; the 503 fails even though its
    // body carries a token.
    server.enqueue(new MockResponse().setBody("{\"token\":\"\"}"));
    server.enqueue(new MockResponse().setResponseCode(503).setBody("{\"token\":\"tok-2\"}"));
    for (int i = 0; i < 2; i++) {
      try {
        manager.sessionLogin();
        fail("no token may pass");
      } catch (MiddlewareException expected) {
        // The first failure's message is expected to mention Token, and the second's the status
        // 503.
        assertTrue(expected.getMessage(), expected.getMessage().contains(i == 0 ? "Token" : "503"));
      }
    }
  }

  @Test
  public void messagesComeNewestFirst() throws Exception {
    // Replies arrive out of date order (1000, 3000, 2000), so the assertions show the list sorted
    // by dateCreated, newest first.
    server.enqueue(new MockResponse().setBody("[{\"dateCreated\":1000,\"translations\":[]},"
        + "{\"dateCreated\":3000,\"translations\":[]},{\"dateCreated\":2000,\"translations\":[]}]"));

    List<MessageWrap> messages = manager.getMessageList("en");

    assertEquals(3000, messages.get(0).dateCreated);
    assertEquals(2000, messages.get(1).dateCreated);
    assertEquals(1000, messages.get(2).dateCreated);
    // The platform value contains a space, which goes out encoded as %20.
    assertEquals("/api/v2/messages?languageCode=en&platform=Android%20Phone", server.takeRequest().getPath());
  }
}
