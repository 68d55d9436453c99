package com.drarelio.android.utils.analytics;

/**
 * One analytics parameter: a key and a value (text, whole number or amount).
 */
public class KeyValuePair {

    private final String key;
    private final Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /** The value as text; a missing value is an empty text. */
    public String getStringValue() {
        return value == null ? "" : String.valueOf(value);
    }
}
