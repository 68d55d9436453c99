// Stand-in for Google Analytics for Firebase (Firebase is not served here and Google's servers can't
// be reached): an analytics SDK, so logged events are only kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  private final List<String> events = Collections.synchronizedList(new ArrayList<>());

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    events.add(name);
  }

  /** The names of the events logged so far, oldest first. */
  public List<String> getLoggedEvents() {
    return new ArrayList<>(events);
  }

  public void setCurrentScreen(android.app.Activity activity, String screenName, String screenClassOverride) {
  }

  public void setUserProperty(String name, String value) {
  }

  public static class Event {
    public static final String ADD_TO_CART = "add_to_cart";
    public static final String REMOVE_FROM_CART = "remove_from_cart";
    public static final String PURCHASE = "purchase";
    public static final String SELECT_CONTENT = "select_content";
    public static final String SCREEN_VIEW = "screen_view";
  }

  public static class Param {
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_CATEGORY = "item_category";
    public static final String PRICE = "price";
    public static final String QUANTITY = "quantity";
    public static final String CURRENCY = "currency";
    public static final String VALUE = "value";
  }
}
