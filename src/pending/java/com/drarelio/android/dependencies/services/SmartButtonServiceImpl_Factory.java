package com.drarelio.android.dependencies.services;

import f.b.b;

import g2.x;

import j.a.a;

public final class SmartButtonServiceImpl_Factory implements b<SmartButtonServiceImpl> {
  private final a<x> httpClientProvider;

  public SmartButtonServiceImpl_Factory(a<x> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SmartButtonServiceImpl get() {
    // Nothing here caches: each get() builds a new SmartButtonServiceImpl from a fresh provider
    // lookup.
    return provideInstance(httpClientProvider);
  }

  public static SmartButtonServiceImpl_Factory create(a<x> httpClientProvider) {
    return new SmartButtonServiceImpl_Factory(httpClientProvider);
  }

  public static SmartButtonServiceImpl newSmartButtonServiceImpl(x httpClient) {
    // Takes the client directly, without going through a provider.
    return new SmartButtonServiceImpl(httpClient);
  }

  public static SmartButtonServiceImpl provideInstance(a<x> httpClientProvider) {
    return new SmartButtonServiceImpl(httpClientProvider.get());
  }
}
