package e.m.a.a;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the journey-analytics library's provider base (the library is not served): one
 * analytics back end, named, with the calls the library hands on to each provider.
 */
public abstract class g_2 {
    private final String name;
    private final e.l.b.b.b config;

    public g_2(String name, e.l.b.b.b config) {
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public abstract void init(Application application);

    public abstract void init(Activity activity);

    public abstract void setDeviceId(String deviceId);

    public abstract void sendRegisterEvent(String event, String method, e.m.a.a.j.a... additionalParams);

    public abstract void sendLoginEvent(String event, String method, e.m.a.a.j.a... additionalParams);

    public abstract void sendActionEvent(String action, String gaEventLabel, e.m.a.a.j.b list);

    public abstract void setAdditionalValues(String... args);

    public abstract void sendCheckinCompleteEvent(String gaEventLabel, String event, e.m.a.a.i.b checkInModel, e.m.a.a.j.a... additionalParams);

    public abstract void sendSearchEvent(String gaEventLabel, String event, e.m.a.a.i.d searchFlightModel, e.m.a.a.j.a... additionalParams);

    public abstract void startSession(String... params);

    public abstract void stopSession(String... params);

    public abstract void setUserId(String userId);

    public abstract void setEmailForUser(String email);

    public abstract void logAddPayment(String gaEventLabel, e.m.a.a.i.a addPaymentModel, e.m.a.a.j.a... additionalParams);

    public abstract void sendViewPageEvent(Activity activity, String gaEventLabel, String page, e.m.a.a.j.b list);
}
