package sbd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each gateway reply that WebSocketService broadcasts (action
 * com.obvonia.ssbd.WebSocket.RESULT, extra "message") to its session.
 */
public class MessageReceiver extends BroadcastReceiver {

    public final SbdConnection connection;

    public MessageReceiver(SbdConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        if (message != null && !SbdConnection.closed) {
            connection.onMessage(message);
        }
    }
}
