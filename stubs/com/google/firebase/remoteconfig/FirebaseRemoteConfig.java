// Stand-in for Remote Config: no Firebase backend here, so a fetch finds nothing new to activate
// and the active values stay the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
  private final Map<String, Object> values = new HashMap<>();
  private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
    return Tasks.forResult(null);
  }

  public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
    values.putAll(defaults);
    return Tasks.forResult(null);
  }

  /** Completes with false: no fetched values were activated. */
  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  public boolean getBoolean(String key) {
    return Boolean.parseBoolean(String.valueOf(values.get(key)));
  }

  public String getString(String key) {
    Object value = values.get(key);
    return value == null ? "" : String.valueOf(value);
  }
}
