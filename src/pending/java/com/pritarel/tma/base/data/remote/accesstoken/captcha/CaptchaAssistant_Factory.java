package com.pritarel.tma.base.data.remote.accesstoken.captcha;

import android.content.Context;

import com.pritarel.tma.base.data.remote.RemoteConfig;

import inject.OnTicketSelectedListener;

/**
 * Creates a new CaptchaAssistant on each get() from a Context and a RemoteConfig. Nothing is
 * cached.
 */
public final class CaptchaAssistant_Factory implements OnTicketSelectedListener {
  private final OnTicketSelectedListener<Context> contextProvider;
  private final OnTicketSelectedListener<RemoteConfig> remoteConfigProvider;

  public CaptchaAssistant_Factory(OnTicketSelectedListener<Context> contextProvider,
      OnTicketSelectedListener<RemoteConfig> remoteConfigProvider) {
    this.contextProvider = contextProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static CaptchaAssistant_Factory create(OnTicketSelectedListener<Context> contextProvider,
      OnTicketSelectedListener<RemoteConfig> remoteConfigProvider) {
    return new CaptchaAssistant_Factory(contextProvider, remoteConfigProvider);
  }

  public static CaptchaAssistant newInstance(Context context, RemoteConfig remoteConfig) {
    return new CaptchaAssistant(context, remoteConfig);
  }

  @Override
  public CaptchaAssistant get() {
    // Both providers are resolved on every call, not when the factory is constructed.
    return newInstance(contextProvider.get(), remoteConfigProvider.get());
  }
}
