/*
 * Serves addon definitions read from json/addons.json through S3FileProvider, held in a static
 * unmodifiable map keyed by code. getAddon loads the file lazily on first use, and the name
 * helpers and the SSR check all go through it. getAddon and loadAddons are synchronized on the
 * class, so a load and a lookup never overlap.
 */
package com.drarelio.android.dao;

import android.util.Log;

import com.drarelio.android.HKApplication;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.Addon;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.Segment;

import com.google.gson.reflect.TypeToken;
import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class which handle load, return or check for Addons
 */
public class AddonDAO {

  /**
   * Stays null until a load parses successfully; a failed load leaves it null, so the next
   * getAddon tries again.
   */
  private static Map<String, Addon> sAddons;

  private static void addToList(List<Addon> list) {

    // Entries with a null code are skipped; for duplicate codes the later entry wins.
    Map<String, Addon> map = new HashMap<String, Addon>(100);

    for (Addon addon : list) {
      if (addon.code != null) {
        map.put(addon.code, addon);
      }
    }

    sAddons = Collections.unmodifiableMap(map);
  }

  public static synchronized Addon getAddon(String code) {

    if (sAddons == null) {
      loadAddons();
    }

    if (sAddons != null && sAddons.containsKey(code)) {
      return sAddons.get(code);
    }

    return null;
  }

  public static String getName(Addon addon) {

    String name = null;

    if (addon != null) {
      String language = Helper.getLanguageCode();

      // Uses the localized name for the current language code, otherwise the addon code, and ""
      // when both are null or the addon itself is null.
      if (addon.localization != null && addon.localization.containsKey(language)) {
        name = addon.localization.get(language);
      }

      if (name == null) name = addon.code;
    }

    if (name == null) {
      name = "";
    }

    return name;
  }

  public static String getNameByCode(String code) {

    String name;

    Addon addon = getAddon(code);

    if (addon == null) {
      // An unknown code is returned as its own name, or "" for a null code.
      return code == null ? "" : code;
    }

    name = getName(addon);

    return name;
  }

  public static boolean isSegmentPaxSSRSupported(Segment segment) {

    // A missing segment, or one with no SSRs, counts as supported.
    if (segment == null) {
      return true;
    }

    PaxSSR[] ssRs = segment.PaxSSRs;

    if (ssRs == null || ssRs.length == 0) {
      return true;
    }

    for (PaxSSR ssr : ssRs) {
      Addon addon = getAddon(ssr.getSSRCode());

      Log.d("ChangeFlight", "SSR: "+ssr.getSSRCode());

      // The first SSR code without an addon definition makes the whole segment unsupported and is
      // logged.
      if (addon == null) {
        Log.d("ChangeFlight", "SSR: Null "+ssr.getSSRCode());

        AppLogger.logMessage("Origin SSR not supported. "+ssr.getSSRCode());
        return false;
      }

    }

    return true;
  }

  public synchronized static void loadAddons() {

    InputStream is = null;

    try {
      is = S3FileProvider.openFile("json/addons.json",HKApplication.getAppContext());

      Type listType = new TypeToken<List<Addon>>(){}.getType();

      GsonParser parser = new GsonParser();
      List<Addon> addons = (List<Addon>)parser.toObject(is,listType);

      if (addons != null) {
        addToList(addons);
      }

      // The finally block closes the stream again, so it is closed on both the success and the
      // failure path.
      is.close();

    } catch (Exception e) {
      AppLogger.logException(e);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) { }
      }
    }

  }
}
