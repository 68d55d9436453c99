/*
 * Holds one add-on offer: button text and title keyed by language, a category name, a price, and a
 * locally set image and info. The text getters pick the entry for the current language code, fall
 * back to the "en-HK" entry, and return an empty string when neither is found.
 */
package com.drarelio.android.fragments.home.adapters;

import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.helper.Helper;

import java.util.Map;

public class Upsell {

    /**
     * Keys are language codes in the form returned by Helper.getLanguageCode.
     */
    public Map<String, String> buttonText;
    public String category;
    public int price;
    public Map<String, String> title;

    private int image;
    private String info;

    public String getButtonText() {

        String text = null;

        if (buttonText != null) {
            String languageCode = Helper.getLanguageCode();
            // The key is checked, not the value, so a language mapped to null yields an empty
            // string without falling back.
            if (buttonText.containsKey(languageCode)) {
                text = buttonText.get(languageCode);
            } else {
                text = buttonText.get("en-HK");
            }
        }

        return (text == null) ? "" : text;
    }

    public AddonCategory getCategory() {

        return AddonCategory.findByName(category);
    }


    public int getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }

    public String getPrice(String currencyCode) {

        // Plain concatenation with no number formatting: code "HKD" and price 350 give "HKD 350".
        return currencyCode + " " + price;
    }

    public String getTitle() {

        String text = null;

        if (title != null) {
            String languageCode = Helper.getLanguageCode();
            if (title.containsKey(languageCode)) {
                text = title.get(languageCode);
            } else {
                text = title.get("en-HK");
            }

        }

        return (text == null) ? "" : text;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
