// Stand-in for the Glassbox session-recording SDK (not served; its servers can't be reached here):
// no session is recorded. start() reports the session as excluded to the callback; screens and
// custom events are dropped.
package com.clarisite.mobile;

import android.content.Context;

import com.clarisite.mobile.exceptions.GlassboxRecordingException;

import java.util.Collections;
import java.util.Map;

public class Glassbox {

    private static SessionCallback sessionCallback;

    public static void setSessionCallback(SessionCallback callback) {
        sessionCallback = callback;
    }

    public static void start(Context context) throws GlassboxRecordingException {
        if (sessionCallback != null) {
            sessionCallback.onSessionExcluded("no recording on this host", Collections.<String, Object>emptyMap());
        }
    }

    public static void startScreen(String screenName) {
    }

    public static void reportCustomEvent(String event, Map<String, ?> attributes) {
    }
}
