/*
 * Holds a base URL, user agent and UUID given at construction and supplies them through provide
 * methods that the GlobalModule_*Factory classes call. The same methods also supply sessions, a
 * Gson, a fixed contract version, an authorization key and a pinned OkHttpClient. Each call for a
 * session, Gson or client builds a new object, while the service methods return the implementation
 * passed in, typed as its interface.
 */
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GlobalModule {
    private static final int CONNECT_TIMEOUT = 60;
    private static final int READ_TIMEOUT = 60;

    private String mBaseUrl = "https://app-prod.airline.example";
    private String mUserAgent;
    private String mUUID;


    /**
     * Values are stored as given; a null one passes through its provide method and makes the
     * matching factory's checkNotNull throw NullPointerException on get().
     */
    public GlobalModule(String baseUrl, String userAgent, String UUID) {
        mBaseUrl = baseUrl;
        mUserAgent = userAgent;
        mUUID = UUID;
    }

    BookingSession provideBookingSession() {
        return new BookingSession();
    }

    Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept malformed JSON, such as unquoted names, rather than
        // throwing.
        gsonBuilder.setLenient();
        // Date fields are read and written through GsonDateAdapter instead of Gson's default date
        // handling.
        gsonBuilder.registerTypeAdapter(Date.class, new GsonDateAdapter());
        return gsonBuilder.create();
    }

    String provideMiddlewareToken() {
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
    OkHttpClient provideOkHttpClient() {
        // All four pins share one wildcard pattern, and a connection is accepted when any pin
        // matches a certificate in the chain; otherwise it fails with SSLPeerUnverifiedException.
        // The wildcard matches one subdomain level, not the bare domain.
        CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();

        certificatePinnerBuilder.add("*.airline.example", "sha256/Vf3uR6/K6p0BDVgkQXOZ0QGul/31wyDgbi2nnMWbkQ0=");
        certificatePinnerBuilder.add("*.airline.example", "sha256/d+LKdVFY/J0mmq3oOIimUe5RvdMvXMGFtYejKQ1sF8w=");
        certificatePinnerBuilder.add("*.airline.example", "sha256//INjnyLRrjM6YqQ+j/jP0PLIB0ITfHulUkvEgEuOt/s=");
        certificatePinnerBuilder.add("*.airline.example", "sha256/TzfLYLJTWwRqFDENVVrIHvWJQ2SMBMMMbxR4eM7LTjs=");

        CertificatePinner iCertificatePinner = certificatePinnerBuilder.build();

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        okHttpBuilder.certificatePinner(iCertificatePinner);
        okHttpBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        /**
         * Below is for logging OkHttpCalls
         */
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only request and response lines with sizes and timing, not headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order added, so the logger sees the request after
        // AliTokenInterceptor has handled it.
        okHttpBuilder.addInterceptor(new AliTokenInterceptor());
        okHttpBuilder.addInterceptor(httpLoggingInterceptor);

        return new OkHttpUtils().addInterceptors(okHttpBuilder).build();
    }

    String provideUUID() {
        return mUUID;
    }

    /**
     * Binds the interface to the injected implementation without wrapping it.
     */
    BookingService provideBookingService(BookingServiceImpl bookingService) {
        return bookingService;
    }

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
