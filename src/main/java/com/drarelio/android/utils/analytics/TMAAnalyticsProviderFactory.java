/*
 * Abstract factory whose subclasses supply the analytics providers to register.
 */
package com.drarelio.android.utils.analytics;

import java.util.List;

public abstract class TMAAnalyticsProviderFactory {
    public abstract List<TMAAnalyticsProvider> generateProviders();
}
