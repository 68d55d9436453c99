/*
 * Loads a JSON list of ISO currency codes through the file provider, keys each entry by its
 * currency code in an unmodifiable map, and turns a code's minor-unit value into a multiplier.
 * getMutliplyByCode loads lazily when no map exists yet. loadCodes opens the file and hands the
 * stream to parseCodes, which replaces the map only when parsing gives a list. Load or parse
 * failures are logged, never thrown, so the map may stay null.
 */
package com.drarelio.android.dao;

import com.drarelio.android.HKApplication;
import com.drarelio.android.models.json.IsoCurrencyCode;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IsoCurrencyCodesDAO {
    private static Map<String, IsoCurrencyCode> sCodes;
    
    /**
     * Builds a fresh map and publishes it in one assignment, so readers see either the old map or
     * the complete new one; a later entry with the same currency code replaces an earlier one.
     */
    private static void addToList(List<IsoCurrencyCode> list) {
		Map<String, IsoCurrencyCode> map = new HashMap<String, IsoCurrencyCode>();
        for (IsoCurrencyCode code : list) {
            map.put(code.getCurrencyCode(), code);
		}
		sCodes = Collections.unmodifiableMap(map);
	}

    public static int getMutliplyByCode(String currencyCode) {
        if (sCodes == null) {
            loadCodes();
        }

        // Reads the field once into a local, so the null check and the lookup use the same map
        // even if a reload swaps it meanwhile.
        Map<String, IsoCurrencyCode> codes = sCodes;
        IsoCurrencyCode codeToUse = codes == null ? null : codes.get(currencyCode);

        // Stays 1 when the code is unknown, nothing loaded, or the minor unit is not 2, 3 or 4;
        // for example, a minor unit of "0" also gives 1.
        int mutliplyBy = 1;

        if (codeToUse != null) {
            try {
                // A minor unit of "3" gives 1000; a null or non-numeric value makes parseInt
                // throw, and the catch leaves the multiplier at 1.
                switch(Integer.parseInt(codeToUse.getMinorUnit())) {
                case 2:
                    mutliplyBy = 100;
                    break;
                case 3:
                    mutliplyBy = 1000;
                    break;
                case 4:
                    mutliplyBy = 10000;
                    break;
                }
            }  catch(Exception e) {}
        }

        return mutliplyBy;
    }

    /**
     * Exceptions from opening the file are logged, and the finally block closes the stream
     * whenever it was opened, even if parsing threw.
     */
    public static void loadCodes() {
    	InputStream is = null;
    	try {
    		is = S3FileProvider.openFile("json/isoCurrencyCodes.json", HKApplication.getAppContext());
    		parseCodes(is);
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
     * Synchronized so parses run one at a time; a null list from the parser leaves the existing
     * map untouched.
     */
    public static synchronized void parseCodes(InputStream openFileInput) {
		try {
			List<IsoCurrencyCode> list = new GsonParser().toList(openFileInput, IsoCurrencyCode[].class);
			if (list != null) {
				addToList(list);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}
}
