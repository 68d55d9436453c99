/*
 * An ArrayList of KeyValuePair that converts its pairs into an Android Bundle, a HashMap or a
 * JSONObject. Each conversion adds one entry per pair in list order, so with duplicate keys the
 * last pair wins.
 */
package com.drarelio.android.utils.analytics;

import android.os.Bundle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of analytics key/value pairs with conversions to Bundle, map and JSON
 */
public class KeyValuePairList extends ArrayList<KeyValuePair> {

    public static KeyValuePairList createList(KeyValuePair... keyValuePairs) {

        KeyValuePairList pairsList = new KeyValuePairList();
        // A null array, as from passing null to the varargs, gives an empty list.
        if (keyValuePairs != null) {
            pairsList.addAll(Arrays.asList(keyValuePairs));
        }
        return pairsList;

    }

    /**
     * Returns the first pair with an equal key, or null if none matches.
     */
    public KeyValuePair getPairForKey(String key) {
        for (KeyValuePair pair : this) {
            if (pair.getKey().equals(key)) {
                return pair;
            }
        }
        return null;
    }

    public Bundle toBundle() {
        Bundle parameters = new Bundle();
        for (KeyValuePair pair : this) {
            if (pair.getValue() instanceof BigDecimal) {
                // BigDecimal values are rounded half up to two decimals before becoming a float,
                // so 12.345 is stored as about 12.35.
                parameters.putFloat(pair.getKey(), ((BigDecimal) pair.getValue()).setScale(2, RoundingMode.HALF_UP).floatValue());
            } else if (pair.getValue() instanceof Integer) {
                parameters.putInt(pair.getKey(), (Integer) pair.getValue());
            } else {
                // Values of any other type are stored as the text that getStringValue returns.
                parameters.putString(pair.getKey(), pair.getStringValue());
            }
        }
        return parameters;
    }


    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> parameters = new HashMap<>();
        for (KeyValuePair pair : this) {
            parameters.put(pair.getKey(), pair.getValue());
        }
        return parameters;
    }

    public JSONObject toJson() {
        JSONObject properties = new JSONObject();
        for (KeyValuePair pair : this) {
            try {
                // A pair whose put throws JSONException is logged and left out, and the remaining
                // pairs are still added.
                properties.put(pair.getKey(), pair.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }
}
