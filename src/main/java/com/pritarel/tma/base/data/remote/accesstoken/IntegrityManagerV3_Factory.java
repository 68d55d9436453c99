/*
 * Builds IntegrityManagerV3 objects for Dagger from five providers: a Context, a String-to-String
 * header map, RemoteConfig, an OkHttpClient and a CaptchaAssistant. Each get() call asks every
 * provider for a value in that order and hands the values to newInstance, which calls the
 * constructor with the same argument order. No instance is kept, so this class does not decide
 * whether one IntegrityManagerV3 is reused across get() calls.
 */
package com.pritarel.tma.base.data.remote.accesstoken;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.content.Context;

import com.pritarel.tma.base.data.remote.RemoteConfig;
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaAssistant;

import java.util.Map;

import okhttp3.OkHttpClient;

public final class IntegrityManagerV3_Factory implements Factory<IntegrityManagerV3> {
  private final Provider<Context> contextProvider;
  private final Provider<Map<String, String>> extraHeadersProvider;
  private final Provider<RemoteConfig> remoteConfigProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<CaptchaAssistant> captchaAssistantProvider;

  public IntegrityManagerV3_Factory(Provider<Context> contextProvider,
      Provider<Map<String, String>> extraHeadersProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CaptchaAssistant> captchaAssistantProvider) {
    this.contextProvider = contextProvider;
    this.extraHeadersProvider = extraHeadersProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.captchaAssistantProvider = captchaAssistantProvider;
  }

  public static IntegrityManagerV3_Factory create(Provider<Context> contextProvider,
      Provider<Map<String, String>> extraHeadersProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CaptchaAssistant> captchaAssistantProvider) {
    return new IntegrityManagerV3_Factory(contextProvider, extraHeadersProvider, remoteConfigProvider, okHttpClientProvider, captchaAssistantProvider);
  }

  /**
   * A static path for callers that already hold every dependency; the argument order must match
   * the IntegrityManagerV3 constructor.
   */
  public static IntegrityManagerV3 newInstance(Context context, Map<String, String> extraHeaders,
      RemoteConfig remoteConfig, OkHttpClient okHttpClient, CaptchaAssistant captchaAssistant) {
    return new IntegrityManagerV3(context, extraHeaders, remoteConfig, okHttpClient, captchaAssistant);
  }

  @Override
  public IntegrityManagerV3 get() {
    // Each call yields a new IntegrityManagerV3; the captcha argument can come from a
    // CaptchaAssistant_Factory, because a Dagger Factory is also a Provider.
    return newInstance(contextProvider.get(), extraHeadersProvider.get(), remoteConfigProvider.get(), okHttpClientProvider.get(), captchaAssistantProvider.get());
  }
}
