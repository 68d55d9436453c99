/*
 * Maps airport terminal codes to localized names, loading json/airport_terminals.json through
 * S3FileProvider into a static unmodifiable map. Lookups load lazily on first use, and creating an
 * instance reloads the file. getName by key falls back to StationDAO when no terminal name is
 * found.
 */
package com.drarelio.android.dao;

import android.text.TextUtils;

import com.drarelio.android.HKApplication;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.AirportTerminal;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import com.google.gson.reflect.TypeToken;
import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirportTerminalDAO {

  /**
   * Every construction reparses the file and replaces the shared map.
   */
  public AirportTerminalDAO() {
    loadData();
  }

  private static Map<String, AirportTerminal> sItems;

  private static void addToList(List<AirportTerminal> list) {

    Map<String, AirportTerminal> map = new HashMap<String, AirportTerminal>();

    for (AirportTerminal terminal : list) {
      // Terminals without a code are skipped; a later duplicate code replaces the earlier one.
      if (terminal.code != null){
        map.put(terminal.code, terminal);
      }
    }

    sItems = Collections.unmodifiableMap(map);
  }

  private static AirportTerminal getItem(String Key){

    if (sItems == null){
      loadData();
    }

    if (sItems != null && sItems.containsKey(Key)){
     return sItems.get(Key);
    }

    return null;
  }

  public static String getName(AirportTerminal terminal){

    String result = null;

    if (terminal != null){

      if (terminal.localization != null) {

        String language = Helper.getLanguageCode();

        // Fallback order: current language, then "en-HK", then the terminal code, then "" for a
        // null terminal or code.
        if (terminal.localization.containsKey(language)){
          result = terminal.localization.get(language);
        } else {
          result = terminal.localization.get("en-HK");
        }
      }

      if (result == null){
        result = terminal.code;
      }
    }

    if (result == null){
      result = "";
    }

    return result;
  }

  public static void loadData() {

    InputStream is = null;

    try {
      is = S3FileProvider.openFile("json/airport_terminals.json",HKApplication.getAppContext());

      Type listType = new TypeToken<List<AirportTerminal>>(){}.getType();

      GsonParser parser = new GsonParser();
      List<AirportTerminal> list = (List<AirportTerminal>)parser.toObject(is,listType);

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

  }

  public static String getName(String key) {
    String name = getName(getItem(key));

    // fallback to station code
    if (TextUtils.isEmpty(name)){
      name = StationDAO.getName(key);
    }

    return name;
  }
}
