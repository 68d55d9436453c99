/*
 * Keeps two static unmodifiable maps of meal definitions keyed by code: main meals from
 * json/addon_meals.json and extra meals from json/addon_meals_extra.json, both opened through
 * S3FileProvider. loadData fills the main map and then always loads the extras, even if the main
 * file failed. The getters load on first use when their map is null; isMealExtra does not, so it
 * answers false until some load has run. None of the methods are synchronized.
 */
package com.drarelio.android.dao;

import com.drarelio.android.HKApplication;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.AddonMeal;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import com.google.gson.reflect.TypeToken;
import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddonMealDAO {

  private static Map<String, AddonMeal> mMealMap;
  private static Map<String, AddonMeal> mMealMapExtras;

  private static void addToList(List<AddonMeal> list) {

    Map<String, AddonMeal> map = new HashMap<String, AddonMeal>();

    // Codes are not checked, so a null code becomes a null key; a duplicate code keeps the later
    // entry.
    for (AddonMeal addonMeal : list) {
      map.put(addonMeal.code,addonMeal);
    }

    mMealMap = Collections.unmodifiableMap(map);
  }

  private static void addExtraMealsToList(List<AddonMeal> list) {

    Map<String, AddonMeal> map = new HashMap<>();

    for (AddonMeal addonMeal : list) {
      // Each extra meal is marked as a submeal on the parsed object itself before it is stored.
      addonMeal.isSubmeal = true;
      map.put(addonMeal.code,addonMeal);
    }

    mMealMapExtras = Collections.unmodifiableMap(map);
  }

  public static String getDescription(AddonMeal meal) {

    String description = null;

    if (meal != null && meal.description != null) {
      String language = Helper.getLanguageCode();

      // Falls back to the "en-HK" entry when the current language is absent, and to "" when that
      // is missing too or the meal or its descriptions are null.
      if (meal.description.containsKey((language))) {
        description = meal.description.get(language);
      } else {
        description = meal.description.get("en-HK");
      }
    }

    if (description == null) {
      description = "";
    }

    return description;
  }

  public static AddonMeal getItem(String key) {

    if (mMealMap == null) {
      loadData();
    }

    return mMealMap != null ? mMealMap.get(key) : null;
  }

  public static AddonMeal getItemExtra(String key) {

    if (mMealMapExtras == null) {
      // This runs the full loadData, so both maps are reloaded, not just the extras.
      loadData();
    }

    return mMealMapExtras != null ? mMealMapExtras.get(key) : null;
  }

  public static List<AddonMeal> getItems() {

    if (mMealMap == null) {
      loadData();
    }

    // Returns a fresh list on each call, in HashMap iteration order, so callers may change it
    // without touching the map; null when loading failed.
    return mMealMap != null ? new ArrayList<AddonMeal>(mMealMap.values()) : null;
  }

  public static boolean isMealExtra(String mealCode) {
    return (mMealMapExtras != null && mMealMapExtras.containsKey(mealCode));

  }

  public static void loadData() {

    InputStream is = null;

    try {
      is = S3FileProvider.openFile("json/addon_meals.json",HKApplication.getAppContext());

      Type listType = new TypeToken<List<AddonMeal>>(){}.getType();

      GsonParser parser = new GsonParser();
      List<AddonMeal> list = (List<AddonMeal>)parser.toObject(is,listType);

      if (list != null) {
        addToList(list);
      }

      is.close();

    } catch (Exception e) {
      AppLogger.logException(e);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException ignored) { }
      }
    }

    // Runs after the try block, so a failure in the main file does not skip the extras.
    loadExtraMeals();
  }

  private static void loadExtraMeals() {

    InputStream is = null;

    try {
      is = S3FileProvider.openFile("json/addon_meals_extra.json",HKApplication.getAppContext());

      Type listType = new TypeToken<List<AddonMeal>>(){}.getType();

      GsonParser parser = new GsonParser();
      List<AddonMeal> list = (List<AddonMeal>)parser.toObject(is,listType);

      if (list != null) {
        addExtraMealsToList(list);
      }

      is.close();

    } catch (Exception e) {
      AppLogger.logException(e);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException ignored) { }
      }
    }

  }

}
