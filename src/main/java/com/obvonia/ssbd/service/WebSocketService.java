/*
 * Android bound service that owns one OkHttp client and the current WebSocket. Callers bind, take
 * the service from LocalBinder, then open a socket with initSocket or connect, send text with
 * sendMessage and close it with disconnect or shutdown. Every text frame from either connection is
 * rebroadcast as the intent "com.obvonia.ssbd.WebSocket.RESULT" with the text under extra
 * "message". SocketListener reconnects on close or failure using shared SbdConnection state: the
 * attempts counter, the static disconnecting flag and the configured retry limit and delay.
 * onCreate must run before any socket call, because the client is created there.
 */
package com.obvonia.ssbd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import okio.ByteString;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.ServerInfo;

import sbd.SbdConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketService extends Service {

    // Binder
    public final LocalBinder binder = new LocalBinder();

    // sbd_connection instance
    public final SbdConnection session = SbdConnection.instance;

    // WebSocket
    public WebSocket webSocket;

    // OkHttpClient
    public OkHttpClient client;

    @Override
    public void onCreate() {
        super.onCreate();

        // The one client made here is reused by initSocket, connect and disconnect.
        client = new OkHttpClient();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same LocalBinder, and its getService hands the caller this
        // service instance for direct calls.
        return binder;
    }

    // Binder
    public final class LocalBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    // Web socket connection of the older engine: the gateway that SelfBagDropCore's table gives
    // its hash app id, or the setting sbd.gateway.url in its place; none ends the session.
    public void initSocket() {
        final SelfBagDropCore core = SelfBagDropCore.getInstance();
        // Server settings are looked up by the core's hashAppId. A missing entry reports
        // connectionFail and returns before any socket is opened, so webSocket keeps its previous
        // value.
        ServerInfo server = core.serverInfoDict.get(core.hashAppId);
        if (server == null) {
            core.connectionFail();
            return;
        }
        core.localMode = server.isLocalMode();
        // When the JVM system property sbd.gateway.url is set, it replaces the server entry's host
        // as the socket URL.
        Request request = new Request.Builder().url(System.getProperty("sbd.gateway.url", server.getHost())).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(final WebSocket webSocket, final String text) {
                // Text frames are relayed in the same broadcast form that SocketListener uses, so
                // receivers treat both connection paths alike.
                Intent messageIntent = new Intent("com.obvonia.ssbd.WebSocket.RESULT");
                messageIntent.putExtra("message", text);
                WebSocketService.this.sendBroadcast(messageIntent);
            }

            @Override
            public void onFailure(final WebSocket webSocket, final Throwable t, final Response response) {
                // This listener never retries; a failure goes straight to connectionFail.
                core.connectionFail();
            }
        });
    }

    public void sendMessage(String message) {
        // Sends on whichever socket was assigned last, whether by initSocket, connect or onOpen.
        webSocket.send(message);
    }

    public void shutdown() {
        disconnect();
    }

    // Web socket connection
    public void connect() {
        // The gateway is picked by session.gatewayIndex, and the bearer token is fetched anew on
        // every call, so each reconnect sends the current access token.
        String accessToken = session.idpManager.getAccessToken();
        Request request = new Request.Builder()
                .url(session.gateways.get(session.gatewayIndex).url)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        SocketListener socketListener = new SocketListener();
        webSocket = client.newWebSocket(request, socketListener);
    }

    // Web socket close
    public void disconnect() {
        try {
            // Idle pooled connections are evicted before the close frame goes out with
            // normal-closure code 1000. Any exception is swallowed, including when no socket
            // exists yet, so disconnect can be called at any time.
            client.connectionPool().evictAll();
            webSocket.close(1000, "socket close");
        } catch (Exception e) {
            // ignore
        }
    }

    // Handle web socket connection
    public final class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(final WebSocket webSocket, final Response response) {
            // connected
            WebSocketService.this.webSocket = webSocket;
        }

        @Override
        public void onMessage(final WebSocket webSocket, final String text) {
            // received text from server
            Intent messageIntent = new Intent("com.obvonia.ssbd.WebSocket.RESULT");
            messageIntent.putExtra("message", text);
            WebSocketService.this.sendBroadcast(messageIntent);
        }

        /**
         * Binary frames are accepted and dropped.
         */
        @Override
        public void onMessage(final WebSocket webSocket, final ByteString bytes) {
            // received bytes from server
        }

        /**
         * While SbdConnection.disconnecting is set, a close does not trigger a retry. The retry
         * limit is read from config on each close. With maxReconnect "3" and attempts starting at
         * 0, the first retry runs at once, the second and third wait milliSeconds, and the next
         * close goes to handleConnectFailure.
         */
        @Override
        public void onClosing(final WebSocket webSocket, final int code, final String reason) {
            // connection is closing
            // If it is disconnecting or disconnected, do nothing
            if (!SbdConnection.disconnecting) {
                // retry if attempts not reach maximum
                if (session.attempts < Integer.parseInt(session.configManager.maxReconnect)) {
                    // wait some times after first attempts
                    if (session.attempts > 0) {
                        // Only the first attempt skips the configured delay, which is a string
                        // parsed to milliseconds.
                        try {
                            Thread.sleep(Integer.parseInt(session.configManager.milliSeconds));
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    // The counter is raised before reconnecting, so a retry that fails again
                    // counts toward the limit.
                    session.attempts++;
                    // The old socket is closed and the pool cleared first; the one-second pause
                    // gives that close time to finish before connect opens a new socket with a new
                    // listener.
                    disconnect();
                    try {
                        // wait a while to close the socket
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        // ignore
                    }
                    connect();
                } else {
                    // Runs once attempts reaches the limit.
                    session.handleConnectFailure();
                }
            }
        }

        /**
         * Failures follow the same rules and share the same attempts counter as closes, so the two
         * together count toward maxReconnect.
         */
        @Override
        public void onFailure(final WebSocket webSocket, final Throwable t, final Response response) {
            // reconnect web socket
            // connection is failed
            if (!SbdConnection.disconnecting) {
                // retry if attempts not reach maximum
                if (session.attempts < Integer.parseInt(session.configManager.maxReconnect)) {
                    // wait some times after first attempts
                    if (session.attempts > 0) {
                        try {
                            Thread.sleep(Integer.parseInt(session.configManager.milliSeconds));
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    session.attempts++;
                    disconnect();
                    try {
                        // wait a while to close the socket
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        // ignore
                    }
                    connect();

                } else {
                    session.handleConnectFailure();
                }
            }
        }

    }

}
