// Stand-in for Firebase's app object: one default app holding its components.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class FirebaseApp {
  private static FirebaseApp instance;

  private final Context context;
  private final RemoteConfigComponent remoteConfigComponent = new RemoteConfigComponent();

  private FirebaseApp(Context context) {
    this.context = context;
  }

  public static synchronized FirebaseApp initializeApp(Context context) {
    if (instance == null) {
      instance = new FirebaseApp(context.getApplicationContext());
    }
    return instance;
  }

  public static synchronized FirebaseApp getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
    }
    return instance;
  }

  public Context getApplicationContext() {
    return context;
  }

  @SuppressWarnings("unchecked")
  public <T> T get(Class<T> component) {
    if (component == RemoteConfigComponent.class) {
      return (T) remoteConfigComponent;
    }
    throw new IllegalArgumentException("No component " + component.getName());
  }
}
