package vendor.mobile.analytics.tracking;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import e.m.a.a.g_2;
import e.m.a.a.h_2;
import e.m.a.a.j.a;
import e.m.a.a.j.b;

/**
 * Stand-in for the journey-analytics library's tracker (the library is not served): each tracked
 * flow, booking step or event goes, with its parameters, to every provider the app's factory
 * made (see TMAAnalyticsProviderFactoryImpl).
 */
public class JourneyAnalytics {

    /** Kotlin-style access kept for the callers that reach the tracker through the companion. */
    public static final CompanionAccess Companion = new CompanionAccess();

    public static class CompanionAccess {
        public JourneyAnalytics getInstance() {
            return JourneyAnalytics.getInstance();
        }
    }

    private static JourneyAnalytics sInstance;

    private final List<g_2> providers = new ArrayList<>();

    public static synchronized JourneyAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new JourneyAnalytics();
        }
        return sInstance;
    }

    public void initialize(Application application, h_2 factory) {
        providers.clear();
        providers.addAll(factory.generateProviders());
        for (g_2 provider : providers) {
            provider.init(application);
        }
    }

    public void setInstallationId(String installationId) {
        for (g_2 provider : providers) {
            provider.setDeviceId(installationId == null ? "" : installationId);
        }
    }

    /** A step of a flow (booking, check-in, change) was reached. */
    public void trackFlow(String flow, Object booking, a... params) {
        send(flow, null, params);
    }

    /** An event of a category, with the data that describes it. */
    public void track(String category, String event, Object data, a... params) {
        b list = toList(params);
        if (data != null) {
            list.add(new a("data", String.valueOf(data)));
        }
        send(event, category, list);
    }

    private void send(String action, String label, a... params) {
        send(action, label, toList(params));
    }

    private void send(String action, String label, b list) {
        for (g_2 provider : providers) {
            provider.sendActionEvent(action, label, list);
        }
    }

    private static b toList(a... params) {
        b list = new b();
        if (params != null) {
            for (a param : params) {
                if (param != null) {
                    list.add(param);
                }
            }
        }
        return list;
    }
}
