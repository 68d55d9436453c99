// Stand-in for Remote Config's component: one config per namespace; "firebase" is the default one.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigComponent {
  private final Map<String, FirebaseRemoteConfig> configs = new HashMap<>();

  public synchronized FirebaseRemoteConfig get(String namespace) {
    FirebaseRemoteConfig config = configs.get(namespace);
    if (config == null) {
      config = "firebase".equals(namespace) ? FirebaseRemoteConfig.getInstance() : new FirebaseRemoteConfig();
      configs.put(namespace, config);
    }
    return config;
  }
}
