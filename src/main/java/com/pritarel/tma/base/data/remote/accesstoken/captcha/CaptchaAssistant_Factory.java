/*
 * Builds CaptchaAssistant objects from a Context provider and a RemoteConfig provider; each get()
 * call reads both providers and constructs a new instance through newInstance, with no caching in
 * between.
 */
package com.pritarel.tma.base.data.remote.accesstoken.captcha;

import android.content.Context;

import com.pritarel.tma.base.data.remote.RemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptchaAssistant_Factory implements Factory<CaptchaAssistant> {
  private final Provider<Context> contextProvider;
  private final Provider<RemoteConfig> remoteConfigProvider;

  public CaptchaAssistant_Factory(Provider<Context> contextProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.contextProvider = contextProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static CaptchaAssistant_Factory create(Provider<Context> contextProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new CaptchaAssistant_Factory(contextProvider, remoteConfigProvider);
  }

  public static CaptchaAssistant newInstance(Context context, RemoteConfig remoteConfig) {
    return new CaptchaAssistant(context, remoteConfig);
  }

  @Override
  public CaptchaAssistant get() {
    // Reads the Context before the RemoteConfig, matching the constructor's parameter order, and
    // returns a distinct CaptchaAssistant on each call.
    return newInstance(contextProvider.get(), remoteConfigProvider.get());
  }
}
