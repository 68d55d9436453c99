// Stand-in for Firebase Remote Config (Firebase is not served here and Google's servers can't be
// reached): it serves the in-app defaults it is given; a fetch finds nothing newer.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  private static FirebaseRemoteConfig instance;

  private final Map<String, Object> values = new LinkedHashMap<>();
  private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
    return Tasks.forResult(null);
  }

  public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
    synchronized (values) {
      values.putAll(defaults);
    }
    return Tasks.forResult(null);
  }

  /**
   * Always false, and the values stay as they are, since nothing is fetched.
   */
  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  public String getString(String key) {
    synchronized (values) {
      Object value = values.get(key);
      return value == null ? "" : value.toString();
    }
  }

  public boolean getBoolean(String key) {
    // Only "true" in any case counts, whereas Remote Config also accepts values such as "1" or
    // "yes".
    return Boolean.parseBoolean(getString(key));
  }

  public long getLong(String key) {
    try {
      return Long.parseLong(getString(key));
    } catch (NumberFormatException e) {
      return 0L;
    }
  }
}
