// Stand-in for FirebaseApp (Firebase is not served here and Google's servers can't be reached): it
// only holds the application context that the Firebase stand-ins are started with, and the Remote
// Config component.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebaseApp {
  private static FirebaseApp instance;

  private final Context applicationContext;
  private final RemoteConfigComponent remoteConfigComponent = new RemoteConfigComponent();

  private FirebaseApp(Context applicationContext) {
    this.applicationContext = applicationContext;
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
    return applicationContext;
  }

  @SuppressWarnings("unchecked")
  public <T> T get(Class<T> component) {
    if (component == RemoteConfigComponent.class) {
      return (T) remoteConfigComponent;
    }
    throw new IllegalArgumentException("No component " + component.getName());
  }
}
