/*
 * Logs analytics calls instead of sending them: most overrides pass a name and one detail to log,
 * which writes them under the getName() tag only if debugLogging was set; the init, session, email
 * and additional-value overrides do nothing.
 */
package e.l.b.b;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import e.m.a.a.g_2;

/**
 * Stand-in for the journey-analytics library's Firebase provider (no analytics back end runs
 * here): each event is written to the log when debug logging is on.
 */
public class a extends g_2 {
    private final boolean debugLogging;

    public a(String name, b config, boolean debugLogging) {
        super(name, config);
        this.debugLogging = debugLogging;
    }

    private void log(String event, Object details) {
        if (debugLogging) {
            Log.d(getName(), event + ": " + details);
        }
    }

    @Override public void init(Application application) { }

    @Override public void init(Activity activity) { }

    @Override public void setDeviceId(String deviceId) { log("device", deviceId); }

    @Override public void sendRegisterEvent(String event, String method, e.m.a.a.j.a... additionalParams) { log(event, method); }

    @Override public void sendLoginEvent(String event, String method, e.m.a.a.j.a... additionalParams) { log(event, method); }

    @Override public void sendActionEvent(String action, String gaEventLabel, e.m.a.a.j.b list) { log(action, list.g()); }

    @Override public void setAdditionalValues(String... args) { }

    @Override public void sendCheckinCompleteEvent(String gaEventLabel, String event, e.m.a.a.i.b checkInModel, e.m.a.a.j.a... additionalParams) { log(event, checkInModel.c()); }

    @Override public void sendSearchEvent(String gaEventLabel, String event, e.m.a.a.i.d searchFlightModel, e.m.a.a.j.a... additionalParams) { log(event, searchFlightModel.d() + "-" + searchFlightModel.a()); }

    @Override public void startSession(String... params) { }

    @Override public void stopSession(String... params) { }

    @Override public void setUserId(String userId) { log("user", userId); }

    @Override public void setEmailForUser(String email) { }

    @Override public void logAddPayment(String gaEventLabel, e.m.a.a.i.a addPaymentModel, e.m.a.a.j.a... additionalParams) { log("add_payment", addPaymentModel.a()); }

    @Override public void sendViewPageEvent(Activity activity, String gaEventLabel, String page, e.m.a.a.j.b list) { log(page, list.g()); }
}
