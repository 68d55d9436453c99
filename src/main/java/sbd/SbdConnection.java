package sbd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.BCBPListObj;
import com.obvonia.ssbd.common.model.CancelSessionReq;
import com.obvonia.ssbd.common.model.ConfirmedBagObj;
import com.obvonia.ssbd.common.model.ServerInfo;
import com.obvonia.ssbd.common.util.Util;
import com.obvonia.ssbd.common.util.bcbp.BPDecodeEngine;
import com.obvonia.ssbd.service.WebSocketService;
import com.obvonia.ssbd.ui.PairingFlow.FlightSelectionActivity;
import com.obvonia.ssbd.ui.PairingFlow.PlaceBagTutorialActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.boardingpass.parse.BoardingPass;
import app.model.SbdError;
import codes.CodeGenerator;

/**
 * One self bag drop session of the newer screens: the host activity, the language, the boarding
 * passes and the hashed app id, which picks the gateway from SelfBagDropCore's table. An app id
 * that is not in the table gets no gateway.
 */
public class SbdConnection {

    // The session that WebSocketService serves
    public static SbdConnection instance;

    // Set while the session is being closed, so a closing socket is not reconnected
    public static volatile boolean disconnecting;

    // The page (SelfBagDropStatus code) of the screen in front
    public static int currentPage = -1;
    public static boolean closed;
    public static int connectionState;
    public static WebSocketServiceConnection serviceConnection;
    // Times out the request that waits for the gateway's reply
    public static final Monitor monitor = new Monitor();
    // The screens' view models, told of each gateway reply
    public static final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public final Activity activity;
    public final String language;
    public final String bcbpList;
    public final String vci;

    public final List<Gateway> gateways = new ArrayList<>();
    public int gatewayIndex;
    public int attempts;
    public final IdpManager idpManager = new IdpManager();
    public final ConfigManager configManager = new ConfigManager();

    public final Context context;
    public SessionEndListener sessionEndListener = new SessionEndListener();
    public MessageReceiver receiver;
    public WebSocketService webSocketService;
    public final SessionStore sessionStore = new SessionStore();
    public final Config config = new Config();
    // BCBP strings of the boarding passes, and the same passes decoded
    public final List<Object> flights = new ArrayList<>();
    public final List<Object> pendingItems = new ArrayList<>();
    public String selectedFlight;
    public String barcode;
    // The passport MRZ that the kiosk read
    public String deviceId;
    public String userId;
    // The bag tag number (LPN) of the bag on the belt
    public String lastError;
    // Claim tags of the dropped bags
    public final List<ConfirmedBagObj> queue = new ArrayList<>();
    public double currentWeight;
    public double progress;
    public double weightDifference;
    public int bagCount;
    public String sessionId;
    public String counter;

    public SbdConnection(Activity activity, String language, String bcbpList, String vci) {
        this.activity = activity;
        this.language = language;
        this.bcbpList = bcbpList;
        this.vci = vci;
        this.context = activity;
        disconnecting = false;
        closed = false;
        currentPage = -1;
        try {
            BCBPListObj list = new Gson().fromJson(bcbpList, BCBPListObj.class);
            for (int i = 0; i < list.getBCBPList().size(); i++) {
                String bcbp = list.getBCBPList().get(i).getBCBP();
                if (new BPDecodeEngine().decode(bcbp, false) != null) {
                    flights.add(bcbp);
                    pendingItems.add(BoardingPass.of(bcbp));
                }
            }
        } catch (Exception ex) {
            // an unreadable list leaves no flight
        }
        ServerInfo server = SelfBagDropCore.serverInfoTable().get(vci);
        if (server != null) {
            // The setting sbd.gateway.url points the session at another host (a local gateway).
            gateways.add(new Gateway(System.getProperty("sbd.gateway.url", server.getHost())));
        }
        instance = this;
    }

    /**
     * The session id: the SHA-256 (hex) of the given text, here the Hong Kong time.
     */
    public static String genHashToken(String text) {
        return Util.sha256String(text);
    }

    // No gateway could be reached: the session ends
    public void handleConnectFailure() {
        disconnecting = true;
        // The socket's callbacks run on OkHttp's threads; the screens hear of it on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            String message = context.getString(R.string.err_cm_no_response_from_server);
            if (listeners.isEmpty()) showOnHost(message);
            else notifyError(-1, message);
        });
    }

    /**
     * Before any bag drop screen opens, the screen that started the session tells the failure
     * (handing the dialog to it when it is an SbdListener), and the session ends.
     */
    private void showOnHost(String message) {
        release();
        if (activity.isFinishing()) return;
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
        if (activity instanceof SbdListener) {
            SbdListener host = (SbdListener) activity;
            dialog.setOnShowListener(d -> host.onShowDialog(dialog));
            dialog.setOnDismissListener(d -> host.onDismissDialog(dialog));
        }
        dialog.show();
    }

    /**
     * The socket is open: asks for the gateway's config and opens the first screen, the place-bag
     * tutorial with one boarding pass, else the flight selection.
     */
    public void start(WebSocketService service) {
        webSocketService = service;
        if (gateways.isEmpty()) {
            handleConnectFailure();
            return;
        }
        service.connect();
        JsonObject getConfig = new JsonObject();
        getConfig.addProperty("Function", "GetConfig");
        getConfig.addProperty("OperatingCarrier", "UO");
        sendMessage(-1, -1, getConfig.toString());
        if (flights.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, flights.size() == 1 ? PlaceBagTutorialActivity.class : FlightSelectionActivity.class);
        if (flights.size() == 1) {
            selectedFlight = (String) flights.get(0);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Sends a request to the gateway with the session's id, counter and a new unique id, and waits
     * at most the given seconds for the reply (none when not positive).
     */
    public void sendMessage(int status, int seconds, String json) {
        JsonObject request = new Gson().fromJson(json, JsonObject.class);
        request.addProperty("UniqueId", new CodeGenerator(new SecureRandom()).generate());
        if (sessionId != null) {
            request.addProperty("SessionId", sessionId);
            request.addProperty("Counter", counter);
        }
        request.addProperty("Status", status);
        monitor.stop();
        if (seconds > 0) {
            monitor.start(this, seconds);
        }
        webSocketService.sendMessage(request.toString());
    }

    /**
     * Cancels the session at the gateway.
     */
    public void requestConfig() {
        CancelSessionReq request = new CancelSessionReq();
        request.setFunction("CancelSession");
        request.setCancelType("CANCEL");
        request.setRemarks("");
        try {
            sendMessage(-1, -1, new Gson().toJson(request));
        } catch (Exception ex) {
            // the socket is already gone
        }
    }

    public void disconnect() {
        disconnecting = true;
        if (webSocketService != null) {
            webSocketService.disconnect();
        }
    }

    // Ends the session: no more replies, no reconnects
    public void release() {
        monitor.stop();
        disconnect();
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ex) {
                // not registered
            }
            receiver = null;
        }
        listeners.clear();
        if (instance == this) {
            instance = null;
        }
    }

    // A gateway reply, handed to every screen that listens
    public void onMessage(String message) {
        monitor.stop();
        JsonObject reply;
        try {
            reply = new Gson().fromJson(message, JsonObject.class);
        } catch (Exception ex) {
            return;
        }
        if (reply.has("SessionId") && !reply.get("SessionId").isJsonNull()) {
            sessionId = reply.get("SessionId").getAsString();
            counter = reply.has("Counter") ? reply.get("Counter").getAsString() : counter;
        }
        if (reply.has("Code") && reply.get("Code").getAsInt() == -4) {
            notifyError(-4, context.getString(R.string.err_cm_session_expired));
            return;
        }
        if (reply.has("Function") && "GetConfig".equals(reply.get("Function").getAsString())) {
            if (reply.has("Config")) {
                applyConfig(new Gson().fromJson(reply.get("Config").getAsString(), JsonObject.class));
            }
            return;
        }
        for (MessageListener listener : listeners) {
            listener.onMessage(currentPage, message);
        }
    }

    // The gateway's settings (a JSON text of decimal strings) in place of the defaults
    private void applyConfig(JsonObject settings) {
        config.weight = setting(settings, "allowedWeight", config.weight);
        config.expectedBags = setting(settings, "securityConsentCount", config.expectedBags);
        config.weightTolerance = setting(settings, "weightDiffTolerance", config.weightTolerance);
        config.expectedWeightBagCheckIn = setting(settings, "heavyBagWeight", config.expectedWeightBagCheckIn);
        config.expectedWeightDifferenceBagCheckIn = setting(settings, "weightDiffTolerance", config.expectedWeightDifferenceBagCheckIn);
        config.bm7Times = setting(settings, "scanBagTagRetryCount", config.bm7Times);
        configManager.countDownNum = setting(settings, "bagMoveCounter", configManager.countDownNum);
        configManager.maxReconnect = setting(settings, "serverConnFailureRetryCount", configManager.maxReconnect);
        configManager.milliSeconds = setting(settings, "serverConnFailureWaitInterval", configManager.milliSeconds);
    }

    private static String setting(JsonObject settings, String name, String fallback) {
        return settings.has(name) ? settings.get(name).getAsString() : fallback;
    }

    public void notifyError(int code, String text) {
        SbdError error = new SbdError();
        error.count = code;
        error.label = text;
        error.value = "";
        for (MessageListener listener : listeners) {
            listener.onError(error);
        }
    }

    public interface MessageListener {
        void onMessage(int page, String message);

        void onError(SbdError error);
    }

    // Told when the session ends, finished or cancelled by the passenger
    public static class SessionEndListener {
        public void onFinished(Context context) {
        }

        public void onCancelled(Context context) {
        }
    }

    public static final class SessionStore {
        public boolean failed;
        public boolean overHeight;
    }

    // The gateway's limits, as decimal strings
    public static final class Config {
        public String weight = "50";
        public String expectedBags = "1";
        public String weightTolerance = "0.2";
        public String expectedWeightBagCheckIn = "20";
        public String expectedWeightDifferenceBagCheckIn = "0.2";
        public String bm7Times = "1";
    }

    public static final class Monitor {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Runnable timeout;

        public void start(SbdConnection connection, int seconds) {
            timeout = () -> connection.notifyError(-1, connection.context.getString(R.string.err_cm_no_response_from_server));
            handler.postDelayed(timeout, seconds * 1000L);
        }

        public void stop() {
            if (timeout != null) {
                handler.removeCallbacks(timeout);
                timeout = null;
            }
        }
    }

    public static final class Gateway {
        public final String url;

        public Gateway(String url) {
            this.url = url;
        }
    }

    public static final class IdpManager {
        public String accessToken = "";

        public String getAccessToken() {
            return accessToken;
        }
    }

    // The reconnect settings, kept as decimal strings as the gateway's config sends them
    public static final class ConfigManager {
        public String maxReconnect = "5";
        public String milliSeconds = "2000";
        public String countDownNum = "3";
    }
}
