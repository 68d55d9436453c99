// Stand-in for Firebase Crashlytics (Firebase is not served here and Google's servers can't be
// reached): a monitoring SDK, so it only keeps the reports in memory and sends nothing.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
  private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
  private final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void recordException(Throwable throwable) {
    exceptions.add(throwable);
  }

  public void log(String message) {
    logs.add(message);
  }

  public void setCustomKey(String key, String value) {
    customKeys.put(key, value);
  }

  public void setCustomKey(String key, boolean value) {
    customKeys.put(key, Boolean.toString(value));
  }

  public void setCustomKey(String key, int value) {
    customKeys.put(key, Integer.toString(value));
  }

  public void setCustomKey(String key, long value) {
    customKeys.put(key, Long.toString(value));
  }

  public void setUserId(String identifier) {
    customKeys.put("userId", identifier);
  }
}
