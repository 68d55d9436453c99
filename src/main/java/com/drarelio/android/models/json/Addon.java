/*
 * Holds one add-on's category, code, type, localized text and rank; the rank starts at 100 when no
 * value is supplied.
 */
package com.drarelio.android.models.json;

import java.util.Map;

public class Addon {

    public String category;

    public String code;
    
    public String type;

    public int rank = 100;

    public Map<String, String> localization;
}
