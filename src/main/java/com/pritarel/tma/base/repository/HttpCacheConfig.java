/*
 * Holder for a base URL, an OkHttp client and a cache directory, set once in the constructor;
 * nothing is checked, so any field may be null.
 */
package com.pritarel.tma.base.repository;

import java.io.File;

import okhttp3.OkHttpClient;

public final class HttpCacheConfig {
  public final String baseUrl;
  public final OkHttpClient client;
  public final File cacheDir;

  public HttpCacheConfig(String baseUrl, OkHttpClient client, File cacheDir) {
    this.baseUrl = baseUrl;
    this.client = client;
    this.cacheDir = cacheDir;
  }

}
