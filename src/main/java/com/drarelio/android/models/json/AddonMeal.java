/*
 * Holds a meal add-on's code, localized descriptions, extra text and image URL; isSubmeal stays
 * false unless the input sets it.
 */
package com.drarelio.android.models.json;

import java.util.Map;

public class AddonMeal {

    public String code;

    public Map<String, String> description;

    public boolean isSubmeal = false;

    public String extra;

    public String imageURL;
}
