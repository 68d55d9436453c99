package com.drarelio.android.utils.analyticsimplementation;

import e.l.b.b.a;
import e.l.b.b.b;
import e.m.a.a.g_2;
import e.m.a.a.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to generate connection providers of the analytics library
 *
 */
public class TMAAnalyticsProviderFactoryImpl extends h_2 {
    private static final String FIREBASE_PROVIDER_TAG = "Firebase";

    /**
     * Returns a list of implementations used to capture analytics data
     *
     * @return a list of analytic providers
     */
    @Override
    public List<g_2> generateProviders() {
        // Builds new provider instances on each call; the tag constant labels the first one.
        List<g_2> providers = new ArrayList<>();
        a firebaseAnalyticsProviders = new a(FIREBASE_PROVIDER_TAG, new b(), false);
        HkeHuaWeiAnalyticsProvider huaWeiAnalyticsProvider = new HkeHuaWeiAnalyticsProvider(false);
        providers.add(firebaseAnalyticsProviders);
        providers.add(huaWeiAnalyticsProvider);
        return providers;
    }

    /**
     * Returns a list of custom analytic implementations
     *
     * @return a list of custom analytic providers
     */
    @Override
    public List<g_2> generateCustomProviders() {
        // Holds the same two kinds of provider as generateProviders but in reverse order. Each
        // call creates new instances.
        List<g_2> providers = new ArrayList<>();
        a firebaseAnalyticsProviders = new a(FIREBASE_PROVIDER_TAG, new b(), false);
        HkeHuaWeiAnalyticsProvider huaWeiAnalyticsProvider = new HkeHuaWeiAnalyticsProvider(false);
        providers.add(huaWeiAnalyticsProvider);
        providers.add(firebaseAnalyticsProviders);
        return providers;
    }
}
