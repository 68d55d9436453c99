package com.drarelio.android.dao;

import com.drarelio.android.HKApplication;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.ExternalCurrency;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import com.google.gson.reflect.TypeToken;
import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CurrencyDAO {
	private static List<ExternalCurrency> sItems;
	private static volatile Map<String, Integer> scaleMap;

	/**
	 * Rebuilds the code-to-scale cache from sItems. It does nothing while sItems is null. If a
	 * code appears twice, the later entry's scale wins.
	 */
	private static void generateScaleMap() {
		if (sItems != null) {
			Map<String, Integer> map = new HashMap<String, Integer>(sItems.size());
			for (ExternalCurrency c : sItems) {
				int precision = getRoundingScale(c);
				map.put(c.code, Integer.valueOf(precision));
			}
			scaleMap = map;
		}
	}

	/**
	 * @return the item that match that code
	 */
	public static ExternalCurrency getItem(String currencyCode) {
		// Loads lazily, then returns the first entry with a non-null code equal to currencyCode. A
		// null or unknown code gives null.
		if (isItemValid()) {
			for (ExternalCurrency item : sItems) {
				if (item != null && item.code != null && item.code.equals(currencyCode)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * @return the sItems
	 */
	public static List<ExternalCurrency> getItems() {
		if (isItemValid()) {
			return sItems;
		}
		return null;
	}

	/**
	 * Retrieve the localized name of the given currency
	 * @return The display name of the given currency for the current language
	 */
	public static String getName(ExternalCurrency currency) {
		// Fallback order: current language, then "en-HK", then the currency code, then "".
		String name = null;
		
		if (currency != null) {
			String loc = Helper.getLanguageCode();

			if (currency.localization != null) {
				if (currency.localization.containsKey(loc)) {
					name = currency.localization.get(loc);
				} else if (currency.localization.containsKey("en-HK")) {
					name = currency.localization.get("en-HK");
				}
			}
			
			if (name == null) {
				// Localization not found on currency, use its currency code as name
				name = currency.code;
			}
		}
		if (name == null)
			name = "";

		return name;
	}
	
	private static int getRoundingScale(ExternalCurrency ec) {
		// A zero factor would divide to infinity, so it falls back to the default scale.
		if (ec != null && ec.roundingFactor != 0f) {
			// The scale is the number of decimal places in the factor, truncated toward zero. For
			// example, 0.01 gives log10(100) = 2, 1 gives 0, and 10 gives -1.
			double scale = 1f / ec.roundingFactor;
			double log10 = Math.log10(scale);
			return (int) log10;
		}
		// default scale
		return 2;
	}

	/**
	 * Check whether the payment method is valid for the given currency
	 */
	public static boolean isCardTypeSupported(String currencyCode, String paymentMethodCode) {
		boolean isValid = false;
		if (isItemValid()) {
			ExternalCurrency item = getItem(currencyCode);
			if (item != null && item.paymentMethods != null && item.paymentMethods.contains(paymentMethodCode)) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * @return true if items are available
	 */
	private static boolean isItemValid() {
		// While loading keeps failing, every call tries to read the file again.
		if (sItems == null) {
			loadData();
		}
		return sItems != null;
	}

	/**
	 * Load JSON file into items
	 */
	public static synchronized void loadData() {
		InputStream is = null;
		try {
			is = S3FileProvider.openFile("json/currencies.json", HKApplication.getAppContext());
			Type type = new TypeToken<List<ExternalCurrency>>(){}.getType();
			sItems = new GsonParser<>().toObject(is, type);
			// The scale cache is derived from sItems, so it must be rebuilt after each reload.
			generateScaleMap();
			is.close();
		} catch (Exception e) {
			AppLogger.logException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Returns 2 for unknown codes or when the data could not be loaded.
	 */
	public static int getRoundingScale(String currencyCode) {
		int scale = 2;
		if (isItemValid() && scaleMap != null && scaleMap.containsKey(currencyCode)) {
			scale = scaleMap.get(currencyCode).intValue();
		}
		return scale;
	}
	
	/**
	 * Retrieve the localized name of the given currency
	 * @return The display name of the given currency for the current language
	 */
	public static String getName(String currencyCode) {
		return getName(getItem(currencyCode));
	}
}
