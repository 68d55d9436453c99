package sbd;

import android.app.Activity;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.ServerInfo;
import com.obvonia.ssbd.common.util.Util;

import java.util.ArrayList;
import java.util.List;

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

    public final Activity activity;
    public final String language;
    public final String bcbpList;
    public final String vci;

    public final List<Gateway> gateways = new ArrayList<>();
    public int gatewayIndex;
    public int attempts;
    public final IdpManager idpManager = new IdpManager();
    public final ConfigManager configManager = new ConfigManager();

    public SbdConnection(Activity activity, String language, String bcbpList, String vci) {
        this.activity = activity;
        this.language = language;
        this.bcbpList = bcbpList;
        this.vci = vci;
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
        if (activity != null) {
            activity.finish();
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
    }
}
