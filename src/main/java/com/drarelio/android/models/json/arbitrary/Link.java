/*
 * Pairs a name with a string-to-string url map.
 */
package com.drarelio.android.models.json.arbitrary;

import java.util.Map;

public class Link {
    public String name;
    public Map<String, String> url;
}
