/*
 * Concrete provider factory that builds a new list holding one Boxever-backed provider on each
 * call.
 */
package com.drarelio.android.utils.analyticsimplementation;

import com.drarelio.android.utils.analytics.TMAAnalyticsProvider;
import com.drarelio.android.utils.analytics.TMAAnalyticsProviderFactory;

import java.util.ArrayList;
import java.util.List;

public class HKEAnalyticsProviderFactoryImpl extends TMAAnalyticsProviderFactory {
    @Override
    public List<TMAAnalyticsProvider> generateProviders() {
		// A fresh ArrayList per call, so each caller owns and may extend its list.
		List<TMAAnalyticsProvider> providers = new ArrayList<>();
        providers.add(new TMAAnalyticsBoxever());
        return providers;
    }
}
