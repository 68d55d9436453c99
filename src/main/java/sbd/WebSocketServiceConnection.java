package sbd;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obvonia.ssbd.service.WebSocketService;

/**
 * Binds a self bag drop session to the WebSocket service: once bound, the session opens its socket
 * and starts.
 */
public class WebSocketServiceConnection implements ServiceConnection {

    public final SbdConnection connection;

    public WebSocketServiceConnection(SbdConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        connection.start(((WebSocketService.LocalBinder) binder).getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connection.webSocketService = null;
    }
}
