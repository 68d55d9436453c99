package com.drarelio.android.dependencies.modules;

import com.drarelio.android.OkHttpUtils;
import com.drarelio.android.dependencies.managers.AliTokenInterceptor;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.services.BookingServiceImpl;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.dependencies.services.MiddlewareServiceImpl;
import com.drarelio.android.dependencies.services.SmartButtonService;
import com.drarelio.android.dependencies.services.SmartButtonServiceImpl;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.pritarel.tma.base.data.gson.GsonDateAdapter;
import com.drarelio.android.utils.hide.HideUtil;

import e.f.b.f_2;
import e.f.b.g_2;

import g2.h0.a;
import g2.x;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Holds the values handed out by the GlobalModule_Provide*Factory classes; methods that construct
 * an object build a new one on every call.
 */
public class GlobalModule {
    private static final int CONNECT_TIMEOUT = 60;
    private static final int READ_TIMEOUT = 60;

    /**
     * The constructor always overwrites this, so provideNavitaireBaseUrl returns whatever was
     * passed in, even null.
     */
    private String mBaseUrl = "https://app-prod.airline.example";
    private String mUserAgent;
    private String mUUID;


    public GlobalModule(String baseUrl, String userAgent, String UUID) {
        mBaseUrl = baseUrl;
        mUserAgent = userAgent;
        mUUID = UUID;
    }

    /**
     * A new session on every call.
     */
    BookingSession provideBookingSession() {
        return new BookingSession();
    }

    f_2 provideGson() {
        g_2 gsonBuilder = new g_2();
        gsonBuilder.b();
        // Date values are handled by GsonDateAdapter.
        gsonBuilder.a(Date.class, new GsonDateAdapter());
        return gsonBuilder.a();
    }

    String provideMiddlewareToken() {
        // A new HideUtil is created on every call.
        return new HideUtil().getAuthorizationKey();
    }

    String provideMiddlewareUserAgent() {
        return mUserAgent;
    }

    MyFlightSession provideMyFlightSession() {
        return new MyFlightSession();
    }

    String provideNavitaireBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Provides the OkHttpClient
     *
     * @return the configured OkHttp client
     */
    x provideOkHttpClient() {
        g2.g_2.a certificatePinnerBuilder = new g2.g_2.a();

        certificatePinnerBuilder.a("*.airline.example", "sha256/Vf3uR6/K6p0BDVgkQXOZ0QGul/31wyDgbi2nnMWbkQ0=");
        certificatePinnerBuilder.a("*.airline.example", "sha256/d+LKdVFY/J0mmq3oOIimUe5RvdMvXMGFtYejKQ1sF8w=");
        certificatePinnerBuilder.a("*.airline.example", "sha256//INjnyLRrjM6YqQ+j/jP0PLIB0ITfHulUkvEgEuOt/s=");
        certificatePinnerBuilder.a("*.airline.example", "sha256/TzfLYLJTWwRqFDENVVrIHvWJQ2SMBMMMbxR4eM7LTjs=");

        g2.g_2 iCertificatePinner = certificatePinnerBuilder.a();

        x.a okHttpBuilder = new x.a();

        okHttpBuilder.a(iCertificatePinner);
        // Connect and read timeouts are both 60 seconds.
        okHttpBuilder.b(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.c(READ_TIMEOUT, TimeUnit.SECONDS);
        /**
         * Below is for logging OkHttpCalls
         */
        a httpLoggingInterceptor = new a();
        httpLoggingInterceptor.a(a.a_2.BASIC);
        // AliTokenInterceptor is registered before the logging interceptor, and addInterceptors
        // receives the builder only after both are added.
        okHttpBuilder.a(new AliTokenInterceptor());
        okHttpBuilder.a(httpLoggingInterceptor);

        return new OkHttpUtils().addInterceptors(okHttpBuilder).a();
    }

    String provideUUID() {
        return mUUID;
    }

    /**
     * Returns the injected implementation as is, bound to its interface.
     */
    BookingService provideBookingService(BookingServiceImpl bookingService) {
        return bookingService;
    }

    /**
     * A fixed value, the same for every caller.
     */
    String provideContractVersion() {
        return "3413";
    }

    MiddlewareService provideMiddlewareService(MiddlewareServiceImpl middlewareService) {
        return middlewareService;
    }

    SmartButtonService provideSmartButtonService(SmartButtonServiceImpl serviceImpl) {
        return serviceImpl;
    }
}
