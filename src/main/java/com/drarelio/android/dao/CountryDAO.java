/*
 * Lazily loads "json/countries.json" into three static lookups: a list sorted by localized name, a
 * code-to-country map, and a map from digit-only phone prefix to country code. loadCountries reads
 * the file and parseCountries parses it. addToList then builds and stores all three lookups
 * together. The getters are synchronized on the class and trigger the load when their structure is
 * still null. getName resolves the display name by current language, then en-HK, then the code.
 */
package com.drarelio.android.dao;

import com.google.gson.reflect.TypeToken;
import com.drarelio.android.HKApplication;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.Country;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryDAO {
	/**
	 * Sorts by the localized name from getName. String.compareTo makes this a case-sensitive,
	 * code-point ordering.
	 */
	public enum ORDER implements Comparator<Country> {
		BY_NAME {
			@Override
			public int compare(Country left, Country right) {
				return getName(left).compareTo(getName(right));
			}
		};
	}

	private static List<Country> sCountries;

	private static Map<String, Country> sCountryMap;

	private static Map<String, String> sPhonePrefixMap;

	private static void addToList(List<Country> list) {
		List<Country> countries = new ArrayList<Country>(250);
		Map<String, Country> countryMap = new HashMap<String, Country>(250);
		Map<String, String> prefixMap = new HashMap<String, String>(250);
		for (Country country : list) {
			countries.add(country);
			countryMap.put(country.code, country);

			if (country.phonePrefix != null) {
				// Keeps only digits, so "+852" and "852" both become key "852". If two countries
				// share a prefix, the later one wins.
				String prefix = country.phonePrefix.replaceAll("[^\\d]", "");
				if (prefix.length() > 0) prefixMap.put(prefix, country.code);
			}
		}

		// The sort uses the language active at load time, so a later language change does not
		// reorder the list.
		Collections.sort(countries, ORDER.BY_NAME);

		sCountries = Collections.unmodifiableList(countries);
		sCountryMap = Collections.unmodifiableMap(countryMap);
		sPhonePrefixMap = prefixMap;
	}

	public synchronized static List<Country> getCountries() {
		if (sCountries == null) loadCountries();

		return sCountries;
	}

	public synchronized static Country getCountry(String code) {
		if (sCountryMap == null) loadCountries();

		return sCountryMap == null ? null : sCountryMap.get(code);
	}

	public synchronized static String getCountryByPhonePrefix(String phonePrefix) {
		if (sPhonePrefixMap == null) loadCountries();

		// Strips non-digits the same way the map keys were built. The caller must pass a non-null
		// prefix, since replaceAll is called on it.
		String prefix = phonePrefix.replaceAll("[^\\d]", "");
		return sPhonePrefixMap == null ? null : sPhonePrefixMap.get(prefix);
	}

	/**
	 * Falls back from the current language, to en-HK, to the country code, and finally to "" when
	 * item is null.
	 */
	public static String getName(Country item) {
		String name = null;

		if (item != null) {
			if (item.localization != null) {
				String lang = Helper.getLanguageCode();
				if (item.localization.containsKey(lang)) {
					name = item.localization.get(lang);
				} else {
					name = item.localization.get("en-HK");
				}
			}

			if (name == null) name = item.code;
		}

		return name == null ? "" : name;
	}

	public static String getName(String code) {
		Country country = getCountry(code);
		return getName(country);
	}

	public static void loadCountries() {
		InputStream file = null;
		try {
			file = S3FileProvider.openFile("json/countries.json", HKApplication.getAppContext());
			parseCountries(file);
		} catch (Exception ex) {
			AppLogger.logException(ex);
		} finally {
			try {
				if (file != null) file.close();
			} catch (IOException ioex) {
			}
		}
	}

	/**
	 * Synchronized with the getters, so the three lookups are replaced together under the class
	 * lock. A failure is logged and leaves the previous values in place.
	 */
	public synchronized static void parseCountries(InputStream json) {
		try {
			Type type = new TypeToken<List<Country>>() {
			}.getType();

			GsonParser<List<Country>> parser = new GsonParser();
			List<Country> countries = (List<Country>) parser.toObject(json, type);
			if (countries != null) addToList(countries);
		} catch (Exception ex) {
			AppLogger.logException(ex);
		}
	}
}
